/*
 * Draws the track scaled to the view and the knob at the left (Close), at the right (Open), or
 * under the finger while a drag runs. mSlideLeft holds the knob's left edge during a drag and -1
 * otherwise, and onTouchEvent uses it to tell a tap from a drag on release. Setting the state from
 * code only redraws; the listener hears only changes caused by touch.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A slide switch: a knob drawn over a track. A tap flips it; a drag moves the knob and the side
 * it is let go on decides. Each change made by the user is reported to the listener.
 */
public class ToggleView extends View {

    public enum ToggleState {
        Open, Close
    }

    public interface OnToggleStateChangeListener {
        void onToggleStateChange(ToggleState state);
    }

    private Drawable mSwitchBackground;
    private Drawable mSlideBackground;
    private ToggleState mState = ToggleState.Close;
    private OnToggleStateChangeListener mListener;
    private float mDownX;
    /**
     * -1 marks that no drag is in progress; any value from 0 up is a knob position in pixels.
     */
    private float mSlideLeft = -1;

    public ToggleView(Context context) {
        super(context);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwitchBackgroundResource(@DrawableRes int res) {
        mSwitchBackground = ContextCompat.getDrawable(getContext(), res);
        // The measured size comes from this drawable, so a new one needs a new layout. The knob's
        // size follows the height, so its own setter only redraws.
        requestLayout();
        invalidate();
    }

    public void setSlideBckgroundResource(@DrawableRes int res) {
        mSlideBackground = ContextCompat.getDrawable(getContext(), res);
        invalidate();
    }

    public void setToggleState(ToggleState state) {
        mState = state;
        invalidate();
    }

    public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mSwitchBackground != null ? mSwitchBackground.getIntrinsicWidth() : 0;
        int height = mSwitchBackground != null ? mSwitchBackground.getIntrinsicHeight() : 0;
        // With no track the view asks for 0 by 0, and resolveSize keeps the parent's size when the
        // parent sets an exact one.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                // Stops a scrolling parent from taking the gesture while the knob is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has begun, the knob keeps following the finger even inside the slop.
                if (mSlideLeft >= 0 || Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Centres the knob under the finger, clamped to the track: with width 100 and
                    // knob 40, a finger at 90 gives 70, clamped to 60.
                    mSlideLeft = Math.max(0, Math.min(event.getX() - slideWidth() / 2f, getWidth() - slideWidth()));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                ToggleState state;
                if (mSlideLeft < 0) {
                    state = mState == ToggleState.Open ? ToggleState.Close : ToggleState.Open;
                } else {
                    // The side of the knob's centre decides: 60 + 20 = 80 is past 50, so the
                    // switch is Open.
                    state = mSlideLeft + slideWidth() / 2f > getWidth() / 2f ? ToggleState.Open : ToggleState.Close;
                }
                mSlideLeft = -1;
                invalidate();
                // A release that leaves the state as it was reports nothing.
                if (state != mState) {
                    mState = state;
                    if (mListener != null) {
                        mListener.onToggleStateChange(state);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the drag without changing the state.
                mSlideLeft = -1;
                invalidate();
                break;
        }
        // Claiming every event keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSwitchBackground != null) {
            mSwitchBackground.setBounds(0, 0, getWidth(), getHeight());
            mSwitchBackground.draw(canvas);
        }
        if (mSlideBackground != null) {
            int left;
            if (mSlideLeft >= 0) {
                left = (int) mSlideLeft;
            } else {
                left = mState == ToggleState.Open ? getWidth() - slideWidth() : 0;
            }
            mSlideBackground.setBounds(left, 0, left + slideWidth(), getHeight());
            mSlideBackground.draw(canvas);
        }
    }

    /**
     * The knob keeps its own proportions at the switch's height.
     */
    private int slideWidth() {
        if (mSlideBackground == null || mSlideBackground.getIntrinsicHeight() <= 0) {
            return getHeight();
        }
        // Integer math keeps the drawable's proportions: a height of 40 with a 30 by 60 knob gives
        // 20.
        return getHeight() * mSlideBackground.getIntrinsicWidth() / mSlideBackground.getIntrinsicHeight();
    }
}
