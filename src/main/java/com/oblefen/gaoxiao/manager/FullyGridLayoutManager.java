package com.oblefen.gaoxiao.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/**
 * Grid layout manager of a grid inside a scroll view: like FullyLinearLayoutManager, a
 * wrap_content grid measured there lays out all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Measured by a scroll view (height unspecified), the list lays out every row rather than
     * stopping at the height the scroll view passes as a hint.
     */
    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
