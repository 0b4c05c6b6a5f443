/*
 * Contract for a view that follows a ViewPager: it binds to the pager, hears its page changes, can
 * jump to an item, takes another page-change listener and refreshes on data changes.
 */
package com.oblefen.gaoxiao.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
