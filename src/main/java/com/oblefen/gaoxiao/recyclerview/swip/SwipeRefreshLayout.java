package com.oblefen.gaoxiao.recyclerview.swip;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of EasyRecyclerView; setEnabled(false) turns the pull off.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
