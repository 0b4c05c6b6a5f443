/*
 * Signs a user in with a phone number and password, or through QQ or WeChat, and reports the
 * outcome to the rest of the app. Each route builds a request URL with CookieUtils and sends it
 * with OkHttpUtils. The reply is parsed into a ServerReturnModel, where status 1 means success,
 * and the outcome is sent as a message to mHandler. The handler hides the progress dialog and
 * posts an EventModule on EventBus, and on success it closes the screen after a delay. Success
 * stores the account through LoginManager and sets the islogined preference to true; every failure
 * case sets it to false.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.thirdplat.data.AccountResult;
import com.oblefen.gaoxiao.thirdplat.data.QQUser;
import com.oblefen.gaoxiao.thirdplat.data.WeChartUserInfoResult;
import com.oblefen.gaoxiao.thirdplat.listener.PlatformActionListener;
import com.oblefen.gaoxiao.thirdplat.login.LoginManager;
import com.oblefen.gaoxiao.thirdplat.qq.QQLoginManager;
import com.oblefen.gaoxiao.thirdplat.wechat.WechatLoginManager;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.JsonUtils;
import com.oblefen.gaoxiao.utils.ProgressUtil;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号登录
 */

public class LoginWithAccount extends BaseActivity implements View.OnClickListener {
    /**
     * These fields stay package-visible because the generated view binder writes them directly.
     */
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;
    @Bind(R.id.mine_iv_portrait)
    ImageView mMineIvPortrait;
    @Bind(R.id.img_phone)
    ImageView mImgPhone;
    @Bind(R.id.et_phoneNumber)
    EditText mEtPhoneNumber;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.vercode_login)
    TextView mVerifyCodeLogin;
    @Bind(R.id.login_wechat_layout)
    FrameLayout mLoginWechat;
    @Bind(R.id.login_qq_layout)
    FrameLayout mLoginQq;
    @Bind(R.id.login_115_layout)
    FrameLayout mLogin115;
    @Bind(R.id.resetpwd)
    TextView mResetPwd;
    @Bind(R.id.ivSeePwd)
    ImageView mIvSeePwd;
    /**
     * Set to this in initView and used as the Context inside callbacks and the handler. It is null
     * until initView runs.
     */
    private LoginWithAccount activity;
    /**
     * Created on the first QQ click and then kept, so that onActivityResult can pass the QQ result
     * to its listener.
     */
    private QQLoginManager qqLoginManager;
    /**
     * Replaced with a new manager on every WeChat click.
     */
    private WechatLoginManager wechatLoginManager;
    /**
     * Message codes for mHandler, with one success code and one error code for each route:
     * account, QQ and WeChat.
     */
    private static final int WHAT_LOGIN_ERROR = 0x00;
    private static final int WHAT_LOGIN_SUCCESS = 0x01;
    private static final int WHAT_QQ_ERROR = 0x02;
    private static final int WHAT_QQ_OK = 0x03;
    private static final int WHAT_WECHAT_ERROR = 0x04;
    private static final int WHAT_WECHAT_OK = 0x05;
    /**
     * This Handler is built with no explicit Looper while the activity is being constructed, so it
     * runs on the main thread. Messages sent from network callbacks are therefore handled there,
     * not on the callback's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOGIN_SUCCESS:
                    // Account success shows no toast of its own, unlike the QQ and WeChat success
                    // cases.
                    ProgressUtil.hideProgress();
                    sendLoginMsg(true);
                    finishActivity();
                    break;
                case WHAT_LOGIN_ERROR:
                    ProgressUtil.hideProgress();
                    // obj holds either the exception text or the server's info string, as set in
                    // startLogin.
                    String errorResult = (String) msg.obj;
                    ToastUtils.show(errorResult);
                    SPUtils.put(activity, "islogined", false);
                    sendLoginMsg(false);
                    break;
                case WHAT_QQ_OK:
                    ProgressUtil.hideProgress();
                    ToastUtils.show("QQ登录成功");
                    sendLoginMsg(true);
                    finishActivity();
                    break;
                case WHAT_QQ_ERROR:
                    ProgressUtil.hideProgress();
                    String errorMsg = "";
                    if (msg != null) {
                        errorMsg = (String) msg.obj;
                    }
                    SPUtils.put(activity, "islogined", false);
                    ToastUtils.show("QQ登录失败：" + errorMsg);
                    sendLoginMsg(false);
                    break;
                case WHAT_WECHAT_OK:
                    ProgressUtil.hideProgress();
                    ToastUtils.show("微信登录成功");
                    sendLoginMsg(true);
                    finishActivity();
                    break;
                case WHAT_WECHAT_ERROR:
                    ProgressUtil.hideProgress();
                    String error = "";
                    if (msg != null) {
                        error = (String) msg.obj;
                    }
                    SPUtils.put(activity, "islogined", false);
                    ToastUtils.show("微信登录失败：" + error);
                    sendLoginMsg(false);
                    break;
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_accountlogin;
    }

    @Override
    public void initView(View view) {
        activity = this;
        // The shared title bar is reused here, and its right-hand text works as the link to
        // registration.
        mTitleTextCenter.setText(UIUtils.getString(R.string.mine));
        mTitleTextRight.setText(UIUtils.getString(R.string.register));
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // This activity is the one listener for every clickable view, and onClick tells the views
        // apart by id.
        this.mIvTitleBack.setOnClickListener(this);
        this.mTitleTextRight.setOnClickListener(this);
        this.mVerifyCodeLogin.setOnClickListener(this);
        this.mResetPwd.setOnClickListener(this);
        this.mBtnLogin.setOnClickListener(this);
        this.mLoginWechat.setOnClickListener(this);
        this.mLoginQq.setOnClickListener(this);
        this.mLogin115.setOnClickListener(this);
        this.mIvSeePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSeePwd:
                // The eye icon's selected state is the only flag, and each click flips it. When
                // selected, the password shows as plain text; when not selected, it is masked.
                mIvSeePwd.setSelected(!mIvSeePwd.isSelected());
                mEtPassword.setTransformationMethod(mIvSeePwd.isSelected() ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.resetpwd:
                // Opens the reset screen and closes this one. Any progress dialog is hidden first
                // so it is not left showing.
                UIHelper.startResetPwdActivity(activity);
                if (ProgressUtil.isShowing()) {
                    ProgressUtil.hideProgress();
                }
                finish();
                break;
            case R.id.btn_login:
                startAccountLogin();
                break;
            case R.id.vercode_login:
                // Switches to the verification-code login screen and closes this one.
                UIHelper.startLoginActivity(activity);
                finish();
                break;
            case R.id.iv_title_Back:
                finish();
                // The slide animation is set right after finish so that it applies to this exit.
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            case R.id.login_wechat_layout:
                wechatLoginManager = new WechatLoginManager(activity);
                // getIWXAPI is static and is read after the new manager exists. The install check
                // runs before the progress dialog, so a missing app produces only a toast.
                IWXAPI iwxapi = WechatLoginManager.getIWXAPI();
                if (!iwxapi.isWXAppInstalled()) {
                    ToastUtils.show("请您安装微信之后登陆");
                } else {
                    if (wechatLoginManager != null) {
                        ProgressUtil.showProgress(activity);
                        startWechatLogin();
                    }
                }
                break;
            case R.id.login_qq_layout:
                // Created once and reused on later clicks.
                if (qqLoginManager == null) {
                    qqLoginManager = new QQLoginManager(this);
                }
                // A live QQ session is logged out first, so the click starts a fresh login.
                if (qqLoginManager.getTencent().isSessionValid()) {
                    qqLoginManager.getTencent().logout(activity);
                }
                ProgressUtil.showProgress(activity);
                qqLogin(qqLoginManager);
                break;
            case R.id.login_115_layout:
                // This option only shows a toast and starts no login.
                ToastUtils.show("正在开发中敬请期待...");
                break;
            case R.id.title_text_right:
                UIHelper.startRegisterActivity(activity);
                break;
        }
    }

    /**
     * Starts the QQ SDK login. On completion it reads the token and openid through SPUtils, and it
     * signs in to the server only when both are non-empty and a user result exists. Both cancel
     * and error are reported as a QQ failure with no detail text.
     */
    private void qqLogin(QQLoginManager manager) {
        qqLoginManager.login(new PlatformActionListener() {
            @Override
            public void onComplete(AccountResult accountResult) {
                QQUser qqUser = (QQUser) accountResult;
                String qq_token = (String) SPUtils.get(activity, "qqtoken", "");
                String qq_openid = (String) SPUtils.get(activity, "qqopenid", "");
                DebugUtils.e("qq_openid = " + qq_openid);
                if (qqUser != null && !TextUtils.isEmpty(qq_token) && !TextUtils.isEmpty(qq_openid)) {
                    qqPlatLogin(qqUser, qq_token, qq_openid, "qq");
                }
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(WHAT_QQ_ERROR);
            }

            @Override
            public void onCancel() {
                mHandler.sendEmptyMessage(WHAT_QQ_ERROR);
            }
        });
    }

    /**
     * Signs in to the app server with the QQ openid, sending nickname as the name and
     * figureurl_qq_1 as the icon. plat is passed to LoginManager together with the saved account
     * data.
     */
    private void qqPlatLogin(QQUser qqUser, String qq_token, String qq_openid, final String plat) {
        String userName = qqUser.nickname;
        String userIcon = qqUser.figureurl_qq_1;
        String qqLoginUrl = CookieUtils.getOpenLogin(qq_openid, Contacts.TYPE_QQ, userIcon, userName);
        OkHttpUtils.get().url(qqLoginUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugUtils.e("Login,Exception = " + e.getMessage());
                Message msgError = Message.obtain();
                msgError.what = WHAT_QQ_ERROR;
                // The exception text becomes the detail shown after the QQ failure prefix in the
                // toast.
                msgError.obj = e.getMessage();
                mHandler.sendMessage(msgError);
            }

            @Override
            public void onResponse(String response, int id) {
                DebugUtils.e("Login,response = " + response);
                ServerReturnModel accountLoginModel = JsonUtils.parseObject(response, ServerReturnModel.class);
                // an empty or unparseable body fails the login
                if (accountLoginModel != null && accountLoginModel.status == 1) {
                    //登陆成功
                    SPUtils.put(activity, "islogined", true);
                    // The login flag and the account data are both stored before the success
                    // message is sent, so they are in place when the handler posts the event and
                    // closes the screen.
                    LoginManager.spSaveData(activity, accountLoginModel, plat, "");
                    mHandler.sendEmptyMessage(WHAT_QQ_OK);
                } else {
                    mHandler.sendEmptyMessage(WHAT_QQ_ERROR);
                }
            }
        });
    }

    /**
     * Follows the same flow as qqLogin, but for WeChat. The stored wechattoken and wechatopenid
     * must both be non-empty, and a user result must exist, before the server sign-in runs.
     */
    private void startWechatLogin() {
        wechatLoginManager.login(new PlatformActionListener() {
            @Override
            public void onComplete(AccountResult accountResult) {
                WeChartUserInfoResult weChartUserInfoResult = (WeChartUserInfoResult) accountResult;
                String wechatToken = (String) SPUtils.get(activity, "wechattoken", "");
                String wechatOpenid = (String) SPUtils.get(activity, "wechatopenid", "");
                if (weChartUserInfoResult != null && !TextUtils.isEmpty(wechatToken) && !TextUtils.isEmpty(wechatOpenid)) {
                    weChatLogin(weChartUserInfoResult, wechatToken, wechatOpenid);
                }
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(WHAT_WECHAT_ERROR);
            }

            @Override
            public void onCancel() {
                mHandler.sendEmptyMessage(WHAT_WECHAT_ERROR);
            }
        });
    }

    private void weChatLogin(WeChartUserInfoResult weChartUserInfoResult, String wechatToken, String wechatOpenid) {
        String userName = weChartUserInfoResult.nickname;
        String openId = weChartUserInfoResult.openid;
        String userIcon = weChartUserInfoResult.headimgurl;
        // The openid sent to the server comes from the user-info result, not from the wechatOpenid
        // argument.
        String weChatUrl = CookieUtils.getOpenLogin(openId, Contacts.TYPE_WECHAT, userIcon, userName);
        // connTimeOut(5000) limits the wait for a connection to 5000 ms.
        OkHttpUtils.get().url(weChatUrl).build().connTimeOut(5000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Message msgError = Message.obtain();
                msgError.obj = e.getMessage();
                msgError.what = WHAT_WECHAT_ERROR;
                mHandler.sendMessage(msgError);
            }

            @Override
            public void onResponse(String response, int id) {
                ServerReturnModel accountLoginModel = JsonUtils.parseObject(response, ServerReturnModel.class);
                // an empty or unparseable body fails the login
                if (accountLoginModel != null && accountLoginModel.status == 1) {
                    SPUtils.put(activity, "islogined", true);
                    LoginManager.spSaveData(activity, accountLoginModel, "wechat", "");
                    mHandler.sendEmptyMessage(WHAT_WECHAT_OK);
                } else {
                    Message msg = Message.obtain();
                    // The server's info text becomes the failure detail, or null when nothing was
                    // parsed.
                    msg.obj = accountLoginModel != null ? accountLoginModel.info : null;
                    msg.what = WHAT_WECHAT_ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * Checks the input in order: an empty phone number, then the phone format through
     * UIUtils.isPhoneNumber, then the password. Only when all checks pass does it show progress
     * and call startLogin.
     */
    private void startAccountLogin() {
        String phoneNumber = this.mEtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("请输入手机号码");
        } else if (!UIUtils.isPhoneNumber(this, phoneNumber)) {
            ToastUtils.show("手机号码有误，请重新输入...");
        } else {
            String pwd = this.mEtPassword.getText().toString().trim();
            if (UIUtils.isPhoneNumber(this, phoneNumber)) {
                // The password is trimmed before the length check. For example, " 12345 " becomes
                // "12345", which has length 5 and is rejected, while "123456" passes.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    ToastUtils.show("请重新输入密码");
                } else {
                    ProgressUtil.showProgress(activity);
                    startLogin(phoneNumber, pwd);
                }
            }
        }
    }


    private void startLogin(final String phoneNumber, final String pwd) {
        // CookieUtils places the phone number and password into the URL, which is then sent as a
        // GET.
        String loginUrl = CookieUtils.getAccountLogin(phoneNumber, pwd);
        // The request is tagged with this activity, which gives OkHttpUtils a tag to identify it
        // by.
        OkHttpUtils.get().url(loginUrl).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugUtils.e("Login:Exception = " + e.getMessage());
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                msg.what = WHAT_LOGIN_ERROR;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                ServerReturnModel accountLoginModel = JsonUtils.parseObject(response, ServerReturnModel.class);
                // an empty or unparseable body fails the login
                if (accountLoginModel != null && accountLoginModel.status == 1) {
                    //登陆成功
                    LoginManager.spSaveData(activity, accountLoginModel, "", phoneNumber);
                    // Account logins are saved with an empty platform and the phone number, the
                    // reverse of the QQ and WeChat calls, which pass a platform and an empty
                    // string.
                    SPUtils.put(activity, "islogined", true);
                    mHandler.sendEmptyMessage(WHAT_LOGIN_SUCCESS);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = accountLoginModel != null ? accountLoginModel.info : null;
                    msg.what = WHAT_LOGIN_ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


    private void finishActivity() {
        // The screen closes 500 ms after the success message is handled, not at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginWithAccount.this.finish();
            }
        }, 500);
    }

    /**
     * Every outcome, success or failure, posts a new EventModule carrying the flag to the default
     * EventBus.
     */
    private void sendLoginMsg(boolean isSuccess) {
        DebugUtils.e("isSuccess = " + isSuccess);
        EventModule eventModule = new EventModule(isSuccess);
        EventBus.getDefault().post(eventModule);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code of the QQ login result
        if (requestCode == Constants.REQUEST_LOGIN) {
            // A screen made again while QQ was open has no manager: the SDK answers its own listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginManager != null ? qqLoginManager.getIuListener() : null);
        }
    }

    @Override
    public void onBackPressed() {
        // While a progress dialog is showing, back only hides it; a second press then leaves the
        // screen.
        if (ProgressUtil.isShowing()) {
            ProgressUtil.hideProgress();
        } else {
            super.onBackPressed();
        }
    }
}
