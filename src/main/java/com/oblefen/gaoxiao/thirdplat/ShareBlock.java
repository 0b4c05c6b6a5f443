/*
 * Holds the WeChat app id and secret and the QQ app id as one shared object for the QQ and WeChat
 * code. Each field starts from a PlatContacts value until initWeChat, initQQ or a setter replaces
 * it. The values must be set before they are read: WechatHandlerActivity reads the WeChat id and
 * secret when it exchanges a login code.
 */
package com.oblefen.gaoxiao.thirdplat;

import com.oblefen.gaoxiao.thirdplat.utils.PlatContacts;

/**
 * 描述：分享信息配置
 */

public class ShareBlock {
    private static ShareBlock mShareBlock = null;

    private String mWeChatAppId = PlatContacts.WECHAT_APP_ID;
    private String mWechatSecret = PlatContacts.WECHAT_SECRET;
    private String mQQAppId = PlatContacts.QQ_APP_ID;

    private ShareBlock() {
    }

    public static ShareBlock getInstance() {
        // The object is created on the first call and every later call returns it, so values set
        // by one caller are seen by all.
        if (mShareBlock == null) {
            mShareBlock = new ShareBlock();
        }
        return mShareBlock;
    }

    public void initWeChat(String weChatAppId, String wechatSecret) {
        this.mWeChatAppId = weChatAppId;
        this.mWechatSecret = wechatSecret;
    }

    public void initQQ(String qqAppId) {
        this.mQQAppId = qqAppId;
    }

    public String getWeChatAppId() {
        return mWeChatAppId;
    }

    public void setWeChatAppId(String weChatAppId) {
        this.mWeChatAppId = weChatAppId;
    }

    public String getWechatSecret() {
        return mWechatSecret;
    }

    public void setWechatSecret(String wechatSecret) {
        this.mWechatSecret = wechatSecret;
    }

    public String getQQAppId() {
        return mQQAppId;
    }

    public void setQQAppId(String qqAppId) {
        this.mQQAppId = qqAppId;
    }
}
