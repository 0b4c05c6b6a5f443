/*
 * Runs QQ login in two steps. Authorization is answered through mIuListener, which stores the
 * token and openid and hands them to the Tencent instance. It then requests the profile through
 * UserInfo, and the profile JSON becomes a QQUser for the listener saved by login. A failure or
 * cancel at either step becomes onError or onCancel on that same listener.
 */
package com.oblefen.gaoxiao.thirdplat.qq;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.thirdplat.ShareBlock;
import com.oblefen.gaoxiao.thirdplat.data.QQUser;
import com.oblefen.gaoxiao.thirdplat.listener.ILoginManager;
import com.oblefen.gaoxiao.thirdplat.listener.PlatformActionListener;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 描述：QQ登录。授权结果经 Tencent.onActivityResultData(..., getIuListener()) 回到这里，
 * 保存 qqtoken、qqopenid 后再取用户信息，以 QQUser 交给调用者
 */
public class QQLoginManager implements ILoginManager {
    private Activity mActivity;
    private Tencent mTencent;
    private PlatformActionListener mPlatformActionListener;

    private IUiListener mIuListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject json = (JSONObject) o;
            String token = json.optString("access_token");
            String expires = json.optString("expires_in");
            String openid = json.optString("openid");
            // An answer without a token or openid becomes an error built from the reply's ret and
            // msg, with -1 when ret is absent. In that case nothing is stored and no profile is
            // requested.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openid)) {
                onError(new UiError(json.optInt("ret", -1), json.optString("msg"), null));
                return;
            }
            SPUtils.put(mActivity, "qqtoken", token);
            SPUtils.put(mActivity, "qqopenid", openid);
            // The session must be set on the Tencent instance before getUserInfo, which builds its
            // UserInfo from mTencent.getQQToken().
            mTencent.setAccessToken(token, expires);
            mTencent.setOpenId(openid);
            getUserInfo();
        }

        @Override
        public void onError(UiError uiError) {
            // Callbacks of the authorization step check for a listener, but those of the profile
            // step call it directly, so login must be given a non-null listener.
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError();
            }
        }

        @Override
        public void onCancel() {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onCancel();
            }
        }
    };

    public QQLoginManager(Activity activity) {
        mActivity = activity;
        mTencent = Tencent.createInstance(ShareBlock.getInstance().getQQAppId(), activity.getApplicationContext());
    }

    @Override
    public void login(PlatformActionListener listener) {
        // The listener is saved before the SDK call, because every later callback reads it from
        // this field.
        mPlatformActionListener = listener;
        mTencent.login(mActivity, "get_simple_userinfo", mIuListener);
    }

    public Tencent getTencent() {
        return mTencent;
    }

    public IUiListener getIuListener() {
        return mIuListener;
    }

    private void getUserInfo() {
        new UserInfo(mActivity, mTencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // fastjson fills the QQUser fields by matching JSON key names.
                QQUser qqUser = JSON.parseObject(o.toString(), QQUser.class);
                // ret 0 marks a good profile; any other code is reported only as onError, and its
                // msg is dropped.
                if (qqUser.ret == 0) {
                    mPlatformActionListener.onComplete(qqUser);
                } else {
                    mPlatformActionListener.onError();
                }
            }

            @Override
            public void onError(UiError uiError) {
                mPlatformActionListener.onError();
            }

            @Override
            public void onCancel() {
                mPlatformActionListener.onCancel();
            }
        });
    }
}
