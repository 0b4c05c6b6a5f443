/*
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (no registry serves it): a
 * scrolling row of page titles tied to a ViewPager; a tap turns the page, a swipe moves the mark.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Turns the ViewPager's page on a tap and moves the fixed 2dp red mark only once a page is
 * selected, because only onPageSelected is heard; FlycoTabLayout's mark follows the swipe as it
 * scrolls, and its layout attributes are ignored here.
 */
public class SlidingTabLayout extends TabStrip {
    private ViewPager mViewPager;
    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            updateTabSelection();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Titles from the adapter's getPageTitle. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        int count = vp.getAdapter().getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = vp.getAdapter().getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        bind(vp, titles);
    }

    /** One title for each page of the adapter. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        bind(vp, titles);
    }

    private void bind(ViewPager vp, String[] titles) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = vp;
        vp.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        mCurrentTab = vp.getCurrentItem();
        updateTabSelection();
    }

    @Override
    public int getCurrentTab() {
        return mViewPager == null ? mCurrentTab : mViewPager.getCurrentItem();
    }

    @Override
    protected void onSwitch(int position) {
        if (mViewPager != null) mViewPager.setCurrentItem(position);
    }
}
