/*
 * Shows one picture with Fresco and reacts to taps on it: a static picture opens a full-screen
 * viewer, while a GIF loaded with loadGif waits on its first frame behind a play icon until
 * tapped. The load methods set isGif and the stored URL that onClick reads, so one of them must
 * run before a tap does anything useful. setShowLargeTip shows or hides a badge for large
 * pictures.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;

public class FrescoImageView extends MyFrameLayout implements View.OnClickListener {

    private View view;

    private SimpleDraweeView draweeView;  //第三方图片加载库
    private ImageView ivGif;
    private String gifUrl;
    /**
     * Chooses the tap behaviour in onClick; each load method sets it.
     */
    private boolean isGif = false;
    private String picUrl;
    private LayoutInflater inflater;
    private String picTitle;
    private FrameLayout largePicTip;
    private boolean isLargePic;

    public FrescoImageView(Context context) {
        this(context, null);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // mPointF must exist before initView, which hands it to the hierarchy; (0,0) puts the
        // focus point at the image's top-left corner.
        mPointF = new PointF(0f, 0f);
        initView(context);

        setOnClickListener(this);

    }

    private final PointF mPointF;


    public void setTitle(String picTitle) {
        this.picTitle = picTitle;
    }


    @Override
    public void onClick(View view) {

        if (draweeView == null) {
            return;
        }
        // For a GIF a tap only starts playback: once the controller has an animatable that is
        // stopped, the play icon is hidden and it starts; while there is no animatable yet, a
        // loading toast shows instead.
        if (isGif) {
            DraweeController controller = draweeView.getController();
            if (controller == null) return;
            Animatable animatable = controller.getAnimatable();

            if (animatable != null) {
                if (!animatable.isRunning()) {
                    ivGif.setVisibility(GONE);
                    animatable.start();
                }
            } else {
                // The toast is posted through the application's main-thread handler.
                BaseApplication.getApplication().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("gif图正在加载中...");
                    }
                });
            }


        } else {
            // Large or not, the tap opens the full-screen viewer with both stored URLs and the
            // title.
            if (isLargePic) {
                UIHelper.startFullScreenActivity(getContext(), picUrl, gifUrl, picTitle, 0, 0);
            } else {

                UIHelper.startFullScreenActivity(getContext(), picUrl, gifUrl, picTitle, 0, 0);
            }
        }
    }

    private void initView(Context context) {

        // Inflated without a parent and added as this layout's only child.
        view = inflater.inflate(R.layout.layout_fresco_image, null);

        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(view);
        draweeView = findChildView(R.id.draweeView);
        ivGif = findChildView(R.id.iv_gif);
        largePicTip = findChildView(R.id.largepic_tip_layout);

        draweeView.getHierarchy().setActualImageFocusPoint(mPointF);

    }

    /**
     * 加载静态图
     *
     * @param picUrl
     */
    public void loadImage(String picUrl) {
        isGif = false;
        this.picUrl = picUrl;
        ivGif.setVisibility(GONE);
        Uri uri = Uri.parse(picUrl);
        if (draweeView != null) {
            draweeView.setImageURI(uri);
        }
    }

    /**
     * Shows the placeholder and loads nothing (the setting 加载图片 is off); a tap opens the picture
     * in full screen.
     */
    public void showPlaceholder(String picUrl) {
        isGif = false;
        this.picUrl = picUrl;
        ivGif.setVisibility(GONE);
        // Clearing the controller drops any earlier image, so the view shows only its placeholder.
        draweeView.setController(null);
    }

    /**
     * 加载gif图 点击播放
     * @param gifUrl
     * @param picWidth  gif的宽度
     * @param picHeight gif的高度
     */
    public void loadGif(String gifUrl, int picWidth, int picHeight) {
        isGif = true;
        this.gifUrl = gifUrl;
        // The play icon stays visible until a tap starts the animation.
        ivGif.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(gifUrl);
        if (draweeView != null) {
            loadGifControl(uri);
        }
    }


    /**
     * 控制gif图播放的状态
     *
     * @param uri
     */
    private void loadGifControl(Uri uri) {

        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // The animation is stopped as soon as the GIF is set, leaving its first frame on
                // screen until onClick starts it.
                if (anim != null) {
                    anim.stop();
                }

            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(controllerListener)
                .build();
        draweeView.setController(controller);
    }

    /**
     * 加载gif图 自动播放
     *
     * @param gifUrl
     * @param picWidth  gif的宽度
     * @param picHeight gif的高度
     */
    public void loadGifAuto(String gifUrl, int picWidth, int picHeight) {
        // isGif makes a tap skip the full-screen viewer; the animation starts by itself, so the
        // play icon is hidden.
        isGif = true;
        ivGif.setVisibility(View.GONE);
        Uri uri = Uri.parse(gifUrl);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                /**
                 * 自动播放gif图
                 */
                .setAutoPlayAnimations(true)
                .build();
        if (draweeView != null) {
            draweeView.setController(controller);
        }
    }

    /**
     * 设置是否要显示大图的小标
     *
     * @param isLarge true 显示 否则隐藏
     */
    public void setShowLargeTip(boolean isLarge) {
        // isLargePic is only read by onClick.
        isLargePic = isLarge;
        largePicTip.setVisibility(isLarge ? View.VISIBLE : View.GONE);
    }

    private <T extends View> T findChildView(int id) {
        return (T) view.findViewById(id);
    }
}
