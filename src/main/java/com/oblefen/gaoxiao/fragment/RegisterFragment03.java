/*
 * Final step: takes a new password, then registers an account or resets the password for the phone
 * number and code carried over from step two. initView splits the "phone-code" argument and reads
 * the register-or-reset flag. The confirm button checks the password and calls startRegister,
 * which picks the register or reset URL and posts the request. The callback keeps the parsed reply
 * in registerModel and posts WHAT_REGISTER_SUCCESS or WHAT_REGISTER_ERROR to mHandler. A success
 * shows the server text and, one second later, opens login and finishes the activity. Each path
 * hides the progress dialog that the click opened.
 */
package com.oblefen.gaoxiao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.thirdplat.login.LoginManager;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.JsonUtils;
import com.oblefen.gaoxiao.utils.ProgressUtil;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;

import okhttp3.Call;

/**
 * 注册或者找回密码的第三步<br>
 * 本类由RegisterFragment02构造并跳转而来<br>
 * 需要使用者调用此类提供的newInstance()静态方法并传参
 *
 */

public class RegisterFragment03 extends BaseFragment {

    /**
     * What codes for mHandler: an error carries its text in msg.obj, while a success reads
     * registerModel.
     */
    private static final int WHAT_REGISTER_ERROR = 0X00;
    private static final int WHAT_REGISTER_SUCCESS = 0X01;
    /**
     * Last parsed reply. The success case of mHandler reads its info field, so it must be set
     * before WHAT_REGISTER_SUCCESS is posted.
     */
    private ServerReturnModel registerModel;
    /**
     * Static and filled by newInstance from the "phone-code" string; initView takes them back from
     * this instance's arguments, so a page restored after the process was ended has them too.
     */
    private static String mPhoneNumber;
    private static String mVerCode;
    private static boolean mRgisterPage;
    @Bind(R.id.img_phone)
    ImageView mImgPhone;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.img_show_pwd)
    ImageView mShowPwd;
    @Bind(R.id.user_register_next)
    Button mConfirmButton;
    /**
     * Tracks whether the password is shown as plain text. It starts false and flips on each tap of
     * the eye image.
     */
    private boolean isShowPwd;
    private static final String TAG_PHONE_CODE = "phone_code";
    private static final String TAG_REGISTER_PAGE = "register_page";

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the password field's window each time the page resumes.
        imm.hideSoftInputFromWindow(mEtPwd.getWindowToken(), 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_re_step03;
    }

    @Override
    protected void initView() {
        // Needs the stored string to contain "-", the same rule newInstance applies.
        String[] parts = getArguments().getString(TAG_PHONE_CODE).split("-");
        mRgisterPage = getArguments().getBoolean(TAG_REGISTER_PAGE);
        mPhoneNumber = parts[0];
        mVerCode = parts[1];
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check uses the raw text, while the length check and the value sent
                // both use trimmed text. "  abc12 " trims to 5 characters and is rejected;
                // "abc123" goes on.
                if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
                    ToastUtils.showSafeToast(getActivity(), "请您输入密码");
                    return;
                } else if (mEtPwd.getText().toString().trim().length() < 6) {
                    ToastUtils.showSafeToast(getActivity(), "密码至少6位数");
                    return;
                }
                // The dialog shown here is hidden by the empty-URL branch, by the error case of
                // mHandler, or by the delayed success runnable.
                ProgressUtil.showProgress(getActivity());
                startRegister(mPhoneNumber, mVerCode, mEtPwd.getText().toString().trim());
            }
        });

        mShowPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the password as plain text;
                // PasswordTransformationMethod masks it again.
                if (!isShowPwd) {// 眼睛是闭着的
                    isShowPwd = true;
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isShowPwd = false;
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * 注册或者找回密码,由mRgisterPage区分
     *
     * @param phoneNumber   手机号
     * @param verCodeCustom 验证码
     * @param pwd           密码
     */
    private void startRegister(String phoneNumber, String verCodeCustom, String pwd) {

        String registerUrl = null;
        // The flag decides which URL is used: register when true, reset when false.
        if (mRgisterPage) {
            registerUrl = CookieUtils.getRegisterUrl(phoneNumber, verCodeCustom, pwd);
        } else {
            registerUrl = CookieUtils.getResetUrl(phoneNumber, verCodeCustom, pwd);
        }

        // An empty URL shows a toast, closes the progress dialog opened by the click and sends no
        // request.
        if (TextUtils.isEmpty(registerUrl)) {
            ProgressUtil.hideProgress();
            ToastUtils.showSafeToast(getActivity(), "服务器异常");
        } else {
            // tag(this) marks the request with this fragment so it can be cancelled by that tag.
            // The password goes in the form body, not in the URL.
            OkHttpUtils.post().url(registerUrl).params(Collections.singletonMap("pwd", CookieUtils.getSHA1(pwd)))
                    .tag(this).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Message msg = Message.obtain();
                    // An exception's message becomes the toast text in the error case of mHandler.
                    msg.obj = e.getMessage();
                    msg.what = WHAT_REGISTER_ERROR;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(String response, int id) {

                    DebugUtils.e("重置：" + response);
                    // no JSON (an error page) is answered as an empty body
                    registerModel = JsonUtils.parseObject(response, ServerReturnModel.class);
                    // A null parse result is posted as an error with a fixed server-error text.
                    if (registerModel != null) {
                        if (registerModel.status == 1) {
                            if (mRgisterPage) {//注册成功
                                // Only registration stores login data and sets "islogined".
                                LoginManager.spSaveData(getActivity(), registerModel, "", mPhoneNumber);
                                SPUtils.put(getActivity(), "islogined", true);
                            }
                            // Posted for both modes once status is 1; only registering saves login
                            // data before it.
                            mHandler.sendEmptyMessage(WHAT_REGISTER_SUCCESS);

                        } else {
                            // status other than 1 passes the server's info as the error text.
                            Message msg = Message.obtain();
                            msg.obj = registerModel.info;
                            msg.what = WHAT_REGISTER_ERROR;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.obj = "服务器异常";
                        msg.what = WHAT_REGISTER_ERROR;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REGISTER_ERROR: {
                    ProgressUtil.hideProgress();
                    // msg.obj holds the server info of a refused attempt or the exception message.
                    String error = String.valueOf(msg.obj);
                    ToastUtils.show(error);
                    break;
                }
                case WHAT_REGISTER_SUCCESS: {
                    // The toast shows the server info at once, while the progress dialog stays
                    // open until the delayed runnable runs.
                    ToastUtils.show(registerModel.info);

                    // After 1000 ms the runnable hides the dialog, starts the login screen and
                    // finishes the hosting activity.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideProgress();
                            UIHelper.startLoginWithAccount(getActivity());
                            getActivity().finish();
                        }
                    }, 1000);
                    break;
                }
            }
        }
    };

    public static RegisterFragment03 newInstance(String phoneAndCode, boolean mregisterPage) {
        // The input must contain "-", or parts[1] throws. "12345678901-1234" gives phone
        // "12345678901" and code "1234".
        String[] parts = phoneAndCode.split("-");
        // Fills the static fields right away, before the fragment is shown.
        mRgisterPage = mregisterPage;
        mPhoneNumber = parts[0];
        mVerCode = parts[1];
        RegisterFragment03 fragment = new RegisterFragment03();
        Bundle bundle = new Bundle();
        // Stores the combined string unchanged, so initView has to split it again.
        bundle.putString(TAG_PHONE_CODE, phoneAndCode);
        bundle.putBoolean(TAG_REGISTER_PAGE, mregisterPage);
        fragment.setArguments(bundle);
        return fragment;
    }
}
