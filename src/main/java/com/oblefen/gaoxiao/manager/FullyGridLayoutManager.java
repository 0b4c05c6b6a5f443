package com.oblefen.gaoxiao.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager of a grid inside a scroll view: like FullyLinearLayoutManager, a
 * wrap_content grid measured there lays out all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
