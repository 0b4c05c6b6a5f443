/*
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.SegmentTabLayout (no registry serves it): a
 * segmented control of titles on white, readable on any bar; the current segment is filled.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Fills the current segment with fixed red on white; FlycoTabLayout's SegmentTabLayout takes its
 * colors from layout attributes, which this stub ignores.
 */
public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), SELECT_COLOR);
        mTabsContainer.setBackground(border);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        updateTabSelection();
    }

    @Override
    protected void updateTabSelection() {
        super.updateTabSelection();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setBackgroundColor(i == mCurrentTab ? SELECT_COLOR : Color.TRANSPARENT);
            if (i == mCurrentTab) tab.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected boolean drawsIndicator() {
        return false;
    }

    @Override
    protected void onSwitch(int position) {
    }
}
