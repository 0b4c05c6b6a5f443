/*
 * Shares a ShareContentWebpage through the QQ SDK. Type 1 sends a default message to a QQ friend,
 * and every other type sends an image-and-text post to Qzone. Both paths copy the title, summary
 * and target URL into a Bundle and add the image URL when it is not empty. The content's Bitmap is
 * not used here.
 */
package com.oblefen.gaoxiao.thirdplat.qq;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblefen.gaoxiao.thirdplat.ShareBlock;
import com.oblefen.gaoxiao.thirdplat.data.ShareContentWebpage;
import com.oblefen.gaoxiao.thirdplat.listener.IShareManager;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 描述：QQ分享网页，type 1 分享给QQ好友，0 分享到QQ空间；结果以提示告诉用户
 */
public class QQShareManager implements IShareManager {
    private Activity mActivity;
    private Tencent mTencent;

    /**
     * One listener serves both targets. It only tells the user the outcome through a toast, with
     * the SDK's message on failure, and reports nothing to the caller.
     */
    private IUiListener mShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("分享失败：" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }
    };

    public QQShareManager(Activity activity) {
        mActivity = activity;
        mTencent = Tencent.createInstance(ShareBlock.getInstance().getQQAppId(), activity.getApplicationContext());
    }

    @Override
    public void share(ShareContentWebpage content, int type) {
        Bundle params = new Bundle();
        if (type == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.getContent());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.getUrl());
            // With no image URL, the key is left out altogether.
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, content.getImageUrl());
            }
            mTencent.shareToQQ(mActivity, params, mShareListener);
        } else {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, content.getTitle());
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content.getContent());
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, content.getUrl());
            // Qzone takes a list of image URLs rather than one string, so the single URL goes into
            // an ArrayList, which stays empty when there is none.
            ArrayList<String> images = new ArrayList<String>();
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                images.add(content.getImageUrl());
            }
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
            mTencent.shareToQzone(mActivity, params, mShareListener);
        }
    }
}
