/*
 * Wraps EasyRecyclerView in the layout_ptr_recycler layout, so pulls are handled by its
 * PtrFrameLayout and drawn by the PtrHeaderLayout inside it. Screens give the load action through
 * setRefreshListener. Ending a refresh through setRefreshing(false) also closes the frame's own
 * refresh.
 */
package com.oblefen.gaoxiao.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.view.PtrHeaderLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * EasyRecyclerView whose pull-to-refresh is an ultra-ptr PtrFrameLayout with PtrHeaderLayout as
 * its header. As an EasyRecyclerView it also serves screens that set a swipe refresh listener.
 */
public class PullToRefreshRecyclerView extends EasyRecyclerView {
    private final PtrFrameLayout mPtrFrameLayout;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.layout.layout_ptr_recycler);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.easy_ptr);
        // The header only follows the pull and refresh states once it is registered as a UI
        // handler of the frame.
        mPtrFrameLayout.addPtrUIHandler((PtrHeaderLayout) findViewById(R.id.easy_ptr_header));
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    public void setRefreshListener(PtrHandler handler) {
        mPtrFrameLayout.setPtrHandler(handler);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Only a frame that is refreshing is told to complete, so setRefreshing(false) while idle
        // leaves the frame untouched.
        if (!refreshing && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }
}
