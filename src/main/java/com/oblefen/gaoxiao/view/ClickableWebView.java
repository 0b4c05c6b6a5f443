/*
 * Watches each touch after the WebView has handled it and fires the click listener on an up that
 * ends a tap. It returns the WebView's own result unchanged.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/**
 * A WebView that also reports a plain tap (one finger, not moved, not held); scrolls and zooms
 * are not taps, and every touch still reaches the page.
 */
public class ClickableWebView extends WebView {

    public interface OnClickListener {
        void onClick();
    }

    private OnClickListener mClickListener;
    private float mDownX;
    private float mDownY;
    private boolean mMaybeTap;

    public ClickableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The page gets the event first, so scrolling, links and zoom behave as in a plain
        // WebView.
        boolean handled = super.onTouchEvent(event);
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMaybeTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the touch slop on either axis, measured from the down point, turns
                // the gesture into a scroll.
                if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) {
                    mMaybeTap = false;
                }
                break;
            // A second finger means a pinch, and a cancel means the gesture was taken away;
            // neither can end in a tap.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mMaybeTap = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mMaybeTap && mClickListener != null
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    mClickListener.onClick();
                }
                mMaybeTap = false;
                break;
        }
        return handled;
    }
}
