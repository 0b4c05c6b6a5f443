/*
 * Drives an adapter's load-more state. addData takes a count and the set methods take views, and
 * loading can be stopped, paused, resumed or cleared.
 */
package com.oblefen.gaoxiao.recyclerview.adapter;

import android.view.View;

public interface EventDelegate {
    void addData(int length);
    void stopLoadMore();
    void setMore(View view, RecyclerArrayAdapter.OnLoadMoreListener listener);
    void setNoMore(View view);
    void setErrorMore(View view);
    void resumeLoadMore();
    void pauseLoadMore();
    void clear();
}
