package com.oblefen.gaoxiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.activity.CollectionDetailActivity;
import com.oblefen.gaoxiao.adapter.HomeMainAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.db.DBUtils;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.manager.IControlHelper;
import com.oblefen.gaoxiao.manager.OnItemRmoveListener;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.NetWorkUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.videoplayer_lib.JCVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 收藏: the user's favourites of one type (word, pic or video) in the feed's rows, page by page.
 * The X of a row takes it out of the favourites, and a tapped row opens its detail page.
 */
public class CollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnItemRmoveListener, IControlHelper {

    private static final String TYPE = "type";

    private EasyRecyclerView mRecyclerView;

    private HomeMainAdapter mAdapter;
    private ShareDialog mShareDialog;
    private String type;
    public int page = 1;
    public boolean hasMore;
    public boolean isRefresh;

    public static Fragment getInstance(String type) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString(TYPE);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void initData() {
        mRecyclerView = (EasyRecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setRefreshingColorResources(R.color.refresh_red);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration itemDecoration = new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9), DisplayUtils.dip2px(getActivity(), 4), 0, 0);
        itemDecoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new HomeMainAdapter(getActivity(), this);
        mAdapter.setOnItemRmoveListener(this);
        mRecyclerView.setAdapterWithProgress(mAdapter);
        mRecyclerView.setEmptyView(R.layout.view_empty);
        mAdapter.setNoMore(R.layout.view_nomore);
        mAdapter.setMore(R.layout.view_more, loadMoreListener);
        mAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.resumeMore();
            }
        });
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ServerReturnModel.ModelData data = mAdapter.getItem(position);
                openDetail(data.id, data.category, false);
            }
        });
        mRecyclerView.setRefreshListener(this);
        onRefresh();
    }

    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!hasMore) {
                mAdapter.stopMore();
            } else if (NetWorkUtils.getNetworkType(getActivity()) < 2) {
                mAdapter.pauseMore();
                ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
            } else {
                isRefresh = false;
                page++;
                getFavData();
            }
        }
    };

    @Override
    public void onRefresh() {
        if (NetWorkUtils.getNetworkType(getActivity()) < 2) {
            mRecyclerView.setRefreshing(false);
            mAdapter.pauseMore();
            ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
        } else {
            isRefresh = true;
            page = 1;
            getFavData();
        }
    }

    /**
     * OkHttpUtils answers on the main thread, so the reply goes straight to the list.
     */
    private void getFavData() {
        OkHttpUtils.get().url(CookieUtils.getFavTypeUrl(type, page)).build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showResult(null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel model = null;
                        try {
                            model = JSON.parseObject(response, ServerReturnModel.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hasMore = model != null && model.has_more;
                        showResult(model == null ? null : model.datalist);
                    }
                });
    }

    /**
     * datas is null when the request failed: what is shown stays. A refresh with an answer
     * replaces the list; nothing to show gives the empty view, otherwise paging ends.
     */
    private void showResult(List<ServerReturnModel.ModelData> datas) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setRefreshing(false);
        if (isRefresh && datas != null) {
            mAdapter.clear();
        }
        if (datas != null && datas.size() > 0) {
            mAdapter.addAll(datas);
        } else if (mAdapter.getCount() == 0) {
            mRecyclerView.showEmpty();
        } else {
            mAdapter.stopMore();
        }
    }

    /**
     * Removes the favourite on the server, then the row that holds this id.
     */
    @Override
    public void onItemRemove(final String id, int position) {
        OkHttpUtils.get().url(CookieUtils.getDecfavUrl(id)).build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.show("取消收藏失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        ServerReturnModel model = null;
                        try {
                            model = JSON.parseObject(response, ServerReturnModel.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (model == null || model.status != 1) {
                            ToastUtils.show("取消收藏失败，请稍后再试");
                            return;
                        }
                        // the same marks ControllerHelper keeps for an item that is no favourite
                        SPUtils.put(getContext(), id, false);
                        DBUtils.updateFav("false", id);
                        ToastUtils.show(model.info);
                        if (mAdapter == null) {
                            return;
                        }
                        for (int k = 0; k < mAdapter.getCount(); k++) {
                            if (id.equals(mAdapter.getItem(k).id)) {
                                mAdapter.remove(k);
                                break;
                            }
                        }
                        if (mAdapter.getCount() == 0 && mRecyclerView != null) {
                            mRecyclerView.showEmpty();
                        }
                    }
                });
    }

    /**
     * Videos open the video page; pictures and jokes the favourites' detail page.
     */
    private void openDetail(String id, String category, boolean isComment) {
        if (Contacts.VIDEO.equals(category)) {
            UIHelper.startVideoDetailActivity(getActivity(), id, category, isComment);
            return;
        }
        Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
        intent.putExtra(Contacts.DETAIL_CATEGORY, category);
        intent.putExtra(Contacts.DETAIL_ID, id);
        intent.putExtra(Contacts.DETAIL_ISCOMMENT, isComment);
        startActivity(intent);
    }

    @Override
    public boolean onCommendClick(View view, String tid, String template, int pos) {
        openDetail(tid, template, true);
        return false;
    }

    @Override
    public boolean onShareClick(View view, String title, String url) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getActivity());
        }
        if (!TextUtils.isEmpty(url)) {
            mShareDialog.showShareDialog(title, title, url);
        }
        return false;
    }

    @Override
    public boolean onFavClick(View view) {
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

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
