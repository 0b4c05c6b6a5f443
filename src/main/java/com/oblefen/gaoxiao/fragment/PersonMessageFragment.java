/*
 * Shows a pull-to-refresh list of personal messages. onCreate reads the title from the arguments
 * that newInstance stores. initView creates the layout manager and sets the refresh colour.
 * initData then fills the list, attaches manager, divider and adapter, registers this fragment as
 * refresh listener and starts one refresh. A refresh only waits 1500 ms on mHandler and then stops
 * the indicator.
 */
package com.oblefen.gaoxiao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.PersonMsgAdapter;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.PersonMsgModel;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;

    private String mTitle;
    private static final String MESSAGE_TAG = "message_tag";

    private List<PersonMsgModel> mPersonMsglList = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;

    private PersonMsgAdapter mPersonMsgAdapter;

    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {

        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments: if the fragment is created without newInstance, getArguments() is
        // null and this line throws.
        mTitle = getArguments().getString(MESSAGE_TAG);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_person_msg;
    }

    @Override
    protected void initView() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setRefreshingColorResources(R.color.refresh_red);

    }

    @Override
    protected void initData() {
        // Adds ten identical entries with fixed text, one date and empty remaining fields. Each
        // call to initData appends ten more to the same list.
        for (int i = 0; i < 10; i++) {
            PersonMsgModel personMsgModel = new PersonMsgModel("", "鸡蛋炒西红柿", "2017-06-10", "", "");
            mPersonMsglList.add(personMsgModel);
        }

        // mLayoutManager comes from initView, so initView must run before initData.
        mRecyclerView.setLayoutManager(mLayoutManager);

        mPersonMsgAdapter = new PersonMsgAdapter(getActivity(), mPersonMsglList);
        // The divider uses the colour F5F7F9 and is 4 dp converted to pixels.
        // setDrawLastItem(false) leaves no divider after the final row.
        DividerDecoration itemDecoration = new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9), DisplayUtils.dip2px(getContext(), 4.0F), 0, 0);
        itemDecoration.setDrawLastItem(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setAdapterWithProgress(mPersonMsgAdapter);
        mRecyclerView.setRefreshListener(this);

        // Runs the same delayed stop of the refresh indicator once at startup, just as a user pull
        // would.
        onRefresh();
    }


    /**
     * The title goes into the arguments under MESSAGE_TAG, the key onCreate depends on.
     */
    public static PersonMessageFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_TAG, title);
        PersonMessageFragment messageFragment = new PersonMessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    public void onRefresh() {

        // After 1500 ms the refresh indicator is stopped. mRecyclerView is null once the
        // ViewBinder's unbind has run, and the null check skips a view that is already gone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {

                    mRecyclerView.setRefreshing(false);
                }
            }
        }, 1500L);
    }
}
