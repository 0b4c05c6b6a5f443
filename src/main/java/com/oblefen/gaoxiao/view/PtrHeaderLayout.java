/*
 * Pull-to-refresh header whose single image follows the refresh frame's callbacks. While the
 * header is pulled, onUIPositionChange scales the image with the pull percent. onUIRefreshPrepare
 * swaps in and starts one frame animation, onUIRefreshBegin stops it and starts a second one, and
 * onUIRefreshComplete or onUIReset stop both through reset.
 */
package com.oblefen.gaoxiao.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.utils.DebugUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * PTR Header Layout 自定义下拉刷新样式
 */
public class PtrHeaderLayout extends FrameLayout implements PtrUIHandler {

    private FrameLayout mInnerLayout;

    private ImageView mRefreshImage;

    private AnimationDrawable animRefreshShow;

    private AnimationDrawable animRefreshShake;

    public PtrHeaderLayout(Context context) {
        this(context, null);
    }

    public PtrHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ptr_header, this);
        mInnerLayout = findViewById(R.id.fl_inner);
        mRefreshImage = mInnerLayout.findViewById(R.id.refresh_image);
        // Pinning the inner layout to the bottom keeps the image at the header's edge next to the
        // content as it is pulled down; the params object is changed in place before the first
        // layout pass.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        reset();
    }

    /**
     * Stops both frame animations and nulls them, so the next prepare and begin read the
     * AnimationDrawable from the image again instead of reusing an earlier one.
     */
    private void reset() {
        if (animRefreshShow != null) {
            animRefreshShow.stop();
            animRefreshShow = null;
        }
        if (animRefreshShake != null) {
            animRefreshShake.stop();
            animRefreshShake = null;
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
       reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        DebugUtils.e("onUIRefreshPrepare");
        mRefreshImage.setImageResource(R.drawable.pull_to_refresh_second_anim);
        if (animRefreshShow == null) {
            // The cast requires the drawable resource to be a frame animation; any other drawable
            // throws ClassCastException here.
            animRefreshShow = (AnimationDrawable) mRefreshImage.getDrawable();
        }
        animRefreshShow.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        DebugUtils.e("onUIRefreshBegin");
        if (animRefreshShow != null) {
            animRefreshShow.stop();
        }
        mRefreshImage.setImageResource(R.drawable.pull_to_refresh_third_anim);
        if (animRefreshShake == null) {
            animRefreshShake = (AnimationDrawable) mRefreshImage.getDrawable();
        }
        animRefreshShake.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        DebugUtils.e("onUIRefreshComplete");
        reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The percent can exceed 1 on a longer pull; capping it holds the image at full size from
        // then on.
        float scaleOfLayout = ptrIndicator.getCurrentPercent();
        if(scaleOfLayout>1){
            scaleOfLayout = 1;
        }
        int time = 300;
        // The animators are never started: setCurrentPlayTime applies the value for that moment at
        // once, so a percent of 0.5 gives 150 ms of 300 and a scale of 0.5 on each axis.
        ObjectAnimator animPX = ObjectAnimator.ofFloat(mRefreshImage, "scaleX", 0, 1).setDuration(time);
        animPX.setCurrentPlayTime((long) (scaleOfLayout * time));
        ObjectAnimator animPY = ObjectAnimator.ofFloat(mRefreshImage, "scaleY", 0, 1).setDuration(time);
        animPY.setCurrentPlayTime((long) (scaleOfLayout * time));
    }
}
