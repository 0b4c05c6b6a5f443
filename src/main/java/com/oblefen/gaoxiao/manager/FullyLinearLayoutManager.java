package com.oblefen.gaoxiao.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Layout manager of a list inside a scroll view: measured by a scroll view (height unspecified)
 * the list lays out all its rows, so it is as tall as its rows and the outer view does the
 * scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Since API 23 a scroll view hands its children an unspecified height together with a size
     * hint; LinearLayoutManager would fill only that hint. No height while unspecified makes it
     * lay out every row.
     */
    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
