/*
 * Stand-in for the QQ SDK's com.tencent.connect.UserInfo: the signed-in user of a QQToken.
 * getUserInfo answers on the main looper with the JSON fields the real service names (ret, msg,
 * nickname, figureurl, figureurl_1, figureurl_2, figureurl_qq_1, figureurl_qq_2); the stand-in's
 * user is made from the token's app id and openid. Without a valid session it answers onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (!mToken.isSessionValid()) {
            Tencent.answer(listener, new UiError(100030, "session invalid, please login", null));
            return;
        }
        try {
            String openId = mToken.getOpenId();
            String face = "http://qzapp.qlogo.cn/qzapp/" + mToken.getAppId() + "/" + openId;
            String qqFace = "http://q.qlogo.cn/qqapp/" + mToken.getAppId() + "/" + openId;
            JSONObject user = new JSONObject()
                    .put("ret", 0)
                    .put("msg", "")
                    .put("nickname", "QQ用户" + openId.substring(openId.length() - 4))
                    .put("figureurl", face + "/30")
                    .put("figureurl_1", face + "/50")
                    .put("figureurl_2", face + "/100")
                    .put("figureurl_qq_1", qqFace + "/40")
                    .put("figureurl_qq_2", qqFace + "/100");
            Tencent.answer(listener, user);
        } catch (JSONException e) {
            Tencent.answer(listener, new UiError(-4, e.getMessage(), null));
        }
    }
}
