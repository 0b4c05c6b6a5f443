/*
 * Shares a web page to WeChat. It first checks that WeChat is installed, then wraps the URL in a
 * WXWebpageObject inside a WXMediaMessage with title, description and an optional thumbnail. The
 * message is sent to a chat or to Moments depending on type, and the user hears through a toast
 * only when WeChat is missing or the send fails.
 */
package com.oblefen.gaoxiao.thirdplat.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.oblefen.gaoxiao.thirdplat.ShareBlock;
import com.oblefen.gaoxiao.thirdplat.data.ShareContentWebpage;
import com.oblefen.gaoxiao.thirdplat.listener.IShareManager;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述：微信分享网页，type 0 分享给好友，1 分享到朋友圈
 */
public class WechatShareManager implements IShareManager {
    private static final int THUMB_SIZE = 120;
    private IWXAPI mIWXAPI;

    public WechatShareManager(Context context) {
        String appId = ShareBlock.getInstance().getWeChatAppId();
        mIWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        mIWXAPI.registerApp(appId);
    }

    @Override
    public void share(ShareContentWebpage content, int type) {
        if (!mIWXAPI.isWXAppInstalled()) {
            ToastUtils.show("请您安装微信之后分享");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        Bitmap image = content.getImage();
        if (image != null) {
            // 缩略图不能超过 WXMediaMessage.THUMB_LENGTH_LIMIT
            msg.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-stamped transaction string tells this request apart from others.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only type 1 goes to Moments; any other value, not just 0, goes to a chat.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return means the request never reached WeChat, so the user is told at once.
        if (!mIWXAPI.sendReq(req)) {
            ToastUtils.show("微信分享失败");
        }
    }
}
