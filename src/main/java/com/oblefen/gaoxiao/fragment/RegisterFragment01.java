/*
 * First step of registering or resetting a password: the user enters a phone number, which is
 * checked locally and then sent to the server to ask whether that number can be registered.
 * initView reads the register-or-reset flag from the arguments. The next button runs the local
 * check and canregMobile, whose network callback posts RESULT_OK or RESULT_ERROR to mHandler. On
 * success the handler opens step two with the entered number and the flag. The flag and the number
 * are fields shared between the click handler, the callback and the handler.
 */
package com.oblefen.gaoxiao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.CheckRegModel;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.ProgressUtil;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 *
 * 注册或这找回密码第一步,用户输入手机号:
 * 1通过TAG_REGISTER_PAGE确定状态 注册:true;找回密码:false
 *
 * 
 */
public class RegisterFragment01 extends BaseFragment {

	/**
	 * What codes for mHandler: RESULT_ERROR marks a failed request, and RESULT_OK moves on to step
	 * two.
	 */
	private final int RESULT_ERROR = 0X00;
	private final int RESULT_OK = 0X01;
	/**
	 * Static, so it is shared by every instance of this fragment: true means registering, false
	 * means resetting a password.
	 */
	private static boolean mRegisterPage;

	@Bind(R.id.img_phone)
	ImageView mImgPhone;

	@Bind(R.id.et_register_phone)
	EditText mRegisterPhone;

	@Bind(R.id.user_register_next)
	Button mRgisterNext;

	@Bind(R.id.user_service_agree)
	TextView mUserAgree;

	/**
	 * Set on each click of the next button and read by mHandler when it builds step two, so it
	 * holds the last number sent for checking.
	 */
	private String phoneNumber;//手机号
	private static final String TAG_REGISTER_PAGE ="register_page";


	@Override
	protected int setContentView() {
		return R.layout.fragment_re_step01;
	}

	@Override
	protected void initView() {
		Bundle perseArguments = getArguments();
		// Without arguments the static flag keeps whatever value it had before, which is false if
		// it was never set.
		if (perseArguments != null) {
			mRegisterPage = perseArguments.getBoolean(TAG_REGISTER_PAGE);
		}
		
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		mRgisterNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//1.手机号码合法检查
				 phoneNumber = mRegisterPhone.getText().toString().trim();
				 // An invalid number only shows a toast, and no request is sent.
				 if (UIUtils.isPhoneNumber(getActivity(), phoneNumber)) {
					canregMobile(phoneNumber);
				} else {
					ToastUtils.showSafeToast(getActivity(), "手机号码不合法");
				}
			}
		});

		mUserAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startWebActivity(getActivity(), "http://app.mobile.example/agreement.html", "", false);
			}
		});
	}

	/**
	 * 检查手机号码是否可以注册
	 *
	 * @param mobile
	 */
	private void canregMobile(String mobile) {
		// The progress dialog opened here is hidden first thing in both onError and onResponse.
		ProgressUtil.showProgress(getActivity());
		String url = CookieUtils.getCanregMobile(mobile);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ProgressUtil.hideProgress();//取消等待dialog
				mHandler.sendEmptyMessage(RESULT_ERROR);//执行错误message
			}
			
			@Override
			public void onResponse(String response, int id) {
				ProgressUtil.hideProgress();
				// A null model ends the callback with nothing shown beyond hiding the progress
				// dialog.
				CheckRegModel checkModel = JSON.parseObject(response, CheckRegModel.class);
				if (checkModel != null) {

					String data = checkModel.data;
					String info = checkModel.info;
					DebugUtils.e("检测手机号："+info);
					// status 1 means the server answered the check, and data "true" means the
					// number is free to register. Registering with "true" goes on to step two, and
					// registering with any other value shows info. Resetting with "true" warns
					// that the number is not registered, and resetting with any other value goes
					// on.
					if (checkModel.status == 1) {
						if (mRegisterPage) {
							if (data.equals("true")) {
								mHandler.sendEmptyMessage(RESULT_OK);
							} else {
								ToastUtils.showSafeToast(getActivity(), info);
							}
						} else {
							if (data.equals("true")) {
								ToastUtils.showSafeToast(getActivity(), "此号码未注册请先注册");
							} else {
								mHandler.sendEmptyMessage(RESULT_OK);
							}
						}
					} else {
						// Any status other than 1 shows the server's info text.
						ToastUtils.showSafeToast(getActivity(), info);
					}
				}
			}
		});
	}

	/**
	 * RESULT_ERROR shows a toast. RESULT_OK replaces the step container with step two and adds the
	 * change to the back stack, so Back returns to this step.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RESULT_OK: {
					FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
					RegisterFragment02 pagetwo = RegisterFragment02.newInstance(phoneNumber,mRegisterPage);
					beginTransaction.addToBackStack(null).replace(R.id.register_step, pagetwo).commit();
					break;
				}
				case RESULT_ERROR:
					ToastUtils.showSafeToast(getActivity(), "请求数据错误");
					break;


			}
		};
		};
	/**
	 * Only the flag goes into the arguments, under TAG_REGISTER_PAGE, where initView reads it
	 * back.
	 */
	public static RegisterFragment01 newInstance(Context context,boolean tag_isregisterpage) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(TAG_REGISTER_PAGE, tag_isregisterpage);
		RegisterFragment01 re01 = new RegisterFragment01();
		re01.setArguments(bundle);
		return re01;
	}

}
