/*
 * Lists comments fetched page by page from the URL CookieUtils builds, with pull to refresh and
 * loading on scroll. onRefresh resets to page 1 and loadMoreListener advances the page; both call
 * getCommentsData. Its network callback turns each outcome into a RESULT_SUCCESS, RESULT_ERROR or
 * RESULT_EMPTY message for mHandler, which then fills, pauses or ends the adapter. page, isRefresh
 * and hasMore are shared along this path. isRefresh tells mHandler whether to replace or append,
 * and hasMore, set from each response, decides whether another page is requested.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.CommentsAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseActivity;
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

public class MyCommentsActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Set in initView and used as the context for toasts, network checks, the adapter and the
     * divider size.
     */
    private MyCommentsActivity activity;

    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;
    @Bind(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    /**
     * 适配器
     */
    private CommentsAdapter mCommentsAdapter;

    private LinearLayoutManager mLayoutManager;
    // 用于上拉加载，表示是否下拉刷新， false表示上拉加载
    public boolean isRefresh;
    /**
     * Page number sent in the URL, starting at 1. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    public int page = 1;
    /**
     * Message codes for mHandler; their values only need to differ from one another.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_ERROR = 0;
    private static final int RESULT_EMPTY = -1;

    /**
     * Copied from each response's has_more. It starts false, so until a response arrives
     * onLoadMore ends the list instead of fetching.
     */
    public boolean hasMore;
    @Override
    public int bindLayout() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initView(View view) {
        activity = this;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void initData() {
        // 初始化title 名字
        mTitleTextCenter.setText(UIUtils.getString(R.string.my_comment));
        mTitleTextRight.setVisibility(View.GONE);

        // 初始化适配器及recyclerView
        initAdapter();
    }

    /**
     * 初始化适配器及recyclerView
     */
    private void initAdapter() {
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        // 设置刷新时动画的颜色
        mRecyclerView.setRefreshingColorResources(R.color.refresh_red);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Divider in color_F5F7F9, 4 dp converted to pixels for this screen, and also drawn after
        // the last item.
        DividerDecoration itemDecoration = new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9), DisplayUtils.dip2px(activity, 4f), 0, 0);
        itemDecoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        mCommentsAdapter = new CommentsAdapter(activity);
        mRecyclerView.setAdapterWithProgress(mCommentsAdapter);
        mRecyclerView.setEmptyView(R.layout.view_empty);
        // 没有更多的布局
        mCommentsAdapter.setNoMore(R.layout.view_nomore);
        // 更多的布局,以及加载更多的时候
        mCommentsAdapter.setMore(R.layout.view_more, loadMoreListener);
        // 错误界面
        mCommentsAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentsAdapter.resumeMore();
            }
        });
        mRecyclerView.setRefreshListener(this);
        // Loads page 1 at once. This must come after the adapter is created, because the offline
        // branch of onRefresh calls pauseMore on it.
        onRefresh();
    }

    /**
     * 加载更多的监听
     */
    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 首先看是否还有更多，
            if (!hasMore) {
                mCommentsAdapter.stopMore();
                return;
            } else {// 有更多的情况下去判断网络是否进行页面的加载
                // 网络不可用
                if (NetWorkUtils.getNetworkType(activity) < NetWorkUtils.NETWORK_MOBILE) {
                    mCommentsAdapter.pauseMore();
                    ToastUtils.showSafeToast(activity, "请恢复网络连接");
                } else {// 网络可用进行加载
                    isRefresh = false;
                    // Example: with page 2 shown, this requests page 3; if that fails, mHandler
                    // brings page back to 2.
                    page++;
                    getCommentsData();
                }
            }
        }
    };

    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_Back:
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped at once and page and isRefresh are left unchanged.
        if (NetWorkUtils.getNetworkType(activity) < NetWorkUtils.NETWORK_MOBILE) {
            mRecyclerView.setRefreshing(false);
            mCommentsAdapter.pauseMore();
            ToastUtils.showSafeToast(activity, "请恢复网络连接");
        } else {// 网络可用进行加载
            isRefresh = true;
            page = 1;
            getCommentsData();
        }
    }

    /**
     * 获取评论数据
     */
    private void getCommentsData() {
        String myCommentUrl = CookieUtils.getMyCommentUrl(page);
        // Connection timeout is 5000 ms. Every outcome is posted to mHandler rather than applied
        // here, so all adapter and view changes happen in handleMessage.
        OkHttpUtils.get().url(myCommentUrl).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error with nothing shown yet yields the empty view rather than the error
                // footer. For example, a failed first load leaves count 0 and sends RESULT_EMPTY.
                if (mCommentsAdapter == null || mCommentsAdapter.getCount() == 0) {// 首次加载出错的情况
                    mHandler.sendEmptyMessage(RESULT_EMPTY);
                } else {// 加载更多出错的情况
                    mHandler.sendEmptyMessage(RESULT_ERROR);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ServerReturnModel commentsModel = JSON.parseObject(response, ServerReturnModel.class);
                    // A null model or a JSONException is handled as a failed request.
                    if (commentsModel == null) {
                        mHandler.sendEmptyMessage(RESULT_ERROR);
                    } else {
                        // hasMore is stored before the list is checked, so even an empty page
                        // updates it.
                        hasMore = commentsModel.has_more;
                        List<ServerReturnModel.ModelData> commendDatas = commentsModel.datalist;
                        if (commendDatas != null && commendDatas.size() > 0) {// 有数据
                            Message msg = Message.obtain();
                            msg.what = RESULT_SUCCESS;
                            msg.obj = commendDatas;
                            mHandler.sendMessage(msg);

                        } else {// 数据为空
                            mHandler.sendEmptyMessage(RESULT_EMPTY);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(RESULT_ERROR);
                }
            }
        });
    }

    /**
     * Created without a Looper argument while the activity is constructed, so messages are handled
     * on the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_SUCCESS:
                    @SuppressWarnings("unchecked") List<ServerReturnModel.ModelData> commendDatas = (List<ServerReturnModel.ModelData>) msg.obj;
                    // 数据加载到适配器中
                    if (mCommentsAdapter != null) {
                        if (isRefresh) {
                            // A refresh replaces the whole list and a load-more appends. For
                            // example, 10 shown plus 10 new gives 20.
                            mCommentsAdapter.clear();
                        }
                        mCommentsAdapter.addAll(commendDatas);
                    }
                    break;
                case RESULT_ERROR:
                    if (mCommentsAdapter != null) {
                        // 失败情况下避免自动请求; a failed load-more shows the error view, whose tap
                        // asks for the same page again
                        if (isRefresh) {
                            // A failed refresh ends load-more instead of pausing it, and page
                            // stays at 1.
                            mCommentsAdapter.stopMore();
                        } else {
                            page--;
                            mCommentsAdapter.pauseMore();
                        }
                        if (isRefresh && mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    break;
                case RESULT_EMPTY:
                    // A refresh that returns nothing, or any load while the list is empty, shows
                    // the empty view; the spinner is stopped only for a refresh.
                    if (!isRefresh && mCommentsAdapter != null && mCommentsAdapter.getCount() > 0) {
                        // an empty later page ends the list below the comments already shown
                        mCommentsAdapter.stopMore();
                    } else if (mRecyclerView != null) {
                        mRecyclerView.showEmpty();
                        if (isRefresh) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    break;
            }
        }
    };
}
