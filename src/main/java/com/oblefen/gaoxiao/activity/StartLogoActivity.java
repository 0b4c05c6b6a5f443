/*
 * Runs the launch splash screen: a full-screen logo, then an optional ad image, then the home
 * screen. After 3000 ms on the UI thread the logo is hidden and showAdImg reads a stored image
 * path. If there is none, it opens home and finishes at once. Otherwise it shows the image and
 * starts the circular skip ring. Tapping the ad opens its stored URL in a web page. The skip ring,
 * the jump-over label and the countdown task each end in startLogoAnima, which fades the ad page
 * out and then opens home and finishes. Fields are shared between the UI thread and the Timer
 * thread.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.view.CircleTextProgressbar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe 启动空白页
 */
public class StartLogoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mGuideImage;

	private boolean firstTimeUse;// 判断app为第一次启动
	private ImageView adImg;
	private String adUrl;//广告图片链接

	//倒计时
	private int secondsLeft = 4;
	/**
	 * The Timer's thread starts when the activity is constructed. Every site that cancels it also
	 * sets it to null, and the other sites test for null before cancelling.
	 */
	private Timer mTimer = new Timer();

	/**
	 * Each tick runs on the Timer thread and decrements secondsLeft there; only the label update is
	 * posted to the UI thread. From 4, the ticks show 3s, 2s, 1s, then 0s, which hides the label
	 * and starts the fade-out. The next tick (below 0) cancels the timer.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			secondsLeft--;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mJumpOverText.setText(secondsLeft + "s  跳过");
					if (secondsLeft == 0) {
						mJumpOverText.setVisibility(View.GONE);
						startLogoAnima();
					}
					if (secondsLeft < 0) {
						mTimer.cancel();
						mTimer = null;
					}
				}
			});
		}
	};


	private FrameLayout mStartLogo;

	private TextView mJumpOverText;

	private RelativeLayout mAdPage;

	private StartLogoActivity mContext;

	private CircleTextProgressbar mSkipView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before the window's content is set, so both window calls
		// come ahead of super.onCreate.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

	}

	@Override
	public int bindLayout() {
		return R.layout.activity_start;
	}

	@Override
	public void initView(View view) {
		mContext = this;
		// Defaults to true when the key has never been stored.
		firstTimeUse = (boolean) SPUtils.get(mContext, "firsttime_use", true);
		mGuideImage = (ImageView) findViewById(R.id.guideImage);
		mJumpOverText = (TextView) findViewById(R.id.splash_jump_over);

		mAdPage = (RelativeLayout) findViewById(R.id.adver_page);
		adImg = (ImageView) findViewById(R.id.ad_img);

		mStartLogo = (FrameLayout) findViewById(R.id.start_logo);

		// Styles the skip ring with no outline, a translucent grey fill and a 3-pixel dark grey
		// progress line.
		mSkipView = (CircleTextProgressbar) findViewById(R.id.tv_skip);
		mSkipView.setOutLineColor(Color.TRANSPARENT);
		mSkipView.setInCircleColor(Color.parseColor("#AAC6C6C6"));
		mSkipView.setProgressColor(Color.DKGRAY);
		mSkipView.setProgressLineWidth(3);

		// At this point adUrl is still null, so the ad image gets no click listener. showAdImg
		// calls this again once the URL has been read.
		initListener();
		// The Handler is created on the UI thread, so the delayed logo-to-ad switch runs there
		// 3000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) return; // left during the logo: no ad, no home
				//隐藏logo，显示广告
				mStartLogo.setVisibility(View.GONE);
				showAdImg();
			}
		}, 3000);

	}
	@Override
	public void doBusiness(Context mContext) {
		UIHelper.startAdService(this);
	}


	private void startLogoAnima() {
		// Posting defers the fade to a later main-loop message, so it starts after the current
		// click or tick handler has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Animation fadeoutAnim = AnimationUtils.loadAnimation(mContext, R.anim.fadeout);
				fadeoutAnim.setFillAfter(true);//使得动画的结束状态保持住
				mAdPage.startAnimation(fadeoutAnim);
				fadeoutAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Stops any countdown still running so no further tick fires after home is
						// opened.
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIHelper.showHome(mContext);
								mContext.finish();
							}
						});
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		});
	}


	@Override
	protected void initData() {

	}


	private void showAdImg() {
		// adUrl must be loaded before the initListener call below. The ad image becomes clickable
		// only when this URL is non-empty.
		adUrl = (String) SPUtils.get(mContext, "splash_adurl", "");
		initListener();
		String adImgFilePath = (String) SPUtils.get(mContext, "adimgpath", "");
		// An empty path means no ad: the ad page is hidden and home opens immediately. If the file
		// cannot be decoded, BitmapFactory returns null and the image view stays blank.
		if (!TextUtils.isEmpty(adImgFilePath)) {
			//文件不为空显示
			adImg.setImageBitmap(BitmapFactory.decodeFile(adImgFilePath));
			// The ring only runs when an ad image is shown.
			mSkipView.start();
		} else {
			//进入主页
			mAdPage.setVisibility(View.GONE);
			UIHelper.showHome(mContext);
			mContext.finish();
		}



	}



	@Override
	public void initListener() {
		mJumpOverText.setOnClickListener(this);
		//如果有广告页设置点击事件
		if (!TextUtils.isEmpty(adUrl)) {
			adImg.setOnClickListener(this);
		} else {
			adImg.setOnClickListener(null);
		}

		mSkipView.setOnClickListener(this);

		// Progress at either end, 100 or 0, counts as finished, whichever direction the ring runs.
		// The ring is then stopped, hidden, and home is opened.
		mSkipView.setCountdownProgressListener(0, new CircleTextProgressbar.OnCountdownProgressListener() {
			@Override
			public void onProgress(int what, int progress) {

				if (progress >= 100 || progress <= 0) {
					mSkipView.stop();
					mSkipView.setVisibility(View.GONE);
					UIHelper.showHome(StartLogoActivity.this);
				}


			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer's thread runs from construction; it is released here on the ways out that
		// do not cancel it (no ad, the ring running out).
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ad_img:
				// Stops the timer and the ring before opening the web page, so neither can later
				// send the user home from behind it.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mSkipView.stop();
				UIHelper.startWebActivity(mContext, adUrl, "",false);
				mContext.finish();
				break;
			case R.id.splash_jump_over:
				// Cancels the countdown so it cannot start a second fade while this one runs.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mSkipView.stop();
				startLogoAnima();
				break;
			case R.id.tv_skip:
				// The timer is left running here; the animation's end handler cancels it.
				mSkipView.stop();
				mSkipView.setVisibility(View.GONE);
				startLogoAnima();
				break;
			default:
				break;
		}
	}


}
