package com.oblefen.gaoxiao.manager;

import android.net.Uri;

public interface FrescoBitmapCallback<T> {
    /**
     * fresco加载成功,返回bitmap
     *
     * @param imageUri 图片地址
     * @param bitmap
     */
    void onSuccess(Uri imageUri, T bitmap);


    /**
     * 加载失败
     *
     * @param imageUri
     * @param throwable
     */
    void onFailure(Uri imageUri, Throwable throwable);

    /**
     * Called when the load is cancelled, with neither an image nor an error.
     */
    void onCancel(Uri imageUri);
}
