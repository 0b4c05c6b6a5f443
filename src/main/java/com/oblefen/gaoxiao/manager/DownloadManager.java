package com.oblefen.gaoxiao.manager;

import android.graphics.Bitmap;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * Fetches one picture as a Bitmap for saving. One listener at a time, the last one set; each
 * download ends in exactly one of its callbacks, on the main thread.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private DownloadInterface downloadInterface;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadInterface(DownloadInterface downloadInterface) {
        this.downloadInterface = downloadInterface;
    }

    public void downLoadImg(String url) {
        final DownloadInterface listener = downloadInterface;
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                if (listener == null) {
                    return;
                }
                if (bitmap != null) {
                    listener.onDownloadSuccess(bitmap);
                } else {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    public interface DownloadInterface {
        void onDownloadSuccess(Bitmap bitmap);

        void onDownloadFailed();
    }
}
