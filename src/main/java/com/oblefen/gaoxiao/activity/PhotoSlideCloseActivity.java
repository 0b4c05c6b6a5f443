/*
 * Full-screen viewer for one picture; a swipe on the SlideCloseLayout or a tap on the picture
 * closes it, and the back key starts the layout's exit animation. initData takes the static image
 * address from the launching Intent and makes it the only entry of urlList. doBusiness sends the
 * layout's close callback to onBackPressed and gives the TouchViewPager an adapter that builds one
 * PhotoDraweeView page per address. The download and share buttons only show a toast with
 * currentUrl, the address of the page built most recently.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.view.SlideCloseLayout;
import com.oblefen.gaoxiao.view.TouchViewPager;

import java.util.ArrayList;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 自定义滑动关闭动画
 */
public class PhotoSlideCloseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are Intent extra keys: URL_TAG carries the static address shown in the pager, and
     * URL_GIF_TAG carries a second address that initData reads into gifUrl.
     */
    public static final String URL_TAG = "url_tag";
    public static final String URL_GIF_TAG = "url_gif_tag";

    @Bind(R.id.scl_pager)
    TouchViewPager mSclPager;             //展示图片地址滑动View
    @Bind(R.id.scl)
    SlideCloseLayout mSlideCloseLayout;   //整体滑动关闭动画引用
    @Bind(R.id.img_download)
    ImageButton mImgDownload;             //下载
    @Bind(R.id.img_share)
    ImageButton mImgShare;                //分享

    /**
     * Focus point for each page's image. Fresco reads it as fractions of the image size, so the
     * (0, 0) set in initView is the top-left corner.
     */
    private PointF pointF; //焦点

    /**
     * Backs the adapter; after initData it holds exactly one entry, the static address.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    private String gifUrl;      //gif图片地址
    private String staticUrl;   //静态图地址

    /**
     * Written by instantiateItem each time it builds a page, and read by both buttons; it stays
     * null until a page has been built.
     */
    private String currentUrl;  //当前显示图片地址

    @Override
    public int bindLayout() {
        // Android only accepts requestWindowFeature before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_photo_slide;
    }

    @Override
    public void initView(View view) {
        // This black decor background is the same drawable that doBusiness passes to
        // SlideCloseLayout.setGradualBackground.
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        pointF = new PointF(0, 0);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            staticUrl = intent.getStringExtra(URL_TAG);
            gifUrl = intent.getStringExtra(URL_GIF_TAG);
        }
        DebugUtils.e("staticUrl = " + staticUrl);
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike.
        if (TextUtils.isEmpty(staticUrl)) {
            ToastUtils.show("解析地址失败");
            onBackPressed();
        }
        // Clearing first keeps urlList at a single entry even if initData runs again on this
        // instance.
        if (urlList != null && urlList.size() > 0) {
            urlList.clear();
        }

        urlList.add(staticUrl);
    }

    @Override
    public void doBusiness(Context mContext) {
        //初始化动画背景
        mSlideCloseLayout.setGradualBackground(getWindow().getDecorView().getBackground());
        //设置监听，获取关闭事件并关闭当前Activity
        mSlideCloseLayout.setLayoutScrollListener(new SlideCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutClosed() {
                // A finished slide-close takes the same onBackPressed path as a tap on the photo.
                onBackPressed();
            }
        });
        mSclPager.setAdapter(new CustomPagerAdapter(this));
    }

    @Override
    protected void initListener() {
        mImgDownload.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
    }

    /**
     * 点击返回键动画效果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts SlideCloseLayout's exit animation instead of finishing directly.
        // Returning true consumes the key, so super.onKeyDown does not also run the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mSlideCloseLayout.layoutExitAnim(1000, false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_download:
                ToastUtils.show("下载地址:" + currentUrl);
                break;
            case R.id.img_share:
                ToastUtils.show("分享地址:" + currentUrl);
                break;
        }
    }

    /**
     * Builds one page per urlList entry. instantiateItem returns the inflated view itself as the
     * page key, which is why isViewFromObject can compare by identity.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            currentUrl = urlList.get(position);
            // Inflated with attachToRoot false, so the view is added to the container explicitly
            // below, as ViewPager expects before the item is returned.
            View itemView = mLayoutInflater.inflate(R.layout.slide_pager_item, container, false);

            PhotoDraweeView photoDraweeView = (PhotoDraweeView) itemView.findViewById(R.id.photo_drawee_view);

            // All pages share the one pointF instance.
            photoDraweeView.getHierarchy().setActualImageFocusPoint(pointF);
            DebugUtils.e("currentUrl = " + currentUrl);
            photoDraweeView.setPhotoUri(Uri.parse(currentUrl));
            container.addView(itemView);

            photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            return itemView;
        }

        private void setPhoto(final PhotoDraweeView photoDraweeView, String url) {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(url));
            controller.setOldController(photoDraweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null || photoDraweeView == null) {
                        return;
                    }
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoDraweeView.setController(controller.build());
        }

        /**
         * Removes the view that instantiateItem added, so pages the pager drops also leave the
         * container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

}
