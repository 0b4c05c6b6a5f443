/*
 * Starts WeChat login by sending a SendAuth request for the snsapi_userinfo scope. The API object
 * and the listener sit in static fields, so the separately created WeChat callback activity can
 * reach them through the static getters. Each new instance replaces the API object, and each login
 * call replaces the listener.
 */
package com.oblefen.gaoxiao.thirdplat.wechat;

import android.content.Context;

import com.oblefen.gaoxiao.thirdplat.ShareBlock;
import com.oblefen.gaoxiao.thirdplat.listener.ILoginManager;
import com.oblefen.gaoxiao.thirdplat.listener.PlatformActionListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述：微信登录。微信的授权结果由 WechatHandlerActivity（wxapi.WXEntryActivity）收到，
 * 它通过这里保存的 IWXAPI 和 PlatformActionListener 把结果交给调用者
 */
public class WechatLoginManager implements ILoginManager {
    /**
     * Static, so it is shared by all instances and outlives the instance that created it.
     */
    private static IWXAPI mIWXAPI;
    private static PlatformActionListener mPlatformActionListener;

    public WechatLoginManager(Context context) {
        String appId = ShareBlock.getInstance().getWeChatAppId();
        mIWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        mIWXAPI.registerApp(appId);
    }

    public static IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    public static PlatformActionListener getPlatformActionListener() {
        return mPlatformActionListener;
    }

    @Override
    public void login(PlatformActionListener listener) {
        // Stored before sendReq, so it is in place when the callback activity reads it. The
        // immediate error path below also uses it.
        mPlatformActionListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "gaoxiao_login";
        // 请求没有发到微信时，微信也不会回应，直接告诉调用者
        if (!mIWXAPI.sendReq(req) && listener != null) {
            listener.onError();
        }
    }
}
