/*
 * Shows one web address, passed in by intent extras, inside a WebView. In normal mode it has a
 * title bar; in full-screen mode it has a bottom bar for sharing the address or downloading it as
 * an image. initView reads the extras and picks which bar to show, initData sets a fallback
 * address and configures the WebView, and initListener attaches progress and error callbacks and
 * then loads the address. Page loading and image downloading share the same progress layout. On
 * destroy, WebView teardown is posted to a handler rather than done inline.
 */
package com.oblefen.gaoxiao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.manager.DownloadManager;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.FileUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.view.ClickableWebView;

/**
 * 加载wbe页面的activity
 */
public class WebActivity extends BaseActivity {

    @Bind(R.id.webview_rogressBar)
    ProgressBar mWebviewRogressBar;
    @Bind(R.id.webview)
    ClickableWebView mWebview;
    @Bind(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.img_download)
    ImageButton mImgDownload;
    @Bind(R.id.img_share)
    ImageButton mImgShare;
    @Bind(R.id.ll_bottom_bar)
    LinearLayout mLlBottomBar;

    /**
     * 传过来的链接地址
     */
    private String weburl;
    /**
     * 标题
     */
    private String picTitle;
    /**
     * 是否是全屏显示
     */
    private boolean needFullScreen;

    public static final String PIC_TITLE = "pic_title";
    /**
     * URL
     */
    public static final String WEB_URL = "web_url";
    /**
     * 图片需要全屏显示
     */
    public static final String NEED_FULLSCREEN = "need_fullscreen";


    private ShareDialog shareDialog;

    private Handler handler = new Handler();
    /**
     * Blanks the page and clears history before detaching and destroying the WebView. The null
     * check and the reset to null keep a second run from touching a destroyed view.
     */
    private Runnable releaseWebView = new Runnable() {

        @Override
        public void run() {

            if (mWebview != null) {
                mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebview.clearHistory();

                ((ViewGroup) mWebview.getParent()).removeView(mWebview);
                mWebview.destroy();
                mWebview = null;
            }

            WebActivity.this.finish();

        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(View view) {

        // Must come first: the visibility choices below read needFullScreen, and the title text is
        // set from the extras there.
        getIntentData();
        mWebview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebview.setVerticalScrollBarEnabled(false);
        // Full-screen mode hides the title bar and shows the bottom bar; normal mode does the
        // reverse. The right title text is hidden in both modes.
        mTitleTextCenter.setVisibility(needFullScreen ? View.GONE : View.VISIBLE);
        mTitleTextRight.setVisibility(View.GONE);
        mTitleLayout.setVisibility(needFullScreen ? View.GONE : View.VISIBLE);
        mLlBottomBar.setVisibility(needFullScreen ? View.VISIBLE : View.GONE);

        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Missing extras leave weburl and picTitle null and needFullScreen false.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        weburl = intent.getStringExtra(WEB_URL);
        needFullScreen = intent.getBooleanExtra(NEED_FULLSCREEN, false);
        picTitle = intent.getStringExtra(PIC_TITLE);

        mTitleTextCenter.setText(picTitle);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {

        DebugUtils.e("url = " + weburl);
        // A null or empty address falls back to a fixed page, so loadUrl and the share and
        // download actions get a non-empty address.
        if (TextUtils.isEmpty(weburl)) {
            weburl = "http://pics.example/m/pic.html";
        }
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Cached content is used whenever it is present, even if stale; the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);

        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口

        // A wide viewport together with overview mode makes the page fit the screen width when
        // first shown.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

    }


    @Override
    public void initListener() {
        /***
         * webview的回调接口，获取加载进度
         */
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (mProgressLayout != null) {
                    // At 100 the overlay is hidden. Below 100 it is shown again, which also covers
                    // a new load that starts after an earlier one finished.
                    if (newProgress == 100) {
                        mProgressLayout.setVisibility(View.GONE);
                    } else {
                        if (mProgressLayout.getVisibility() != View.VISIBLE) {
                            mProgressLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });

        /***
         * webview的回调接口，进度条的操作
         */
        mWebview.setWebViewClient(new WebViewClient() {
            // Returning true tells the WebView not to follow the link, so taps on links inside the
            // page do not navigate anywhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                // The overlay is hidden on finish whatever progress value was last reported.
                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.GONE);
                }

                ToastUtils.showSafeToast(WebActivity.this, "加载失败");
            }
        });


        // Loading happens only after both clients are set, so the first load already reports
        // progress and errors. weburl must already have been defaulted by initData.
        mWebview.loadUrl(weburl);
        // A click reported by the custom WebView closes the activity.
        mWebview.setOnClickListener(new ClickableWebView.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        //分享
        mImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on first use and then reused. Title and description both
                // take picTitle, which may be null.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(WebActivity.this);
                }
                shareDialog.showShareDialog(picTitle, picTitle, weburl);
            }
        });

        //下载
        mImgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });

    }

    /**
     * 下载图片
     */
    private void startDownload() {

        // The overlay used for page loading also signals the download, and both callbacks hide it
        // again.
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }

        // The listener is set on the shared manager instance before the download starts. A
        // successful download is saved under a random name with a .jpg suffix.
        DownloadManager.getInstance().setDownloadInterface(new DownloadManager.DownloadInterface() {
            @Override
            public void onDownloadSuccess(Bitmap bitmap) {

                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.GONE);
                }
                FileUtils.saveImageToGallery(WebActivity.this, bitmap, FileUtils.getRandomFileName()+".jpg");
                ToastUtils.showSafeToast(WebActivity.this, "图片保存在系统相册中");
            }

            @Override
            public void onDownloadFailed() {
                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.GONE);
                }
                ToastUtils.showSafeToast(WebActivity.this, "下载失败");
            }
        });
        DownloadManager.getInstance().downLoadImg(weburl);
    }

    /**
     * Posting defers WebView teardown to a later turn of the handler's message loop instead of
     * running it inside onDestroy.
     */
    private void onFinish() {
        handler.post(releaseWebView);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first pops WebView history and finishes the activity once none is left. In both
        // cases it returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
                return false;
            }else{
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        // Teardown is only posted here, so it runs after super.onDestroy returns.
        onFinish();

        super.onDestroy();
    }
}
