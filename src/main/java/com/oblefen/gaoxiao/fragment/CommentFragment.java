/*
 * Shows the comments returned by CookieUtils.getMyCommentUrl in a pull-to-refresh list loaded one
 * page at a time, or shows a login/register prompt when no login is recorded. onResume while
 * logged in and each successful login event call initAdapter, which rebuilds the adapter and
 * starts a page-1 refresh; reaching the end of the list loads the next page through
 * loadMoreListener. getCommentsData fetches one page over HTTP, and its callbacks only post
 * RESULT_SUCCESS, RESULT_EMPTY or RESULT_ERROR to mHandler, which updates the list. The fields
 * page, isRefresh and hasMore are shared by the refresh, load-more and response paths and decide
 * whether results replace the list or extend it.
 */
package com.oblefen.gaoxiao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.CommentsAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.NetWorkUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Bundle key for the title argument, written by getInstance and read back in onCreate.
     */
    private static final String TITLE = "title";
    /**
     * Message codes that the HTTP callbacks post to mHandler.
     */
    private static final int RESULT_EMPTY = -1;
    private static final int RESULT_ERROR = 0;
    private static final int RESULT_SUCCESS = 1;

    /**
     * Bound by CommentFragment$$ViewBinder and set back to null by its unbind.
     */
    @Bind(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    @Bind(R.id.register)
    TextView mRegister;
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.unlogin_layout)
    LinearLayout mUnloginLayout;
    @Bind(R.id.unlogin_showText)
    TextView mUnloginShowText;

    private CommentsAdapter mCommentsAdapter;
    private LinearLayoutManager mLayoutManager;
    private DividerDecoration itemDecoration;
    private String title;
    /**
     * Limits the retry on an empty refresh to one; it is reset on each successful login event but
     * not on onResume.
     */
    private boolean isReplayTwice = false;
    /**
     * Page requested by getCommentsData; it is reset to 1 on refresh and incremented before each
     * load-more request.
     */
    public int page = 1;
    /**
     * Copied from the last response's has_more; it is false until the first response arrives, so
     * load-more stops at once if triggered before then.
     */
    public boolean hasMore;
    /**
     * True for a page-1 refresh and false for load-more; mHandler uses it to decide whether a
     * success replaces the items or appends to them.
     */
    public boolean isRefresh;

    /**
     * Stores the title in the fragment arguments so that onCreate can read it back, including
     * after the fragment is recreated.
     */
    public static Fragment getInstance(String title) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.title = bundle.getString(TITLE);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_comments;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login flag is read through SPUtils on every resume, so the view follows logins made
        // on other screens; a logged-in resume also refetches page 1.
        boolean isLogined = (Boolean) SPUtils.get(getActivity(), "islogined", false);
        DebugUtils.e("isLogined = " + isLogined);
        mUnloginLayout.setVisibility(isLogined ? View.GONE : View.VISIBLE);
        mUnloginShowText.setText(R.string.unlogin_commenttip);
        mRecyclerView.setVisibility(!isLogined ? View.GONE : View.VISIBLE);
        if (isLogined) {
            initAdapter();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Toggles the same two views as onResume, then reloads on a successful login. Feed events
     * (those with a code) are no login result.
     */
    @Override
    public void onEvent(EventModule info) {
        if (info == null || info.code != 0) return;
        if (info != null) {
            mRecyclerView.setVisibility(info.isLoginSuccess ? View.VISIBLE : View.GONE);
            mUnloginLayout.setVisibility(info.isLoginSuccess ? View.GONE : View.VISIBLE);
        }
        if (info.isLoginSuccess) {
            isReplayTwice = false;
            initAdapter();
        }
    }

    @Override
    protected void initListener() {
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

    /**
     * Runs on every logged-in resume and on each login event, so the layout manager and adapter
     * are recreated each time, which drops earlier items and listeners.
     */
    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setRefreshingColorResources(R.color.refresh_red);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 4dp divider, added once; setDrawLastItem also draws it under the last item.
        if (itemDecoration == null) {
            itemDecoration = new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9), DisplayUtils.dip2px(getActivity(), 4), 0, 0);
            itemDecoration.setDrawLastItem(true);
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        mCommentsAdapter = new CommentsAdapter(getActivity());
        mRecyclerView.setAdapterWithProgress(mCommentsAdapter);
        mRecyclerView.setEmptyView(R.layout.view_empty);
        mCommentsAdapter.setNoMore(R.layout.view_nomore);
        mCommentsAdapter.setMore(R.layout.view_more, loadMoreListener);
        // Tapping the error footer calls resumeMore so that load-more can be retried.
        mCommentsAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentsAdapter.resumeMore();
            }
        });
        mRecyclerView.setRefreshListener(this);

        if (mCommentsAdapter.getCount() > 0) {
            mCommentsAdapter.clear();
        }
        // Starts the page-1 fetch immediately instead of waiting for the user to pull.
        onRefresh();
    }

    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Ends load-more when the last response said there are no more pages.
            if (!hasMore) {
                mCommentsAdapter.stopMore();
            } else if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
                mCommentsAdapter.pauseMore();
                ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
            } else {
                isRefresh = false;
                // Example: after page 1 loads with has_more true, reaching the end sets page to 2
                // and requests it with isRefresh false, so the results are appended.
                page++;
                getCommentsData();
            }
        }
    };

    @Override
    public void onRefresh() {
        // Same offline test as load-more; the refresh spinner is cleared here because no response
        // will arrive to clear it.
        if (NetWorkUtils.getNetworkType(getActivity()) < NetWorkUtils.NETWORK_MOBILE) {
            mCommentsAdapter.pauseMore();
            mRecyclerView.setRefreshing(false);
            ToastUtils.showSafeToast(getActivity(), "请恢复网络连接");
        } else {
            // Resets paging so that mHandler replaces the list with the page-1 result.
            isRefresh = true;
            page = 1;
            getCommentsData();
        }
    }

    private void getCommentsData() {
        // The URL depends only on the current page field, so page must be set before this call.
        String myCommentUrl = CookieUtils.getMyCommentUrl(page);
        OkHttpUtils
                .get()
                .url(myCommentUrl)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtils.e(e.getMessage());
                        // If items are already shown, a failure only ends load-more; if none are
                        // shown, the empty view appears instead.
                        if (mCommentsAdapter != null && mCommentsAdapter.getCount() != 0) {
                            mHandler.sendEmptyMessage(RESULT_ERROR);
                        } else {
                            mHandler.sendEmptyMessage(RESULT_EMPTY);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtils.e("response = " + response);
                        try {
                            // A null parse result posts nothing, so the refresh indicator is left
                            // as it is.
                            ServerReturnModel commentsModel = JSON.parseObject(response, ServerReturnModel.class);
                            if (commentsModel != null) {
                                // has_more is stored even when the list is empty, so it controls
                                // the next load-more.
                                hasMore = commentsModel.has_more;
                                List<ServerReturnModel.ModelData> commendDatas = commentsModel.datalist;
                                if (commendDatas == null || commendDatas.size() <= 0) {
                                    // The first empty refresh triggers one more page-1 refresh. A
                                    // later empty result, or an empty next page, reports empty or
                                    // error, depending on whether any items are shown.
                                    if (isRefresh && !isReplayTwice) {
                                        isReplayTwice = true;
                                        // onRefresh checks the network again and resets page to 1
                                        // before it fetches.
                                        onRefresh();
                                    } else {
                                        // send  empty message
                                        if (mCommentsAdapter.getCount() == 0) {
                                            mHandler.sendEmptyMessage(RESULT_EMPTY);
                                        } else {
                                            mHandler.sendEmptyMessage(RESULT_ERROR);
                                        }
                                    }
                                } else {
                                    // The list is carried in msg.obj so that the adapter is
                                    // updated only on mHandler's thread.
                                    Message msg = Message.obtain();
                                    msg.what = RESULT_SUCCESS;
                                    msg.obj = commendDatas;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RESULT_ERROR);
                        }
                    }
                });
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every result first ends the refresh indicator, whichever path produced it.
            mRecyclerView.setRefreshing(false);
            switch (msg.what) {
                case RESULT_ERROR:
                    if (mCommentsAdapter != null) {
                        mCommentsAdapter.stopMore();
                        if (isRefresh && mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    break;
                case RESULT_SUCCESS:
                    List<ServerReturnModel.ModelData> commendDatas = (List<ServerReturnModel.ModelData>) msg.obj;
                    if (mCommentsAdapter != null) {
                        // A refresh replaces the list, and a load-more appends to it.
                        if (isRefresh) {
                            mCommentsAdapter.clear();
                        }
                        mCommentsAdapter.addAll(commendDatas);
                    }
                    break;
                case RESULT_EMPTY:
                    if (mRecyclerView != null) {
                        // Shows the view_empty layout set in initAdapter.
                        mRecyclerView.showEmpty();
                        if (isRefresh) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both buttons sit in the login prompt and each opens its matching screen; a later login
        // reaches this fragment through onResume or onEvent.
        switch (v.getId()) {
            case R.id.register:
                UIHelper.startRegisterActivity(getActivity());
                break;
            case R.id.login:
                UIHelper.startLoginActivity(getActivity());
                break;
        }
    }

}
