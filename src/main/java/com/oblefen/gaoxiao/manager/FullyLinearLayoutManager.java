package com.oblefen.gaoxiao.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of a list inside a scroll view. A wrap_content RecyclerView measured by a
 * scroll view (height unspecified) lays out all its rows, as LinearLayoutManager measures itself
 * automatically; so the list is as tall as its rows and the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
