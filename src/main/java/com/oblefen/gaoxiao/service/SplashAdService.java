/*
 * Refreshes the splash ad each time the service is started. It requests the splash JSON, and on
 * status 1 it passes the reply's data through mHandler to compareAndSaveAD_Url. That method
 * updates the stored splash_adurl and, when needed, downloads the ad image. Once the image is
 * saved, its file path goes into SharedPreferences under adimgpath and the handler stops the
 * service. Request errors and bad statuses also stop the service through the handler, while a
 * failed image request stops it directly from its callback.
 */
package com.oblefen.gaoxiao.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.ImageFactoryUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;

/**
 * 后台下载广告页面数据，保存到SP和本地
 */
public class SplashAdService extends Service {
    /**
     * Message codes for mHandler: splash request failed, splash data received, image saved.
     */
    private static final int WHAT_SPLAHS_ERROR = 0;
    private static final int WHAT_SPLAHS_SUCCESS = 1;
    private static final int WHAT_DOWNLOAD_SUCCESS = 2;


    /**
     * Starts false in every new instance, so the first compare on a fresh service always downloads
     * the image. It turns true only after the image path has been saved.
     */
    private boolean downLoadSuccess = false;

    /**
     * Created while the service is being constructed, so it handles messages on that thread. All
     * SharedPreferences writes outside onResponse happen here, and stopSelf but for a failed image
     * download.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On error the service only stops, so previously saved ad values stay as they were.
                case WHAT_SPLAHS_ERROR:
                    SplashAdService.this.stopSelf();
                    break;
                case WHAT_SPLAHS_SUCCESS:
                    ServerReturnModel.ModelData dataBean = (ServerReturnModel.ModelData) msg.obj;
                    compareAndSaveAD_Url(dataBean.imageLink,dataBean.url);
                    break;
                // After a successful image save the service stops itself.
                case WHAT_DOWNLOAD_SUCCESS:
                    downLoadSuccess = true;
                    SplashAdService.this.stopSelf();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so work starts only from onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command issues a fresh splash request, even while a request from an earlier
        // start is still running.
        getSplashImage();
        return super.onStartCommand(intent, flags, startId);
    }

    private void getAdBitmap(final String url) {
        // Tagged with this service and given a 5000 ms connect timeout; the response arrives
        // already decoded as a Bitmap.
        OkHttpUtils.get().url(url).tag(this).build().connTimeOut(5000).execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed download stops the service here rather than through mHandler. The
                // stored adimglink keeps the new value that compareAndSaveAD_Url already wrote.
                downLoadSuccess = false;
                stopSelf();
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                try {
                    if (response != null) {
                        // saveBitmap writes the image and returns its path; an empty or null path
                        // means nothing usable was saved.
                        String imgPath = ImageFactoryUtils.saveBitmap(SplashAdService.this, response);
                        if (!TextUtils.isEmpty(imgPath)) {
                            // The path is stored before WHAT_DOWNLOAD_SUCCESS is posted, so
                            // adimgpath already points to the new file when the service stops.
                            SPUtils.put(SplashAdService.this, "adimgpath", imgPath);
                            mHandler.sendEmptyMessage(WHAT_DOWNLOAD_SUCCESS);

                        } else {
                            downLoadSuccess = false;
                        }
                    } else {
                        downLoadSuccess = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    downLoadSuccess = false;
                }

            }
        });

    }

    private void compareAndSaveAD_Url(String adImgLink,String adUrl) {
        // SPUtils.get falls back to "" and returns an Object, so equals compares the stored value
        // with adUrl. The value is rewritten only when the two differ.
        Object splash_adurl = SPUtils.get(this,"splash_adurl","");
        if(!splash_adurl.equals(adUrl)){
            SPUtils.put(SplashAdService.this, "splash_adurl", adUrl);
        }
        //保存图片
        Object oldAdImgLink = SPUtils.get(this,"adimglink","");
        // Example: stored link A and new link A on a fresh instance gives downLoadSuccess false,
        // so A is fetched again. With new link B, the stored link becomes B and B is downloaded.
        if(!oldAdImgLink.equals(adImgLink)||!downLoadSuccess)
        {
            SPUtils.put(SplashAdService.this, "adimglink", adImgLink);
            getAdBitmap(adImgLink);
        }
    }

    private void getSplashImage() {
        String splashUrl = "http://app.gaoxiao.example/app/splash.html?app=2";
        OkHttpUtils
                .get()
                .url(splashUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mHandler.sendEmptyMessage(WHAT_SPLAHS_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            //解析数据
                            ServerReturnModel appSplashBean = JSON.parseObject(response, ServerReturnModel.class);
                            // A null parse result or any status other than 1 is handled like a
                            // network error, which stops the service.
                            if (appSplashBean != null && appSplashBean.status == 1) {
                                Message msg = Message.obtain();
                                // Only the data record is passed on; the handler reads its
                                // imageLink and url.
                                msg.obj = appSplashBean.data;
                                msg.what = WHAT_SPLAHS_SUCCESS;
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(WHAT_SPLAHS_ERROR);
                            }
                        } catch (Exception e) {
                            // A parse exception is only printed. No message is posted, so the
                            // handler does not run for this start.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
