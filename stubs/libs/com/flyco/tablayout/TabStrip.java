/*
 * Part of the stand-in for FlycoTabLayout (com.flyco.tablayout, served by no registry): the row of
 * tabs shared by CommonTabLayout, SlidingTabLayout and SegmentTabLayout. Tabs share the width and
 * scroll when they don't fit; the current tab is highlighted; a tap selects (or reselects) a tab.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Lays out equal-width text tabs, colors the current one and scrolls it to the center; attrs
 * reaches only HorizontalScrollView, so unlike FlycoTabLayout, which styles tabs from its own
 * layout attributes, the colors, text sizes, padding and indicator here are fixed.
 */
abstract class TabStrip extends HorizontalScrollView {
    static final int SELECT_COLOR = Color.parseColor("#E53935");
    static final int UNSELECT_COLOR = Color.parseColor("#666666");

    protected final LinearLayout mTabsContainer;
    protected int mCurrentTab;
    protected OnTabSelectListener mListener;
    private final Paint mIndicatorPaint = new Paint();

    TabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(SELECT_COLOR);
    }

    /** Shows what tab position selects (the fragment, the page...). */
    protected abstract void onSwitch(int position);

    /** The tab now on screen. */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
        onSwitch(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    protected void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = dp(10);
        tab.setPadding(pad, dp(4), pad, dp(4));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != getCurrentTab()) {
                    setCurrentTab(position);
                    if (mListener != null) mListener.onTabSelect(position);
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    /** Marks the current tab selected; subclasses add icons or a background. */
    protected void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECT_COLOR : UNSELECT_COLOR);
        }
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null) smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        invalidate();
    }

    protected void setTabIcon(int position, int iconRes) {
        TextView tab = (TextView) mTabsContainer.getChildAt(position);
        Drawable icon = iconRes == 0 ? null : getResources().getDrawable(iconRes);
        if (icon != null) icon.setBounds(0, 0, dp(24), dp(24));
        tab.setCompoundDrawables(null, icon, null, null);
    }

    /** Whether a line under the current tab marks it. */
    protected boolean drawsIndicator() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null && drawsIndicator()) {
            canvas.drawRect(current.getLeft(), getHeight() - dp(2), current.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
