package com.oblefen.gaoxiao.thirdplat.listener;

import com.oblefen.gaoxiao.thirdplat.data.ShareContentWebpage;

/**
 * 描述：第三方分享，type 由各平台定义（微信 0 好友 1 朋友圈；QQ 1 好友 0 QQ空间）
 */
public interface IShareManager {
    void share(ShareContentWebpage content, int type);
}
