/*
 * Receives WeChat SDK callbacks for login and share. For a successful login it trades the auth
 * code for an access token and openid, stores both, fetches the user profile and reports the
 * result to the listener held by WechatLoginManager. handleIntent dispatches each incoming intent
 * to onReq or onResp, and the screen finishes right after dispatch. The two HTTP callbacks
 * therefore run after finish, using the context kept in mContext. Share responses are only logged.
 */
package com.oblefen.gaoxiao.thirdplat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.oblefen.gaoxiao.thirdplat.data.AccessTokenResult;
import com.oblefen.gaoxiao.thirdplat.data.WeChartUserInfoResult;
import com.oblefen.gaoxiao.thirdplat.listener.PlatformActionListener;
import com.oblefen.gaoxiao.thirdplat.wechat.WechatLoginManager;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：获取微信的授权信息
 */

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {
    /**
     * saveWechatData2Sp uses this field as its context when the token response arrives.
     */
    private WechatHandlerActivity mContext;
    /**
     * Both base addresses end with "?", so each query string is appended directly after them.
     */
    private static final String ACCTOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    private static final String GET_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo?";
    private IWXAPI mIWXAPI;
    private PlatformActionListener mPlatformActionListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // If WechatLoginManager has no IWXAPI yet, this is null: nothing is dispatched and the
        // screen just closes.
        mIWXAPI = WechatLoginManager.getIWXAPI();
        // Any exception from handleIntent is caught, so finish below still runs.
        try {
            if (mIWXAPI != null) {
                mIWXAPI.handleIntent(getIntent(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent returns the new intent rather than the one that
        // first started the screen.
        setIntent(intent);
        if (mIWXAPI != null) {
            mIWXAPI.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; every type just closes the screen.
        switch (req.getType()) {
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        // 只有登录的回应交给登录的回调，分享的回应不影响登录状态
        mPlatformActionListener = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH ? WechatLoginManager.getPlatformActionListener() : null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                // ERR_OK on a login starts the token exchange, which reports to the listener
                // later. ERR_OK on a share only logs.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    getAccessToken(resp, mPlatformActionListener);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消发送";
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError();
                }
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError();
                }
                break;
            default:
                // Any error code not listed above counts as a failure.
                result = "位置错误";
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError();
                }
                break;
        }
        // Logs only the response type and the result text.
        DebugUtils.e("onResp:result = baseresp.getType = " + resp.getType() + ";result = " + result);
        finish();
    }

    /**
     * 用户换取access_token
     *
     * @param resp
     * @param listener
     */

    private void getAccessToken(BaseResp resp, final PlatformActionListener listener) {
        // The cast is valid because this method is only called for COMMAND_SENDAUTH responses.
        String code = ((SendAuth.Resp) resp).code;
        Map<String, String> options = new HashMap<String, String>();
        options.put("appid", ShareBlock.getInstance().getWeChatAppId());
        options.put("secret", ShareBlock.getInstance().getWechatSecret());
        options.put("code", code);
        options.put("grant_type", "authorization_code");
        // The app id, secret, code and grant_type are sent as query parameters of a GET request.
        String url = ACCTOKEN_URL + "appid=" + ShareBlock.getInstance().getWeChatAppId() + "&secret="
                + ShareBlock.getInstance().getWechatSecret() + "&code=" + code
                + "&grant_type=authorization_code";
        // onError below covers network failures and the connect timeout of 5000; a reply that
        // arrives but holds an error is checked in onResponse.
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtils.e("微信onError：" + e.getMessage());
                        if (listener != null) {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 响应中含有access_token，不写入日志
                        DebugUtils.e("微信onResponse");
                        // fastjson maps the JSON fields onto AccessTokenResult by name.
                        AccessTokenResult accessTokenResult = JSON.parseObject(response, AccessTokenResult.class);
                        String accessToken = accessTokenResult.access_token;
                        String openid = accessTokenResult.openid;
                        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
                            // an error reply (an expired or used code) carries none: the login fails
                            if (listener != null) {
                                listener.onError();
                            }
                            return;
                        }
                        // The token and openid are stored before the profile request, so they stay
                        // saved even if that request fails.
                        saveWechatData2Sp(accessToken, openid);
                        getUserInfo(accessToken, openid, listener);
                    }
                });
    }

    /**
     * 保存微信的信息到SP中
     *
     * @param accessToken
     * @param openid
     */
    private void saveWechatData2Sp(String accessToken, String openid) {
        // These keys are overwritten on each login, so only the most recent token and openid are
        // kept.
        SPUtils.put(mContext, "wechattoken", accessToken);
        SPUtils.put(mContext, "wechatopenid", openid);
    }

    /**
     * 获取个人信息
     *
     * @param accessToken
     * @param openid
     * @param listener
     */
    private void getUserInfo(String accessToken, String openid, final PlatformActionListener listener) {
        // The profile request is authorised only by the token and openid appended here.
        String getUserInfoUrl = GET_USERINFO_URL + "access_token=" + accessToken + "&openid=" + openid;
        OkHttpUtils
                .get()
                .url(getUserInfoUrl)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The profile is parsed into WeChartUserInfoResult, the type that
                        // TestPlatActivity casts the onComplete result to.
                        WeChartUserInfoResult weChatUserInfo = JSON.parseObject(response, WeChartUserInfoResult.class);
                        // an error reply (an expired token) carries no openid: the login fails
                        if (TextUtils.isEmpty(weChatUserInfo.openid)) {
                            if (listener != null) {
                                listener.onError();
                            }
                            return;
                        }
                        // onComplete is reached only when the reply holds an openid.
                        if (listener != null) {
                            listener.onComplete(weChatUserInfo);
                        }
                    }
                });
    }
}
