/*
 * Wraps a RecyclerView in a refresh layout inflated from layout_easy_recycler and switches between
 * the list and its progress, empty and error views. setAdapterWithProgress registers mObserver,
 * whose update stops the spinner and picks the list or empty view each time rows change; show is
 * the one place that sets all four visibilities. The refresh listener and colours go to the inner
 * refresh layout, and onMeasure sizes the view to whichever child is shown when the height is not
 * fixed.
 */
package com.oblefen.gaoxiao.recyclerview;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.swip.SwipeRefreshLayout;

/**
 * A RecyclerView under a pull-to-refresh layout, with progress, empty and error views it switches
 * to. The pull stays off until a refresh listener is set.
 */
public class EasyRecyclerView extends FrameLayout {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecycler;
    private FrameLayout mProgressView;
    private FrameLayout mEmptyView;
    private View mErrorView;
    private RecyclerView.Adapter mAdapter;

    /**
     * Each change of the adapter's rows ends the refresh and shows the list, or the empty view
     * when no data is left.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.layout_easy_recycler);
    }

    /**
     * The layout must hold easy_swipe as the custom SwipeRefreshLayout, easy_list as a
     * RecyclerView, easy_progress and easy_empty as FrameLayouts, and easy_error as any view,
     * matching the casts below.
     */
    EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, @LayoutRes int layout) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(layout, this);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.easy_swipe);
        mRecycler = (RecyclerView) findViewById(R.id.easy_list);
        mProgressView = (FrameLayout) findViewById(R.id.easy_progress);
        mEmptyView = (FrameLayout) findViewById(R.id.easy_empty);
        mErrorView = findViewById(R.id.easy_error);
    }

    /**
     * Inside a scroll view (height not exact) it is as tall as the list or the state view
     * shown; the refresh layout alone would measure its list at no height there.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            View shown = mRecycler;
            // The last visible one in the order progress, empty, error wins; with none visible the
            // list itself is measured.
            for (View state : new View[]{mProgressView, mEmptyView, mErrorView}) {
                if (state.getVisibility() == VISIBLE) {
                    shown = state;
                }
            }
            // Example: with 8px top and bottom padding and an AT_MOST 1000 height, the child is
            // measured against AT_MOST 984; if it comes out 600 tall, this view becomes EXACTLY
            // 616.
            int padding = getPaddingTop() + getPaddingBottom();
            shown.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), LayoutParams.MATCH_PARENT),
                    MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - padding),
                            MeasureSpec.getMode(heightMeasureSpec)));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(shown.getMeasuredHeight() + padding, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    /**
     * Sets the adapter and shows the progress view until the adapter holds data.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        // The observer comes off the old adapter so that adapter's changes no longer switch views
        // here.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);
        if (dataCount() > 0) {
            showRecycler();
        } else {
            show(mProgressView);
        }
    }

    public void setEmptyView(@LayoutRes int res) {
        mEmptyView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, mEmptyView);
    }

    public void setRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefresh.setOnRefreshListener(listener);
        mSwipeRefresh.setEnabled(true);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefresh.setRefreshing(refreshing);
    }

    public void setRefreshingColorResources(@ColorRes int... colors) {
        mSwipeRefresh.setColorSchemeResources(colors);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showRecycler() {
        show(mRecycler);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return mSwipeRefresh;
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    private void update() {
        setRefreshing(false);
        // With no empty layout inflated there is nothing to show instead, so the list stays
        // visible even with no rows.
        if (dataCount() > 0 || mEmptyView.getChildCount() == 0) {
            showRecycler();
        } else {
            showEmpty();
        }
    }

    /**
     * Uses getCount for a RecyclerArrayAdapter and getItemCount for any other adapter; requires an
     * adapter to have been set.
     */
    private int dataCount() {
        return mAdapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) mAdapter).getCount() : mAdapter.getItemCount();
    }

    /**
     * The list only turns invisible, so a pull over the empty or error view still refreshes.
     */
    private void show(View view) {
        mRecycler.setVisibility(view == mRecycler ? VISIBLE : INVISIBLE);
        // State views go GONE rather than INVISIBLE, so they take no space and onMeasure sees them
        // as not visible.
        mProgressView.setVisibility(view == mProgressView ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
    }
}
