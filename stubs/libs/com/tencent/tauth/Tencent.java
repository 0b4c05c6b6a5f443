/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (a sign-in service no registry serves). It
 * opens no QQ app and no screen; every answer reaches the IUiListener on the main looper.
 *
 * API for the app's QQ managers:
 *   Tencent t = Tencent.createInstance(appId, context);      // a new instance without a session
 *   t.login(activity, "all", listener);  // signs the stand-in's user of appId in and answers
 *       onComplete(JSONObject {ret:0, openid, access_token, expires_in (seconds), msg}); the session
 *       is valid once the app sets that token and openid, so a cancel leaves none. The answer goes
 *       out on the main looper, or earlier through
 *       Tencent.onActivityResultData(Constants.REQUEST_LOGIN, resultCode, data, listener).
 *   t.isSessionValid(), t.logout(context), t.getQQToken(),
 *   t.setOpenId(openid), t.setAccessToken(token, expiresIn)
 *   new com.tencent.connect.UserInfo(context, t.getQQToken()).getUserInfo(listener)
 *       -> onComplete(JSONObject {ret, msg, nickname, figureurl, figureurl_1, figureurl_2,
 *          figureurl_qq_1, figureurl_qq_2})
 *   t.shareToQQ(activity, bundle, listener) / t.shareToQzone(activity, bundle, listener), keys in
 *       com.tencent.connect.share.QQShare / QzoneShare: onComplete(JSONObject {ret:0}) when the
 *       bundle has a title and a target URL, else onError(UiError).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class Tencent {
    private static final String EXPIRES_IN = "7776000";
    /** A login answered neither on the main looper nor through onActivityResultData yet. */
    private static JSONObject sPendingLogin;
    private static IUiListener sPendingListener;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            String openId = md5("openid:" + mToken.getAppId());
            String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sPendingLogin = new JSONObject()
                    .put("ret", 0)
                    .put("openid", openId)
                    .put("access_token", accessToken)
                    .put("expires_in", Long.parseLong(EXPIRES_IN))
                    .put("msg", "");
            sPendingListener = listener;
        } catch (Exception e) {
            answer(listener, new UiError(-4, e.getMessage(), null));
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverLogin(Activity.RESULT_OK, null);
            }
        });
        return 0;
    }

    /** Hands a login's answer to listener; true when requestCode is the login's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN) return false;
        deliverLogin(resultCode, listener);
        return true;
    }

    private static void deliverLogin(int resultCode, IUiListener listener) {
        JSONObject response = sPendingLogin;
        IUiListener target = listener != null ? listener : sPendingListener;
        sPendingLogin = null;
        sPendingListener = null;
        if (response == null || target == null) return;
        if (resultCode == Activity.RESULT_CANCELED) target.onCancel();
        else target.onComplete(response);
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public void logout(Context context) {
        mToken.setOpenId(null);
        mToken.setAccessToken(null, null);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params.getString(QQShare.SHARE_TO_QQ_TITLE), params.getString(QQShare.SHARE_TO_QQ_TARGET_URL), listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params.getString(QzoneShare.SHARE_TO_QQ_TITLE), params.getString(QzoneShare.SHARE_TO_QQ_TARGET_URL), listener);
    }

    private void share(String title, String targetUrl, IUiListener listener) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
            answer(listener, new UiError(-6, "title and targetUrl are required", null));
            return;
        }
        try {
            answer(listener, new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            answer(listener, new UiError(-4, e.getMessage(), null));
        }
    }

    /** Gives listener the answer (a JSONObject or a UiError) on the main looper. */
    public static void answer(final IUiListener listener, final Object answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof UiError) listener.onError((UiError) answer);
                else listener.onComplete(answer);
            }
        });
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
