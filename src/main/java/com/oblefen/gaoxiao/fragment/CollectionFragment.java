package com.oblefen.gaoxiao.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.activity.CollectionDetailActivity;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.db.DBUtils;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.JsonUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.videoplayer_lib.JCVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 收藏: the user's favourites of one type (word, pic or video) in the feed's rows, paged and
 * refreshed as a home feed page. The X of a row takes it out of the favourites, and a tapped row
 * opens its detail page.
 */
public class CollectionFragment extends GaoXiaoHomeFragment {

    public static CollectionFragment getInstance(String type) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_collection;
    }

    @Override
    protected String getPageUrl() {
        return CookieUtils.getFavTypeUrl(type, page);
    }

    /**
     * The favourites sit in a tab beside the home feed: its refresh, scroll-to-top and detail page
     * events (100, 20, 104) are not theirs. A changed like, favourite or comment count of an item
     * (102, 103) shows in its row here too.
     */
    @Override
    public void onEvent(EventModule info) {
        if (info.code == Contacts.NOTIFY_ITEM || info.code == Contacts.NOTIFY_COMMENT) {
            super.onEvent(info);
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
                        ServerReturnModel model = JsonUtils.parseObject(response, ServerReturnModel.class);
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
    @Override
    protected void openDetail(int position, boolean isComment) {
        ServerReturnModel.ModelData data = mAdapter.getItem(position);
        if (Contacts.VIDEO.equals(data.category)) {
            super.openDetail(position, isComment);
            return;
        }
        Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
        intent.putExtra(Contacts.DETAIL_CATEGORY, data.category);
        intent.putExtra(Contacts.DETAIL_ID, data.id);
        intent.putExtra(Contacts.DETAIL_ISCOMMENT, isComment);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
