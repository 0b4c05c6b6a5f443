/*
 * Each showTips() call builds one AnimationSet of two translations. The slide in runs first, and
 * the slide out starts once the slide in and the pause have passed. The set's listener reports
 * when the last animation ends.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * A tip strip that slides down (below a title of the given height), stays a moment and slides
 * back up; the callback hears once when that has ended.
 */
public class TipRelativeLayout extends RelativeLayout {

    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    private static final long SLIDE_MILLIS = 300;
    private static final long SHOW_MILLIS = 1500;

    private int mTitleHeight;
    private AnimationEndCallback mCallback;

    public TipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
    }

    public void setAnimationEnd(AnimationEndCallback callback) {
        mCallback = callback;
    }

    public void showTips() {
        // false lets each child keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        // Y runs from minus the view's own height, which puts it fully above its place, down to
        // the title height.
        Animation in = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.ABSOLUTE, mTitleHeight);
        in.setDuration(SLIDE_MILLIS);
        Animation out = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1);
        // This is 300 + 1500 = 1800 ms after the start, so the whole set lasts 2100 ms.
        out.setStartOffset(SLIDE_MILLIS + SHOW_MILLIS);
        out.setDuration(SLIDE_MILLIS);
        set.addAnimation(in);
        set.addAnimation(out);
        // Keeps the final transformation after the set ends instead of returning the view to its
        // laid-out place.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCallback != null) {
                    mCallback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }
}
