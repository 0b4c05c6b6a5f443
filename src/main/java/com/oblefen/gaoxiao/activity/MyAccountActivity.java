/*
 * Shows the account screen: login state, user name and avatar, a night-mode switch, and entries
 * for messages, collection, comments and settings. onResume reads the login flag, name and avatar
 * link from SPUtils each time the screen comes back and updates the views from them. It caches the
 * flag in isLogined, and onClick reads that cached flag to decide whether a tap opens the chosen
 * screen or a login prompt. The switch writes the night setting through ThemeConfig. onBackPressed
 * returns to home once after a text mode change is flagged on the application.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.theme.ThemeConfig;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.gaoxiao.view.ToggleView;

/**
 * <p>
 * 我的
 * </p>
 */
public class MyAccountActivity extends BaseActivity implements
        ToggleView.OnToggleStateChangeListener, View.OnClickListener {


    /**
     * Must be set by initView before initData, onResume or any click handler runs, since all of
     * them pass it on as the context.
     */
    private MyAccountActivity activity;

    /**
     * Cached copy of the stored login flag, refreshed on every onResume. onClick uses it, so a
     * login finished on another screen takes effect as soon as this screen resumes.
     */
    private boolean isLogined = false;

    /**
     * Avatar link read from SPUtils under user_face on each resume and handed to the avatar view.
     */
    private String mAvatarLink;

    @Bind(R.id.activity_root)
    ScrollView mActivityRoot;
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.iv_burlbg)
    ImageView mIvBurlbg;
    @Bind(R.id.iv_avatar)
    SimpleDraweeView mIvAvatar;
    @Bind(R.id.mine_accountName)
    TextView mMineAccountName;
    @Bind(R.id.mine_tvLogin)
    TextView mMineTvLogin;
    @Bind(R.id.fl_msg)
    FrameLayout mFlMsg;
    @Bind(R.id.fl_collection)
    FrameLayout mFlCollection;
    @Bind(R.id.fl_comments)
    FrameLayout mFlComments;
    @Bind(R.id.toggleView)
    ToggleView mToggleView;
    @Bind(R.id.fl_night_style)
    FrameLayout mFlNightStyle;
    @Bind(R.id.fl_set)
    FrameLayout mFlSet;
    @Bind(R.id.tv_msg)
    TextView mTvMsg;
    @Bind(R.id.tv_collection)
    TextView mTvCollection;
    @Bind(R.id.tv_comments)
    TextView mTvComments;
    @Bind(R.id.title)
    RelativeLayout mTitle;
    @Bind(R.id.iv_set)
    ImageView mIvSet;

    @Override
    public int bindLayout() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView(View view) {
        activity = this;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * The switch shows whether night mode is on; flipping it turns night mode on or off for the
     * screens opened afterwards.
     */
    @Override
    protected void initData() {
        // 初始化滑动状态
        mToggleView.setSlideBckgroundResource(R.drawable.btn_slip);
        mToggleView.setSwitchBackgroundResource(R.drawable.bkg_switch);
        // Reads the current night setting so the switch starts in the matching position; Open
        // stands for night mode on.
        mToggleView.setToggleState(ThemeConfig.isNight(activity) ? ToggleView.ToggleState.Open : ToggleView.ToggleState.Close);

        // 初始化title 名字
        mTitleTextCenter.setText(UIUtils.getString(R.string.mine));
    }

    @Override
    protected void initListener() {
        // This activity is the single listener for every tap. onClick tells the views apart by id,
        // so a view registered here also needs a matching case there.
        mToggleView.setOnToggleStateChangeListener(this);
        mIvTitleBack.setOnClickListener(this);
        mMineTvLogin.setOnClickListener(this);
        mFlMsg.setOnClickListener(this);
        mFlCollection.setOnClickListener(this);
        mFlComments.setOnClickListener(this);
        mFlSet.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mIvSet.setOnClickListener(this);
    }

    @Override
    public void onToggleStateChange(ToggleView.ToggleState state) {
        // Open maps to true and Close to false.
        ThemeConfig.setNight(activity, state == ToggleView.ToggleState.Open);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断用户是否已经登录
        isLogined = isLogin();
        // Read on every resume rather than once, so a name or avatar saved while another screen
        // was on top shows when returning here.
        mAvatarLink = (String) SPUtils.get(activity, "user_face", "0");

        // When logged in, the login prompt hides and the account name shows; when logged out, the
        // reverse. The message, collection and comment texts are enabled only when logged in.
        mMineTvLogin.setVisibility(isLogined ? View.GONE : View.VISIBLE);
        mMineAccountName.setVisibility(isLogined ? View.VISIBLE : View.GONE);
        mTvMsg.setEnabled(isLogined);
        mTvCollection.setEnabled(isLogined);
        mTvComments.setEnabled(isLogined);

        // 设置用户名和头像
        String userName = (String) SPUtils.get(activity, "user_name", "");
        mMineAccountName.setText(userName);

        mIvAvatar.setImageURI(mAvatarLink);

    }


    /**
     * 判断是否登录
     *
     * @return true表示已登录， false 未登录
     */
    private boolean isLogin() {
        // The cast expects a Boolean under islogined; false is returned when nothing is stored
        // there.
        return (boolean) SPUtils.get(activity, "islogined", false);
    }

    @Override
    public void onClick(View v) {
        // Avatar, messages, collection and comments need a login, while login, settings and back
        // work either way. Both fl_set and iv_set open the settings screen.
        switch (v.getId()) {
            case R.id.iv_avatar:
                if (isLogined) {
                    UIHelper.startMyInfoActivity(activity);
                } else {
                    showNoLoginMsg();
                }
                break;
            case R.id.mine_tvLogin:
                UIHelper.startLoginActivity(activity);
                break;
            case R.id.fl_msg:
                // 跳转到消息界面 用户已登录才可以跳转
                if (isLogined) {
                    UIHelper.startMyMsgActivity(activity);
                } else {
                    showNoLoginMsg();
                }

                break;
            case R.id.fl_collection:
                if (isLogined) {
                    UIHelper.startCollectionActivity(activity);
                } else {
                    showNoLoginMsg();
                }
                break;
            case R.id.fl_comments:
                // 跳转到评论界面
                if (isLogined) {
                    UIHelper.startMyCommectsActivity(activity);
                } else {
                    showNoLoginMsg();
                }
                break;
            case R.id.fl_set:
                // 跳转到设置界面
                UIHelper.startSettingActivity(activity);
                break;
            case R.id.iv_title_Back:
                finish();
                // Called right after finish so the screen closes with the in_left and out_right
                // animations.
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            case R.id.iv_set:
                UIHelper.startSettingActivity(activity);
                break;
        }

    }

    /**
     * Shows the notice, then 1500 ms later opens the login screen through the main-thread handler,
     * which gives the toast time to be read. The isFinishing check skips the launch if this screen
     * was closed during that delay.
     */
    private void showNoLoginMsg () {
        ToastUtils.show("未登录情况下不能使用这些功能，请先登录");
        BaseApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run () {
                if (!activity.isFinishing()) {
                    UIHelper.startLoginActivity(activity);
                }
            }
        }, 1500);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // The flag is cleared before going home, so the next back press takes the plain finish
        // branch.
        if (BaseApplication.getApplication().textModeIsChaned) {
            BaseApplication.getApplication().textModeIsChaned = false;
            UIHelper.showHome(this);
        } else {
            finish();
        }

    }
}
