/*
 * Shows one picture full screen in a zoomable PhotoDraweeView, with buttons to share its URL or
 * save it to the gallery. initData reads the picture URL, a second URL, the size and the title
 * from the launching Intent; doBusiness then loads the first URL into the view. Tapping the photo
 * closes the screen, the share button opens a ShareDialog created on first use, and the download
 * button fetches the bitmap through the DownloadManager singleton and writes it to the system
 * gallery under a random .jpg name.
 */
package com.oblefen.gaoxiao.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.manager.DownloadManager;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.FileUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class FullScreenActivity extends BaseActivity {

    /**
     * Intent extra keys read in initData; width and height default to 0 when absent.
     */
    public static final String URL_TAG = "url_tag";
    public static final String URL_GIF_TAG = "url_gif_tag";
    public static final String PIC_WIDTH = "pic_width";
    public static final String PIC_HEIGHT = "pic_height";
    public static final String PIC_TITLE = "pic_title";
    public static final int ANIMATION_DURATION = 400;

    @Bind(R.id.photo_drawee_view)
    PhotoDraweeView mPhotoDraweeView;

    @Bind(R.id.img_share)
    ImageButton mImgShare;
    @Bind(R.id.img_download)
    ImageButton mImgDownload;
    @Bind(R.id.ll_bottom_bar)
    LinearLayout mLlBottomBar;
    @Bind(R.id.progressLayout)
    RelativeLayout mProgressLayout;

    /**
     * Current state of the bottom bar; toggleBar flips it and animates the bar to match.
     */
    private boolean isBarShow = true;
    private ShareDialog shareDialog;
    private String url;
    private String gifUrl;
    private int picWidth;
    private int picHeight;
    private String picTitle;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public int bindLayout() {
        // Android accepts requestWindowFeature only before the content view is set, so this relies
        // on bindLayout being called ahead of that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_fullscreen;
    }

    @Override
    public void initView(View view) {}

    @Override
    public void doBusiness(Context mContext) {
        DebugUtils.e("largeurl =" + url);
        DebugUtils.e("largeGifurl =" + gifUrl);
        loadStaticUrl();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL_TAG);
            gifUrl = intent.getStringExtra(URL_GIF_TAG);
            picWidth = intent.getIntExtra(PIC_WIDTH, 0);
            picHeight = intent.getIntExtra(PIC_HEIGHT, 0);
            picTitle = intent.getStringExtra(PIC_TITLE);
        }
    }

    /**
     * toggleBar animates the bar only while this is true.
     */
    private boolean isImgHaveLoad = false;

    @Override
    protected void initListener() {
        mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                requestFinish();
            }
        });
        mImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first tap and reused afterward; picTitle fills both of the first
                // two share arguments and url is passed as the link.
                if (shareDialog == null)
                    shareDialog = new ShareDialog(FullScreenActivity.this);
                shareDialog.showShareDialog(picTitle, picTitle, url);
            }
        });
        mImgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });

    }

    /**
     * 开始下载图片
     */
    private void startDownload() {
        // Shows the progress layout while fetching; each callback hides it again, but only while
        // the field is still set.
        if (mProgressLayout != null )
            mProgressLayout.setVisibility(View.VISIBLE);
        // Registered before downLoadImg starts, so even a quick result reaches this callback.
        DownloadManager.getInstance().setDownloadInterface(new DownloadManager.DownloadInterface() {

            @Override
            public void onDownloadSuccess(Bitmap bitmap) {
                if(mProgressLayout != null)
                    mProgressLayout.setVisibility(View.GONE);
                // Always saved with a .jpg extension under a random name, whatever the source
                // format was.
                FileUtils.saveImageToGallery(FullScreenActivity.this, bitmap, FileUtils.getRandomFileName() + ".jpg");
                ToastUtils.showSafeToast(FullScreenActivity.this, "图片保存在系统相册中");
            }

            @Override
            public void onDownloadFailed() {
                if(mProgressLayout != null)
                    mProgressLayout.setVisibility(View.GONE);
                ToastUtils.showSafeToast(FullScreenActivity.this, "下载失败");
            }
        });
        DownloadManager.getInstance().downLoadImg(url);
    }


    /**
     * Skips finish() while the activity is already finishing, so repeated taps do not call it
     * again.
     */
    private void requestFinish() {
        if (!isFinishing()) {
            finish();
        }
    }



    /*
     * 加载静图
     */
    private void loadStaticUrl() {
        // url must be non-null: Uri.parse throws on null, which is what a launch without URL_TAG
        // would pass.
        Uri uri = Uri.parse(url);
        mPhotoDraweeView.setPhotoUri(uri);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 隐藏或显示Bottom Bar
     */
    private void toggleBar() {
        // Does nothing until isImgHaveLoad is true.
        if (isImgHaveLoad) {
            if (isBarShow) {
                isBarShow = false;
                // Slides the bar down by its height measured now: a 120-pixel bar moves from
                // translationY 0 to 120 over 400 ms, and the reverse branch brings it back to 0.
                ObjectAnimator.ofFloat(mLlBottomBar, "translationY", 0f, mLlBottomBar.getHeight()).setDuration(ANIMATION_DURATION).start();
            } else {
                isBarShow = true;
                ObjectAnimator.ofFloat(mLlBottomBar, "translationY", mLlBottomBar.getHeight(), 0f).setDuration(ANIMATION_DURATION).start();
            }
        }
    }
}
