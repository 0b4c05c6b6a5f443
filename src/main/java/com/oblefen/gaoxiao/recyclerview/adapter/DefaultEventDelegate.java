package com.oblefen.gaoxiao.recyclerview.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Runs the load-more footer of a RecyclerArrayAdapter: more (loading) → more again after new
 * data, no more after stopLoadMore or an empty page, error after pauseLoadMore → retry on
 * resumeLoadMore.
 */
class DefaultEventDelegate implements EventDelegate {
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int NO_MORE = 2;
    private static final int ERROR = 3;

    private final RecyclerArrayAdapter<?> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerArrayAdapter.OnLoadMoreListener listener;
    private View moreView;
    private View noMoreView;
    private View errorView;
    private int state = IDLE;

    DefaultEventDelegate(RecyclerArrayAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void addData(int length) {
        setState(length > 0 ? IDLE : NO_MORE);
    }

    @Override
    public void stopLoadMore() {
        setState(NO_MORE);
    }

    @Override
    public void setMore(View view, RecyclerArrayAdapter.OnLoadMoreListener listener) {
        moreView = view;
        this.listener = listener;
        setState(state);
    }

    @Override
    public void setNoMore(View view) {
        noMoreView = view;
        setState(state);
    }

    @Override
    public void setErrorMore(View view) {
        errorView = view;
        setState(state);
    }

    @Override
    public void resumeLoadMore() {
        setState(LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void pauseLoadMore() {
        setState(ERROR);
    }

    @Override
    public void clear() {
        setState(IDLE);
    }

    /**
     * The footer came into view: asks for the next page once, unless a load already runs or the
     * list has ended. The call is posted, as the listener may change the adapter at once.
     */
    void onFooterShown() {
        if (state != IDLE || listener == null) {
            return;
        }
        state = LOADING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    listener.onLoadMore();
                }
            }
        });
    }

    private void setState(int state) {
        this.state = state;
        adapter.setFooterView(state == NO_MORE ? noMoreView : state == ERROR ? errorView : moreView);
    }
}
