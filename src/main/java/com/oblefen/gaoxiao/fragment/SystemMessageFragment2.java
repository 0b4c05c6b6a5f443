/*
 * Shows a paged list of system messages inside a pull-to-refresh frame, loading each page over
 * HTTP and opening a tapped item's content in a dialog. A pull or the first load calls
 * onRefreshBegin, the load-more footer calls loadMoreListener, and both go through getSystemMsg,
 * which parses the JSON and posts a result code to mHandler. handleMessage completes the pull
 * header, then shows the list, the empty view or the error view. isRefresh, page and hasMore are
 * shared by these paths, and initView must run before initData and before any result arrives,
 * since both use the frame it fetches.
 */
package com.oblefen.gaoxiao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.SystemMsgAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.PullToRefreshRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.NetWorkUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import okhttp3.Call;

/**
 * 系统消息
 */
public class SystemMessageFragment2 extends BaseFragment implements PtrHandler {


    /**
     * Injected by the generated ViewBinder and set to null on unbind.
     */
    @Bind(R.id.recyclerView)
    PullToRefreshRecyclerView mRecyclerView;

    private SystemMsgAdapter mSystemMsgAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while the pending request reloads page 1, so a success replaces the list and a failure
     * shows the error view.
     */
    public boolean isRefresh;
    /**
     * 1-based page requested by getSystemMsg; onRefreshBegin resets it to 1 and each load-more
     * raises it by one.
     */
    public int page = 1;
    /**
     * Copied from has_more of the latest parsed response; false until one arrives.
     */
    public boolean hasMore;
    private String mTitle;
    private static final int RESULT_EMPTY = 0;
    private static final int RESULT_ERROR = 1;
    private static final int RESULT_OK = 2;
    private static final String MESSAGE_TAG = "message_tag";
    /**
     * Pull-to-refresh frame of mRecyclerView, fetched in initView and completed on every result
     * code.
     */
    private PtrFrameLayout ptrFrameLayout;


    /**
     * Opens a dialog with the tapped item's content; both buttons have empty listeners, so either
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
                // Network types below NETWORK_MOBILE count as offline; page stays as is, so a
                // later attempt asks for the same page.
                if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
                    mSystemMsgAdapter.pauseMore();
                    ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
                    return;
                }
                // Example: with page at 1 and hasMore true, this requests page 2, and its items
                // are appended.
                isRefresh = false;
                page++;
                getSystemMsg();
            }
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch so the pull header is released for every result code; it
            // dereferences ptrFrameLayout, which only initView sets.
            ptrFrameLayout.refreshComplete();
            switch (msg.what) {
                // Sent only when a request failed while the adapter held no items.
                case RESULT_EMPTY:
                    if (mRecyclerView != null) {
                        mRecyclerView.showEmpty();
                        if (isRefresh) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    break;
                // Covers a failure with items listed and a response with a null or empty list; the
                // footer stops, and on a refresh the error view is shown too.
                case RESULT_ERROR:
                    if (mSystemMsgAdapter != null) {
                        mSystemMsgAdapter.stopMore();
                        if (isRefresh && mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                            mRecyclerView.showError();
                        }
                    }
                    break;
                // showRecycler brings the list back if the empty or error view was showing; a
                // refresh clears the old items first, load-more appends.
                case RESULT_OK:
                    List<ServerReturnModel.ModelData> infoList = (List<ServerReturnModel.ModelData>) msg.obj;
                    if (mSystemMsgAdapter != null) {
                        mRecyclerView.showRecycler();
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
        Bundle args = getArguments();
        // Arguments must come from newInstance; otherwise getArguments returns null and this line
        // throws.
        mTitle = args.getString(MESSAGE_TAG);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_system_msg;
    }

    @Override
    protected void initView() {
        // Must run before initData and before any handler message, since both use this frame.
        ptrFrameLayout = mRecyclerView.getPtrFrameLayout();
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity());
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
        // Starts the first load directly, passing the frame fetched in initView.
        onRefreshBegin(ptrFrameLayout);
    }


    private void getSystemMsg() {
        // Fetches the current page with a 5000 ms connect timeout and hands each outcome to
        // mHandler.
        String url = CookieUtils.getSystemMsgUrl(page);
        OkHttpUtils.get().
                url(url).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure with an empty adapter shows the empty view; otherwise only the
                        // footer is stopped.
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
                            // Stored before the list check, so an empty final page with has_more
                            // false still ends load-more.
                            hasMore = model.has_more;
                            List<ServerReturnModel.ModelData> infoList = model.datalist;
                            // A null or empty list is reported as RESULT_ERROR, so items already
                            // listed stay.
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
     * Lets a pull start whenever there are no items; otherwise only when the first visible
     * position is 0 and the layout has a child. Example: scrolled so item 3 is first visible gives
     * false, at the top gives true; with no inner RecyclerView it gives false.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (mSystemMsgAdapter == null || mSystemMsgAdapter.getCount() == 0) {
            return true;
        }
        if (mRecyclerView != null) {
            RecyclerView recyclerView = mRecyclerView.getRecyclerView();
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.getChildAt(0);
                return firstItemPosition == 0 && view != null;
            }
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When offline no request is made, and page and isRefresh keep their previous values; the
        // pull header is completed.
        if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
            mSystemMsgAdapter.pauseMore();
            mRecyclerView.setRefreshing(false);
            ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
        } else {
            // isRefresh makes the handler clear the list on success and show the error view on
            // failure; page restarts at 1.
            isRefresh = true;
            page = 1;
            getSystemMsg();
        }
    }

    /**
     * Creates the fragment with the title stored in its arguments, as onCreate requires.
     */
    public static SystemMessageFragment2 newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_TAG, title);
        SystemMessageFragment2 messageFragment = new SystemMessageFragment2();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

}
