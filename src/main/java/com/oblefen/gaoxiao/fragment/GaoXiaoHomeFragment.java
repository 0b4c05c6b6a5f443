/*
 * Shows one feed type in a pull-to-refresh list and pages through it from the server. initView
 * wires the list, its footers and the load-more listener. initData starts with onRefresh, which
 * resets page to 1, while the load-more listener increments page; both then call getHomeData,
 * which builds the URL from type and page and hands the parsed answer to showPage. The shared
 * fields page, isRefresh and hasMore carry state between these steps: isRefresh tells showPage
 * whether to clear or append, and hasMore gates the next load-more. Events from the home screen
 * scroll, refresh or redraw the list, and row callbacks open detail pages or the share dialog.
 */
package com.oblefen.gaoxiao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.HomeMainAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.db.DBUtils;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.manager.IControlHelper;
import com.oblefen.gaoxiao.manager.OnItemRmoveListener;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.module.ServerReturnModel.ModelData;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.NetWorkUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

/**
 * One page of the home tab: the feed of one type (hot, pic, video or word) with pull-to-refresh
 * and paging. Page 1 loads on start and on refresh, the next page loads at the end of the list
 * while the server reports has_more. CollectionFragment pages the favourites the same way.
 */
public class GaoXiaoHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        IControlHelper, OnItemRmoveListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Key under which getInstance stores the feed type and onCreate reads it back.
     */
    protected static final String TYPE = "type";

    protected EasyRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    protected HomeMainAdapter mAdapter;
    private ShareDialog mShareDialog;
    /**
     * Read from the arguments in onCreate; getPageUrl picks the URL by it and falls back to the
     * hot feed for any other value, null included.
     */
    protected String type;
    /**
     * Pages start at 1. Refresh resets to 1, and load-more increments before requesting.
     */
    public int page = 1;
    /**
     * Copied from the last answer's has_more, and false when the answer could not be parsed, so
     * the next end-of-list stops paging instead of requesting.
     */
    public boolean hasMore;
    /**
     * Set just before each request, true from onRefresh and false from load-more, and read by
     * showPage to choose between clearing and appending.
     */
    public boolean isRefresh;

    /**
     * The type goes into the arguments bundle so it is restored when the system recreates the
     * fragment.
     */
    public static GaoXiaoHomeFragment getInstance(String type) {
        GaoXiaoHomeFragment fragment = new GaoXiaoHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been made by getInstance, the only shown code that sets
        // these arguments.
        type = getArguments().getString(TYPE);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_gaoxiao_home;
    }

    @Override
    protected void initView() {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setRefreshingColorResources(R.color.refresh_red);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The 4dp gap is converted to pixels for the screen's density before the divider uses it.
        mRecyclerView.addItemDecoration(new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9), DisplayUtils.dip2px(getActivity(), 4), 0, 0));

        mAdapter = new HomeMainAdapter(getActivity(), this);
        // The adapter is still empty here, so the list starts on its progress view until the first
        // rows arrive.
        mRecyclerView.setAdapterWithProgress(mAdapter);
        mRecyclerView.setEmptyView(R.layout.view_empty);
        mAdapter.setNoMore(R.layout.view_nomore);
        // When the user reaches the end of the list, this footer calls loadMoreListener.
        mAdapter.setMore(R.layout.view_more, loadMoreListener);
        // Tapping the error footer retries load-more.
        mAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.resumeMore();
            }
        });
    }

    @Override
    protected void initData() {
        // The first page goes through the same path as a pull, so the offline check, page reset
        // and isRefresh apply to it as well.
        onRefresh();
    }

    @Override
    protected void initListener() {
        mRecyclerView.setRefreshListener(this);
        mAdapter.setOnItemRmoveListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * isRefresh and page must change before getHomeData, because getPageUrl reads page and
     * showPage reads isRefresh. Example: after page 1 answers with has_more true, reaching the end
     * makes page 2 and appends its rows; once hasMore is false the footer is stopped and no
     * request is sent.
     */
    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!hasMore) {
                mAdapter.stopMore();
            } else if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
                mAdapter.pauseMore();
                ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
            } else {
                isRefresh = false;
                page++;
                getHomeData();
            }
        }
    };

    @Override
    public void onRefresh() {
        // Offline, no answer will arrive to stop the spinner, so it is stopped here and page keeps
        // its value.
        if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
            mRecyclerView.setRefreshing(false);
            mAdapter.pauseMore();
            ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
        } else {
            isRefresh = true;
            page = 1;
            getHomeData();
        }
    }

    protected String getPageUrl() {
        if (Contacts.PIC.equals(type)) {
            return CookieUtils.getHomePicUrl(page);
        } else if (Contacts.VIDEO.equals(type)) {
            return CookieUtils.getHomeVideourl(page);
        } else if (Contacts.WORD.equals(type)) {
            return CookieUtils.getHomeWordUrl(page);
        }
        return CookieUtils.getHomeHotUrl(page);
    }

    /**
     * Each request is tagged with this fragment and has a five-second connect timeout; whichever
     * callback runs, onError or onResponse, stops the refresh spinner.
     */
    private void getHomeData() {
        OkHttpUtils
                .get()
                .url(getPageUrl())
                .tag(this)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtils.e("home " + type + ": " + e.getMessage());
                        mRecyclerView.setRefreshing(false);
                        // With no rows loaded yet the empty view appears; otherwise the rows
                        // already shown stay.
                        if (mAdapter.getCount() == 0) {
                            mRecyclerView.showEmpty();
                        } else {
                            // The error footer offers a retry.
                            mAdapter.pauseMore();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that fails to parse leaves model null, which showPage treats as
                        // an empty page with no more to come.
                        ServerReturnModel model = null;
                        try {
                            model = JSON.parseObject(response, ServerReturnModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showPage(model);
                    }
                });
    }

    /**
     * A refresh replaces the list and posts REFRESH_COMPLETE; load-more appends. An empty page ends
     * paging.
     */
    private void showPage(ServerReturnModel model) {
        mRecyclerView.setRefreshing(false);
        List<ModelData> datas = model == null ? null : model.datalist;
        // Example: an answer with has_more false and ten items appends the ten and leaves hasMore
        // false, so the next end-of-list stops paging.
        hasMore = model != null && model.has_more;
        if (isRefresh) {
            // Clearing only once the answer is in keeps the old rows on screen for the whole pull.
            mAdapter.clear();
            EventBus.getDefault().post(new EventModule(Contacts.REFRESH_COMPLETE, null));
        }
        if (datas == null || datas.isEmpty()) {
            // A refresh that returns nothing has just cleared the adapter, so its count is 0 and
            // the empty view shows.
            if (mAdapter.getCount() == 0) {
                mRecyclerView.showEmpty();
            } else {
                mAdapter.stopMore();
            }
        } else {
            mAdapter.addAll(datas);
        }
    }

    /**
     * Every feed page receives the home events; those that act on "the list" only act in the page
     * the user sees.
     */
    @Override
    public void onEvent(EventModule info) {
        // Events may arrive before initView has built the list; they are dropped then.
        if (mRecyclerView == null) return;
        // The user-visible hint tells which of the pager's feed pages is on screen.
        boolean visible = getUserVisibleHint();
        switch (info.code) {
            case Contacts.REFRESH:
                if (visible) {
                    mLayoutManager.scrollToPosition(0);
                    // The spinner is turned on by hand because this refresh was not started by a
                    // pull.
                    mRecyclerView.setRefreshing(true);
                    onRefresh();
                }
                break;
            case Contacts.SCROLLTO_TOP:
                if (visible) mLayoutManager.scrollToPosition(0);
                break;
            case Contacts.SET_POSITION:
                if (visible) mLayoutManager.scrollToPosition(info.position);
                break;
            case Contacts.NOTIFY_COMMENT:
                // The row shows the item's commentCount, so the count stored for it is copied in.
                String count = DBUtils.queryDB(info.obj).commendCount;
                for (ModelData data : mAdapter.getAllData()) {
                    if (!TextUtils.isEmpty(count) && TextUtils.equals(data.id, info.obj)) {
                        data.commentCount = count;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case Contacts.NOTIFY_ITEM:
                // Rows re-read their like, dislike and favourite state when bound again.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemRemove(String id, int position) {
        // Removal goes by position alone; the id is not used.
        mAdapter.remove(position);
    }

    @Override
    public void onItemClick(int position) {
        // A tap on a row opens the item without jumping to its comments.
        openDetail(position, false);
    }

    /**
     * The comment button's position is that of its last bind, so the item is found by its id.
     */
    @Override
    public boolean onCommendClick(View view, String tid, String category, int pos) {
        List<ModelData> datas = mAdapter.getAllData();
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(datas.get(i).id, tid)) {
                openDetail(i, true);
                break;
            }
        }
        // Returns false in every case; when no loaded item has the id, nothing opens.
        return false;
    }

    /**
     * Videos open the video page; pictures and jokes open the pager over the whole list.
     */
    protected void openDetail(int position, boolean isComment) {
        // The same index is passed with mAdapter.getAllData() to the content pager, so it must
        // index that list.
        ModelData data = mAdapter.getItem(position);
        if (Contacts.VIDEO.equals(data.category)) {
            UIHelper.startVideoDetailActivity(getActivity(), data.id, data.category, isComment);
        } else {
            UIHelper.startContentDetailActivity(getActivity(), position, data.category, mAdapter.getAllData(), isComment);
        }
    }

    @Override
    public boolean onShareClick(View view, String title, String url) {
        // An empty share URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            // The dialog is made on the first share and reused afterwards; title is passed as both
            // its title and its text.
            if (mShareDialog == null) {
                mShareDialog = new ShareDialog(getActivity());
            }
            mShareDialog.showShareDialog(title, title, url);
        }
        return false;
    }

    @Override
    public boolean onFavClick(View view) {
        // Favourite, like and dislike clicks do nothing in this page and return false.
        return false;
    }

    @Override
    public boolean onZanClick(View view) {
        return false;
    }

    @Override
    public boolean onCaiClick(View view) {
        return false;
    }
}
