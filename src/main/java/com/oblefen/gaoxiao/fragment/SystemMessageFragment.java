/*
 * Shows a paged list of system messages loaded over HTTP, with swipe refresh, a load-more footer
 * and a dialog that shows an item's content on tap. Refresh and load-more both call getSystemMsg,
 * which requests the current page, parses the JSON with fastjson and posts a result code to
 * mHandler. handleMessage then updates the list, the empty view and the spinner. isRefresh, page
 * and hasMore are shared by these paths, and initView must run before initData, which uses the
 * layout manager initView creates and then starts the first refresh.
 */
package com.oblefen.gaoxiao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.SystemMsgAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.NetWorkUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 系统消息
 */
public class SystemMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Injected by the generated ViewBinder and reset to null on unbind, which is why handleMessage
     * checks it before use.
     */
    @Bind(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;

    private SystemMsgAdapter mSystemMsgAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while the pending request reloads page 1, so a successful result replaces the list
     * instead of appending to it.
     */
    public boolean isRefresh;
    /**
     * 1-based page passed to CookieUtils.getSystemMsgUrl; onRefresh resets it to 1 and each
     * load-more raises it by one.
     */
    public int page = 1;
    /**
     * Copied from has_more of the latest parsed response; it is false until the first response
     * arrives.
     */
    public boolean hasMore;
    private String mTitle;
    private static final int RESULT_EMPTY = 0;
    private static final int RESULT_ERROR = 1;
    private static final int RESULT_OK = 2;
    private static final String MESSAGE_TAG = "message_tag";


    /**
     * Shows the tapped item's content in a dialog; both buttons have empty listeners, so either
     * one just closes it.
     */
    private RecyclerArrayAdapter.OnItemClickListener mOnItemClick = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            String title = UIUtils.getString(R.string.system_msg);
            String content = mSystemMsgAdapter.getItem(position).content;
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(content).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).setNegativeButton(R.string.alert_dialog_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create().show();
        }
    };

    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The last response reported no further page, so the footer is stopped without a
            // request.
            if (!hasMore) {
                mSystemMsgAdapter.stopMore();
            } else {
                // Network types below NETWORK_MOBILE count as offline: the footer pauses and page
                // stays unchanged, so a later attempt asks for the same page.
                if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
                    mSystemMsgAdapter.pauseMore();
                    ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
                    return;
                }
                // Example: after page 1 arrived with has_more true, this clears isRefresh and
                // requests page 2, whose items are appended.
                isRefresh = false;
                page++;
                getSystemMsg();
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; the mRecyclerView checks
     * cover results arriving after unbind has cleared it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only when a request failed while the adapter held no items, so the empty
                // view takes the list's place.
                case RESULT_EMPTY:
                    if (mRecyclerView != null) {
                        mRecyclerView.showEmpty();
                        if (isRefresh) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    break;
                // Sent on a failure with items already listed, or on a response whose list was
                // null or empty; the footer is stopped.
                case RESULT_ERROR:
                    if (mSystemMsgAdapter != null) {
                        mSystemMsgAdapter.stopMore();
                        if (isRefresh && mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    break;
                // On a refresh the old items are cleared first, so page 1 replaces the list; on
                // load-more the page is appended.
                case RESULT_OK:
                    List<ServerReturnModel.ModelData> infoList = (List<ServerReturnModel.ModelData>) msg.obj;
                    if (mSystemMsgAdapter != null) {
                        if (isRefresh) {
                            mSystemMsgAdapter.clear();
                        }
                        mSystemMsgAdapter.addAll(infoList);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        Bundle args = getArguments();
        mTitle = args.getString(MESSAGE_TAG);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_system_msg;
    }

    @Override
    protected void initView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setRefreshingColorResources(R.color.refresh_red);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSystemMsgAdapter = new SystemMsgAdapter(getActivity());
        DividerDecoration itemDecoration = new DividerDecoration(UIUtils.getColor
                (R.color.color_F5F7F9), DisplayUtils.dip2px(getContext(), 4f), 0, 0);
        itemDecoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapterWithProgress(mSystemMsgAdapter);
        mRecyclerView.setEmptyView(R.layout.view_empty);
        mSystemMsgAdapter.setMore(R.layout.view_more, loadMoreListener);
        mSystemMsgAdapter.setNoMore(R.layout.view_nomore);
        mSystemMsgAdapter.setOnItemClickListener(mOnItemClick);
        mRecyclerView.setRefreshListener(this);
        // Runs the first load through the same path as a swipe, so page 1 is fetched with
        // isRefresh set.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // When offline no request is made, and isRefresh and page keep their previous values; the
        // spinner stops (an empty list shows the empty view through pauseMore).
        if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
            mSystemMsgAdapter.pauseMore();
            mRecyclerView.setRefreshing(false);
            ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
            return;
        }
        // Setting isRefresh first makes the handler clear the old items on success and stop the
        // spinner on empty or error.
        isRefresh = true;
        page = 1;
        getSystemMsg();
    }

    private void getSystemMsg() {
        // Requests the page held in page with a 5000 ms connect timeout; both outcomes reach the
        // list only through mHandler.
        String url = CookieUtils.getSystemMsgUrl(page);
        OkHttpUtils.get().
                url(url).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure on an empty adapter shows the empty view; with items already
                        // listed only the footer stops.
                        if (mSystemMsgAdapter != null && mSystemMsgAdapter.getCount() == 0) {
                            mHandler.sendEmptyMessage(RESULT_EMPTY);
                        } else {
                            mHandler.sendEmptyMessage(RESULT_ERROR);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel model = JSON.parseObject(response, ServerReturnModel.class);
                        if (model != null) {
                            // Stored before the list is checked, so an empty final page with
                            // has_more false still ends load-more.
                            hasMore = model.has_more;
                            List<ServerReturnModel.ModelData> infoList = model.datalist;
                            // A null or empty datalist is reported as RESULT_ERROR, not
                            // RESULT_EMPTY, so listed items stay on screen.
                            if (infoList != null && infoList.size() > 0) {
                                Message msg = Message.obtain();
                                msg.obj = infoList;
                                msg.what = RESULT_OK;
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(RESULT_ERROR);
                            }
                        }
                    }
                });
    }

    /**
     * Creates the fragment with the title stored in its arguments, which onCreate requires.
     */
    public static SystemMessageFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_TAG, title);
        SystemMessageFragment messageFragment = new SystemMessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

}
