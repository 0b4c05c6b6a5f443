package com.oblefen.gaoxiao.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout manager of a list inside a scroll view: measured by a scroll view (height unspecified)
 * the list lays out all its rows, so it is as tall as its rows and the outer view does the
 * scrolling. Rows added or removed ask for a new measure, also when the list is marked fixed size.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private RecyclerView.Adapter mObserved;

    private final RecyclerView.AdapterDataObserver mRowsChanged = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            requestLayout();
        }
    };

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

    /**
     * A list may get a new manager while it keeps its adapter: only an adapter observed here is
     * let go.
     */
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        if (mObserved != null) {
            mObserved.unregisterAdapterDataObserver(mRowsChanged);
        }
        mObserved = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(mRowsChanged);
        }
    }
}
