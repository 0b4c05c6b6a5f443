/*
 * Intercepts a mostly vertical one-finger move from its children, then shifts every child by the
 * finger's distance and fades the background drawable to match. On release, the first child's
 * translation decides between an exit animation and a spring back. Both go through play(), which
 * feeds each animated offset back into move(). mClosing is set once an exit starts and stays set,
 * so after that no new drag is taken and no second exit plays.
 */
package com.oblefen.gaoxiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag-down (or up) to close: a vertical drag moves the content and fades the given background;
 * let go past a quarter of the height, the content leaves the screen and the listener hears
 * that the layout closed; otherwise it springs back. layoutExitAnim plays the same exit.
 */
public class SlideCloseLayout extends FrameLayout {

    public interface LayoutScrollListener {
        void onLayoutClosed();
    }

    private Drawable mBackground;
    private LayoutScrollListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mClosing;

    public SlideCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGradualBackground(Drawable background) {
        mBackground = background;
    }

    public void setLayoutScrollListener(LayoutScrollListener listener) {
        mListener = listener;
    }

    /**
     * Moves the content off the screen (to the top or the bottom) over the given time, then
     * reports the layout closed.
     */
    public void layoutExitAnim(long duration, boolean isToTop) {
        if (mClosing) {
            return;
        }
        mClosing = true;
        // Starting from the current offset lets a release in mid-drag continue smoothly; the
        // target is one full height above or below.
        ValueAnimator animator = ValueAnimator.ofFloat(offset(), isToTop ? -getHeight() : getHeight());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reported only when the exit animation ends, and only once per layout because of
                // the mClosing guard.
                if (mListener != null) {
                    mListener.onLayoutClosed();
                }
            }
        });
        play(animator);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A drag starts only when the vertical distance beats both the slop and the
                // horizontal distance, so horizontal swipes still reach the children.
                if (!mClosing && ev.getPointerCount() == 1 && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    mDragging = true;
                    // Moving the start point to here makes the content start from 0 instead of
                    // jumping by the slop distance.
                    mDownY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claiming the down when no child took it lets the rest of the gesture arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    // The offset is the total distance from the start point, not a per-event
                    // delta.
                    move(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float offset = offset();
                    // For example, a height of 1600 gives a threshold of 400: released at -500 the
                    // content exits to the top, while at 300 it springs back to 0 over 200 ms.
                    if (Math.abs(offset) > getHeight() / 4f) {
                        layoutExitAnim(200, offset < 0);
                    } else {
                        play(ValueAnimator.ofFloat(offset, 0).setDuration(200));
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private float offset() {
        // The first child's translation stands for all of them, since move() gives every child the
        // same value.
        return getChildCount() > 0 ? getChildAt(0).getTranslationY() : 0;
    }

    private void move(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (mBackground != null && getHeight() > 0) {
            // Alpha falls linearly with distance and is clamped at 0: height 1600 and offset 400
            // give 255 * 0.75, truncated to 191.
            mBackground.setAlpha((int) (255 * Math.max(0, 1 - Math.abs(offset) / getHeight())));
        }
    }

    private void play(ValueAnimator animator) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                move((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
