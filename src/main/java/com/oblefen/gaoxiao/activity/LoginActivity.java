/*
 * Runs the login screen: login by phone number with an SMS code, plus QQ and WeChat login. onClick
 * checks the input and starts a request. The network and platform callbacks post a WHAT_ code to
 * mHandler, which hides the progress dialog, shows a toast, records the islogined flag and posts
 * an EventModule on EventBus. A successful login also saves account data to preferences and closes
 * the screen after a short delay. SMS login sends phoneNum, and only the send-code click sets that
 * field.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.oblefen.gaoxiao.view.CountDownButtonHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for all eight views registered in initListener and tells them apart
 * by id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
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
    @Bind(R.id.btn_send_code)
    Button mBtnSendCode;
    @Bind(R.id.et_versionCode)
    EditText mEtVerifyCode;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.account_register)
    TextView mAccountRegister;
    @Bind(R.id.login_wechat_layout)
    FrameLayout mLoginWechat;
    @Bind(R.id.login_qq_layout)
    FrameLayout mLoginQq;
    @Bind(R.id.login_115_layout)
    FrameLayout mLogin115;
    /**
     * Drives the send-code button's countdown. It is built once in initData and started again by
     * each valid send-code click.
     */
    private CountDownButtonHelper countDown;
    /**
     * Set on every send-code click before any check. startSmsLogin sends this value.
     */
    private String phoneNum;


    /**
     * Message codes for mHandler. Each callback sends one, and handleMessage picks the toast and
     * follow-up steps by it, so the values must stay distinct.
     */
    private static final int WHAT_LOGIN_ERROR = 0;
    private static final int WHAT_LOGIN_SUCCESS = 1;
    private static final int WHAT_QQ_ERROR = 2;
    private static final int WHAT_QQ_OK = 3;
    private static final int WHAT_WECHAT_ERROR = 4;
    private static final int WHAT_WECHAT_OK = 5;
    private static final int WHAT_CODE_OK = 6;
    private static final int WHAT_CODE_ERROR = 7;
    /**
     * Created on the first QQ click and reused after that, which lets onActivityResult pass its
     * listener to the QQ SDK. It stays null until that first click.
     */
    private QQLoginManager qqLoginManager;
    /**
     * Holds this activity, set in initView, so the anonymous callbacks can pass it as a Context.
     */
    private LoginActivity activity;
    /**
     * Replaced by a new instance on every WeChat click.
     */
    private WechatLoginManager wechatLoginManager;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        activity = this;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void initData() {
        mTitleTextCenter.setText(UIUtils.getString(R.string.mine));
        mTitleTextRight.setText(UIUtils.getString(R.string.register));

        // Passes the button, its idle label and the numbers 60 and 1 to CountDownButtonHelper
        // unchanged. The one helper serves every send-code click.
        countDown = new CountDownButtonHelper(mBtnSendCode, "发送验证码", 60, 1);
    }

    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);
        mTitleTextRight.setOnClickListener(this);
        mAccountRegister.setOnClickListener(this);
        mLoginWechat.setOnClickListener(this);
        mLoginQq.setOnClickListener(this);
        mLogin115.setOnClickListener(this);
        mBtnSendCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case here, such as the portrait or the phone icon, do nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                // First an empty check, then a format check. Only a number that passes both
                // reaches startSmsLogin, which then checks the code field.
                String phone = mEtPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (UIUtils.isPhoneNumber(this, phone)) {
                    startSmsLogin();
                } else {
                    ToastUtils.show("手机号码有误，请重新输入...");
                }
                break;
            case R.id.btn_send_code:

                // Stored before validation, so an empty or invalid number still replaces the
                // previous value.
                phoneNum = mEtPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (UIUtils.isPhoneNumber(this, phoneNum)) {
                    // The countdown starts and focus moves to the code field before the request
                    // goes out, so both happen even if sending fails. The outcome arrives later as
                    // WHAT_CODE_OK or WHAT_CODE_ERROR.
                    startCountDown();
                    mEtVerifyCode.requestFocus();
                    String sendSmsUrl = CookieUtils.getSendsmsUrl(phoneNum, Contacts.SMS_TYPE_LOGIN);
                    requestSmsCode(sendSmsUrl);
                } else {
                    ToastUtils.show("手机号码有误，请重新输入...");
                }

                break;
            case R.id.account_register:
                // Opens account login and closes this screen. The title's register link keeps this
                // screen open instead.
                UIHelper.startLoginWithAccount(activity);
                finish();
                break;
            case R.id.iv_title_Back:
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            case R.id.login_wechat_layout:
                // Builds the manager before the static IWXAPI is read. If WeChat is not installed,
                // the click ends with a toast and no progress dialog.
                wechatLoginManager = new WechatLoginManager(activity);
                IWXAPI api = WechatLoginManager.getIWXAPI();
                if (!api.isWXAppInstalled()) {
                    ToastUtils.show("请您安装微信之后登陆");
                    return;
                }
                if (wechatLoginManager != null) {
                    ProgressUtil.showProgress(activity);
                    // The progress dialog shown here is hidden when mHandler handles any code.
                    weChatPlatLogin();
                }
                break;
            case R.id.login_qq_layout:
                if (qqLoginManager == null) {
                    qqLoginManager = new QQLoginManager(this);
                }
                // A live QQ session is logged out first, so the click starts a fresh login.
                if (qqLoginManager.getTencent().isSessionValid()) {
                    qqLoginManager.getTencent().logout(activity);
                }
                // The progress dialog stays up until a QQ code reaches mHandler or the back key
                // hides it.
                ProgressUtil.showProgress(activity);
                qqLogin(qqLoginManager);
                break;
            case R.id.login_115_layout:
                // The 115 entry only shows a toast.
                ToastUtils.show("正在努力开发中...");
                break;
            case R.id.title_text_right:
                UIHelper.startRegisterActivity(activity);
                break;

        }
    }

    /**
     * 请求发送短信验证码
     */
    private void requestSmsCode(String url) {
        // Uses a 5000 ms connection timeout. A transport error, an unparseable body and any status
        // other than 1 all become WHAT_CODE_ERROR, and no server text is passed on.
        OkHttpUtils.get().url(url).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mHandler.sendEmptyMessage(WHAT_CODE_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                ServerReturnModel model = JsonUtils.parseObject(response, ServerReturnModel.class);
                if (model!=null&&model.status==1) {
                    mHandler.sendEmptyMessage(WHAT_CODE_OK);
                }else {
                    mHandler.sendEmptyMessage(WHAT_CODE_ERROR);
                }
            }
        });
    }

    private void startCountDown() {

        // The listener is set again before every start and its body is empty, so the end of the
        // countdown triggers nothing here.
        countDown.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
            }
        });
        countDown.start();
    }

    /**
     * Error and cancel from the QQ platform both post WHAT_QQ_ERROR without text, which gives the
     * failure toast and a failed EventModule.
     */
    private void qqLogin(QQLoginManager qqLoginManager) {

        qqLoginManager.login(new PlatformActionListener() {
            @Override
            public void onComplete(AccountResult accountResult) {
                QQUser qqUser = (QQUser) accountResult;
                DebugUtils.e("qqUser:" + qqUser.toString());
                String qq_token = (String) SPUtils.get(activity, "qqtoken", "");
                String qq_openid = (String) SPUtils.get(activity, "qqopenid", "");

                // Goes on only when there is a user and both stored values under qqtoken and
                // qqopenid are non-empty. Otherwise no code is posted at all.
                if (qqUser != null && !TextUtils.isEmpty(qq_token) && !TextUtils.isEmpty(qq_openid)) {
                    qqPlatLogin(qqUser, qq_token, qq_openid,"qq");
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
     * Sends the QQ nickname, the figureurl_qq_1 avatar and the openid to the open-login URL with
     * type TYPE_QQ. plat is final so the callback can store it with the account data.
     */
    private void qqPlatLogin(QQUser qqUser, String qq_token, String qq_openid,final String plat) {
        String userName = qqUser.nickname;
        String userIcon = qqUser.figureurl_qq_1;
        String qqLoginUrl = CookieUtils.getOpenLogin(qq_openid, Contacts.TYPE_QQ, userIcon, userName);


        OkHttpUtils.get().url(qqLoginUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugUtils.e("Login,Exception = " + e.getMessage());

                Message msgError = Message.obtain();
                msgError.what = WHAT_QQ_ERROR;
                // The exception text travels in obj and becomes the end of the failure toast.
                msgError.obj = e.getMessage();
                mHandler.sendMessage(msgError);
            }

            @Override
            public void onResponse(String response, int id) {
                DebugUtils.e("Login,response = " + response);

                ServerReturnModel accountLoginModel = JsonUtils.parseObject(response, ServerReturnModel.class);
                // Only status 1 is success; an empty or unparseable body fails. QQ results are
                // stored through LoginManager.spSaveData with the platform name and an empty phone.
                if (accountLoginModel != null && accountLoginModel.status == 1) {

                    // islogined is written before the account data is saved and before the handler
                    // is told.
                    SPUtils.put(activity, "islogined", true);
                    LoginManager.spSaveData(activity,accountLoginModel,plat,"");
                    mHandler.sendEmptyMessage(WHAT_QQ_OK);
                } else {
                    mHandler.sendEmptyMessage(WHAT_QQ_ERROR);
                }
            }
        });
    }

    //微信登录
    private void weChatPlatLogin() {
        // Same pattern as qqLogin: error and cancel both post WHAT_WECHAT_ERROR with no text.
        wechatLoginManager.login(new PlatformActionListener() {
            @Override
            public void onComplete(AccountResult accountResult) {
                WeChartUserInfoResult weChartUserInfoResult = (WeChartUserInfoResult) accountResult;

                String wechatToken = (String) SPUtils.get(activity, "wechattoken", "");
                String wechatOpenid = (String) SPUtils.get(activity, "wechatopenid", "");

                // Goes on only when there is a result and both values under wechattoken and
                // wechatopenid are non-empty. Otherwise no code is posted.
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

    /**
     * The openid, avatar and nickname in the request all come from the user-info result, with type
     * TYPE_WECHAT.
     */
    private void weChatLogin(WeChartUserInfoResult weChartUserInfoResult, final String wechatToken, final String wechatOpenid) {
        String nickName = weChartUserInfoResult.nickname;
        String openId = weChartUserInfoResult.openid;

        String userIcon = weChartUserInfoResult.headimgurl;
        String wechatUrl = CookieUtils.getOpenLogin(openId, Contacts.TYPE_WECHAT, userIcon, nickName);


        OkHttpUtils.get().url(wechatUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msgError = Message.obtain();
                msgError.obj = e.getMessage();
                msgError.what = WHAT_WECHAT_ERROR;
                mHandler.sendMessage(msgError);
            }

            @Override
            public void onResponse(String response, int id) {
                DebugUtils.e("微信登录返回数据:" + response);
                ServerReturnModel model = JsonUtils.parseObject(response, ServerReturnModel.class);

                // An empty or unparseable body fails the login.
                if (model == null) {
                    mHandler.sendEmptyMessage(WHAT_WECHAT_ERROR);
                } else {
                    // data is read before the status check but only used when the status is 1.
                    ServerReturnModel.ModelData modelData = model.data;
                    if (model.status == 1) {
                        saveData2SP(modelData,"wechat");
                        mHandler.sendEmptyMessage(WHAT_WECHAT_OK);
                    } else {
                        // When the status is not 1, the server's info text becomes the end of the
                        // failure toast.
                        Message msg = Message.obtain();
                        msg.obj = model.info;
                        msg.what = WHAT_WECHAT_ERROR;
                        mHandler.sendMessage(msg);
                    }
                }

            }
        });
    }

    /**
     * Writes six preference keys directly, while the QQ and SMS paths go through
     * LoginManager.spSaveData. modelData must be non-null because each field is read from it.
     */
    private void saveData2SP(ServerReturnModel.ModelData modelData, String plat) {
        SPUtils.put(activity, "islogined", true);
        SPUtils.put(activity, "user_token", modelData.token);
        SPUtils.put(activity, "user_name", modelData.nickname);
        SPUtils.put(activity, "user_plat", plat);
        SPUtils.put(activity, "user_face", modelData.face);
        SPUtils.put(activity, "user_lastlogin_time", modelData.lastlogintime);
    }

    /**
     * Built without a Looper, so it runs on the looper of the thread that creates the activity.
     * Every code first calls hideProgress, including the two code results for which no dialog was
     * shown.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ProgressUtil.hideProgress();
            switch (msg.what) {
                // Failure codes set islogined to false and post a failed EventModule. When obj
                // carries text, it is appended to the toast.
                case WHAT_QQ_ERROR:
                    String errorMsg = "";
                    if (msg != null) {
                        errorMsg = (String) msg.obj;
                    }
                    SPUtils.put(activity, "islogined", false);
                    ToastUtils.show("QQ登录失败：" + errorMsg);
                    sendLoginMsg(false);
                    break;
                // Success codes post a successful EventModule and close the screen 500 ms later.
                case WHAT_QQ_OK:
                    ToastUtils.show("QQ登录成功");
                    sendLoginMsg(true);
                    finishActivity();
                    break;

                case WHAT_WECHAT_ERROR:
                    String error = "";
                    if (msg != null) {
                        error = (String) msg.obj;
                    }
                    SPUtils.put(activity, "islogined", false);
                    ToastUtils.show("微信登录失败：" + error);
                    sendLoginMsg(false);
                    break;
                case WHAT_WECHAT_OK:
                    ToastUtils.show("微信登录成功");
                    sendLoginMsg(true);
                    finishActivity();
                    break;
                // For SMS failure, the obj string itself is the whole toast.
                case WHAT_LOGIN_ERROR:
                    String errorResult = (String) msg.obj;
                    ToastUtils.show(errorResult);
                    SPUtils.put(activity, "islogined", false);
                    sendLoginMsg(false);
                    break;
                case WHAT_LOGIN_SUCCESS:
                    // SMS success opens the home screen before posting the event and closing this
                    // screen.
                    UIHelper.showHome(activity);
                    sendLoginMsg(true);
                    finishActivity();
                    break;
                // Code results only show a toast; the countdown keeps running either way.
                case WHAT_CODE_OK:
                    ToastUtils.show("验证码已经发送,请注意查收...");
                    break;
                case WHAT_CODE_ERROR:
                    ToastUtils.show("发送验证码失败");
                    break;

            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 登录回调的请求码
        if (requestCode == Constants.REQUEST_LOGIN) {
            // A screen made again while QQ was open has no manager: the SDK answers its own listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginManager != null ? qqLoginManager.getIuListener() : null);
        }

    }

    @Override
    public void onBackPressed() {
        // A back press while the progress dialog shows only hides it; the next press leaves the
        // screen.
        if (ProgressUtil.isShowing()) {
            ProgressUtil.hideProgress();
        } else {
            super.onBackPressed();
        }
    }

    private void finishActivity() {
        // Posting through mHandler queues finish on the handler's looper 500 ms later, after the
        // toast has been shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);

    }

    private void sendLoginMsg(boolean isSuccess) {
        // Subscribers to EventModule on the default bus receive the success flag. Here it is
        // always posted from handleMessage.
        EventModule eventModule = new EventModule(isSuccess);
        EventBus.getDefault().post(eventModule);
    }

    private void startSmsLogin() {
        // The code is not trimmed, unlike the phone number, and only emptiness is checked before
        // sending.
        String code = mEtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码...");
        } else {

            // Sends phoneNum and the code with a 5000 ms connection timeout.
            String url = CookieUtils.getSmsLoginUrl(phoneNum, code);
            OkHttpUtils.get().url(url).build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport error posts WHAT_LOGIN_ERROR without a message text.
                    mHandler.sendEmptyMessage(WHAT_LOGIN_ERROR);
                }

                @Override
                public void onResponse(String response, int id) {
                    DebugUtils.e("SMS登录："+response);
                    ServerReturnModel accountLoginModel = JsonUtils.parseObject(response, ServerReturnModel.class);
                    // On status 1, the data is saved with an empty platform and the phone number.
                    // Otherwise the server's info text, if any, becomes the toast.
                    if (accountLoginModel != null && accountLoginModel.status == 1) {

                        LoginManager.spSaveData(activity,accountLoginModel,"",phoneNum);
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
    }
}
