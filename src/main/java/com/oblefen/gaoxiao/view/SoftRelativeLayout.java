/*
 * RelativeLayout that records the system window insets it receives, keeping left, top and right in
 * mInsets for callers of getInsets, and then lets RelativeLayout apply them as usual.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 记录系统窗口边距的RelativeLayout
 */
public class SoftRelativeLayout extends RelativeLayout {

    /**
     * Order is left, top, right, bottom; index 3 is never written and stays 0, as do all four
     * below API 20.
     */
    private int[] mInsets = new int[4];

    public SoftRelativeLayout(Context context) {
        super(context);
    }

    public SoftRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the live array, so a reference taken earlier shows later inset updates.
     */
    public final int[] getInsets() {
        return mInsets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            return super.fitSystemWindows(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }
}
