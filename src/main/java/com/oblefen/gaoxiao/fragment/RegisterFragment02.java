/*
 * Second step: asks the server to send an SMS verification code to the number from step one and
 * collects the code the user types. initView takes the number and the register-or-reset flag from
 * the arguments, and initData requests a code at once. The request callback posts WHAT_CODE_OK or
 * WHAT_CODE_ERROR to mHandler, which updates the status text and cancels the button countdown on
 * failure. onPause saves the countdown's remaining time to preferences, and onResume starts a new
 * countdown from it. The next button joins the number and code into one "number-code" string for
 * step three.
 */
package com.oblefen.gaoxiao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.view.CountDownButtonHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 注册或者找回密码的第二步<br>
 * 需要使用者调用newInstance(phoneNumber,registerPage)创建此类对象<br>
 * 由RegisterFragment01第一步跳转
 *
 *
 */
public class RegisterFragment02 extends BaseFragment {

	@Bind(R.id.status_vercode)
	TextView mVercodeStatus;

	/**
	 * What codes posted by the SMS request callback to mHandler.
	 */
	private static final int WHAT_CODE_OK = 0X01;
	private static final int WHAT_CODE_ERROR = 0X02;
	@Bind(R.id.img_phone)
	ImageView mImgPhone;
	/**
	 * Static and set by newInstance; initView takes them back from this instance's arguments, so
	 * a page restored after the process was ended has them too.
	 */
	private static String mPhoneNumber;
	/**
	 * Set only in onResponse, and read by mHandler for the failure text. After an onError it still
	 * holds the earlier reply, or null if there was none.
	 */
	private ServerReturnModel model;
	@Bind(R.id.et_verfication_code)
	EditText mVerficationCode;
	@Bind(R.id.btn_send_code)
	Button mBtnSendCode;
	@Bind(R.id.user_register_next)
	Button mRegisterNext;
	/**
	 * Null before the first onResume, after a failed send and after onDestroy, so every use checks
	 * for null first.
	 */
	private CountDownButtonHelper countDown;
	private static boolean mRegisterPage;//是否为注册页面
	private static final String TAG_PHONE = "phone";
	private static final String TAG_REGISTER_PAGE = "register_page";

	@Override
	protected int setContentView() {
		return R.layout.fragment_re_step02;
	}

	@Override
	protected void initView() {
		// getArguments() is not null-checked here. A page built through newInstance always carries
		// both keys.
		mPhoneNumber = getArguments().getString(TAG_PHONE);
		mRegisterPage = getArguments().getBoolean(TAG_REGISTER_PAGE);
	}

	@Override
	protected void initData() {
		//进入页面时自动获取验证码
		getVerfiactionCode();
	}

	@Override
	protected void initListener() {

		mBtnSendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests a fresh code, clears any code already typed and restarts the current
				// countdown. If a failure set the countdown to null, no countdown restarts here.
				getVerfiactionCode();

				mVerficationCode.setText("");

				if (countDown != null) {
					countDown.start();
				}
			}

		});

		mRegisterNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					String verCode = mVerficationCode.getText().toString().trim();
					// Codes are checked in order: empty input prompts for a code, and fewer than 4
					// characters prompts for a correct one. "123" is rejected and "1234" goes on.
					if (TextUtils.isEmpty(verCode)) {
						ToastUtils.showSafeToast(getActivity(), "请输入验证码");
					} else if (verCode.length() < 4) {
						ToastUtils.showSafeToast(getActivity(), "请输入正确的验证码");

					} else {
						// "13800000000" and code "1234" give "13800000000-1234", which step three
						// splits again on "-".
						String numberAndVerCode = mPhoneNumber.trim()+"-"+verCode.trim();
						FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
						RegisterFragment03 pageThree = RegisterFragment03.newInstance(numberAndVerCode, mRegisterPage);
						beginTransaction.addToBackStack(null).replace(R.id.register_step, pageThree).commit();
					}
				}
			});
	}
	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mVerficationCode.getWindowToken(), 0);

		// Resumes from the time saved by onPause, or from 60 when nothing is saved. Any previous
		// helper is cancelled first, so two countdowns never run on the same button.
		int stopTime = (int) SPUtils.get(getActivity(),"stop_time",60);
		if (countDown != null) {
			countDown.cancel();
		}
		countDown = new CountDownButtonHelper(mBtnSendCode, "发送验证码", stopTime, 1);
		countDown.start();
	}

	/**
	 * 获取验证码
	 */
	private void getVerfiactionCode() {
		String smsReUrl =null;
		// The flag picks the SMS type: the register type when registering, the reset type
		// otherwise.
		if(mRegisterPage){
			smsReUrl = CookieUtils.getSendsmsUrl(mPhoneNumber, Contacts.SMS_TYPE_RE);
		}else{
			smsReUrl = CookieUtils.getSendsmsUrl(mPhoneNumber, Contacts.SMS_TYPE_RESET);
		}

			// Connection timeout of 5000 ms for the SMS request.
			OkHttpUtils.get().url(smsReUrl).build().connTimeOut(5000).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					mHandler.sendEmptyMessage(WHAT_CODE_ERROR);
				}

				@Override
				public void onResponse(String response, int id) {
					model = JSON.parseObject(response, ServerReturnModel.class);
					// Only a parsed reply with status 1 counts as sent. A null model or any other
					// status is posted as a failure.
					if (model != null && model.status == 1) {
						mHandler.sendEmptyMessage(WHAT_CODE_OK);
					} else {
						mHandler.sendEmptyMessage(WHAT_CODE_ERROR);
					}
				}
			});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_CODE_OK:
				if (mVercodeStatus != null) {
					mVercodeStatus.setText("已经将验证码发送到你的手机" + ","+"请您注意查收");
				}
				break;
			case WHAT_CODE_ERROR:
				// Shows the last server info when a reply was parsed, otherwise an empty string
				// after the failure prefix.
				String info = model != null ? model.info : "";
				if (mVercodeStatus != null) {
					mVercodeStatus.setText("发送验证码失败:" + info);
				}
				ToastUtils.show("发送验证码失败:" + info);

				// Stops and drops the countdown after a failed send. onResume or a later click of
				// the send button is what starts counting again.
				if (countDown != null) {
					countDown.cancel();
					countDown=null;
				}
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		if (countDown != null) {
			// Saves the helper's current stop time, so a page that pauses and resumes continues
			// counting instead of starting from 60.
			int stopTime = countDown.getStopTime();
			SPUtils.put(getActivity(),"stop_time",stopTime);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDown != null) {
			countDown.cancel();
			countDown=null;
		}
		mHandler.removeCallbacksAndMessages(this);
	}

	public static RegisterFragment02 newInstance(String phoneNumber,boolean tag_registerpage){
		// Sets the static fields and also writes the same values into the arguments, which
		// initView reads back.
		mPhoneNumber = phoneNumber;
		mRegisterPage = tag_registerpage;
		RegisterFragment02 reFragment02 = new RegisterFragment02();
		Bundle bundle = new Bundle();
		bundle.putString(TAG_PHONE, phoneNumber);
		bundle.putBoolean(TAG_REGISTER_PAGE, tag_registerpage);
		reFragment02.setArguments(bundle);
		return reFragment02;
	}
}
