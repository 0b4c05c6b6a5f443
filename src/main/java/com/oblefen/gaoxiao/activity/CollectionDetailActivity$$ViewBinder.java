/*
 * Copies every view that the detail screen's layout declares into the matching field of a
 * CollectionDetailActivity, and later clears those fields again. bind runs once the layout is in
 * place. For each id it asks the ButterKnife finder for the view, which fails at once if the id is
 * missing, then casts the view to the type of the target field. unbind sets the same fields to
 * null, so the activity stops holding the views. Both methods write the fields directly, which is
 * why those fields cannot be private in the activity.
 */
package com.oblefen.gaoxiao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.view.Scroll_ListView;

/**
 * The bound T lets the binder write the activity's fields on any CollectionDetailActivity, or a
 * subclass of it, without casting the target itself.
 */
public class CollectionDetailActivity$$ViewBinder<T extends CollectionDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * bind: source is whatever the finder searches, such as the activity or a root view, and the
     * finder decides how an id is looked up in it. Each pair of lines follows one pattern: find
     * the view by id, then cast it to the field's declared type, for example a FrameLayout for the
     * ad area or a RecyclerView for the comment list.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup; only the cast result is kept in
        // the target.
        View view;
        // The quoted field name appears only in the error raised when the id is absent or the view
        // has another type, so it should name the field that line fills.
        view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
        target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
        view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
        target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
        view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
        target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
        view = finder.findRequiredView(source, R.id.stain_title, "field 'mStainTitle'");
        target.mStainTitle = finder.castView(view, R.id.stain_title, "field 'mStainTitle'");
        view = finder.findRequiredView(source, R.id.stain_content, "field 'mStainContent'");
        target.mStainContent = finder.castView(view, R.id.stain_content, "field 'mStainContent'");
        view = finder.findRequiredView(source, R.id.pictureLayout, "field 'mPicLayout'");
        target.mPicLayout = finder.castView(view, R.id.pictureLayout, "field 'mPicLayout'");
        view = finder.findRequiredView(source, R.id.iv_zan, "field 'mIvZan'");
        target.mIvZan = finder.castView(view, R.id.iv_zan, "field 'mIvZan'");
        view = finder.findRequiredView(source, R.id.zanCount, "field 'mZanCount'");
        target.mZanCount = finder.castView(view, R.id.zanCount, "field 'mZanCount'");
        view = finder.findRequiredView(source, R.id.iv_cai, "field 'mIvCai'");
        target.mIvCai = finder.castView(view, R.id.iv_cai, "field 'mIvCai'");
        view = finder.findRequiredView(source, R.id.caiCount, "field 'mCaiCount'");
        target.mCaiCount = finder.castView(view, R.id.caiCount, "field 'mCaiCount'");
        view = finder.findRequiredView(source, R.id.iv_msg, "field 'mIvMsg'");
        target.mIvMsg = finder.castView(view, R.id.iv_msg, "field 'mIvMsg'");
        view = finder.findRequiredView(source, R.id.msgCount, "field 'mMsgCount'");
        target.mMsgCount = finder.castView(view, R.id.msgCount, "field 'mMsgCount'");
        view = finder.findRequiredView(source, R.id.collection, "field 'mCollection'");
        target.mCollection = finder.castView(view, R.id.collection, "field 'mCollection'");
        view = finder.findRequiredView(source, R.id.share, "field 'mShare'");
        target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
        view = finder.findRequiredView(source, R.id.video_pre, "field 'mVideoPre'");
        target.mVideoPre = finder.castView(view, R.id.video_pre, "field 'mVideoPre'");
        view = finder.findRequiredView(source, R.id.video_next, "field 'mVideoNext'");
        target.mVideoNext = finder.castView(view, R.id.video_next, "field 'mVideoNext'");
        // Two separate RecyclerViews are bound: this one holds the comments, and the one at
        // recyclerView holds the grid of suggested items.
        view = finder.findRequiredView(source, R.id.comment_RecyclerView, "field 'mCommentRecycler'");
        target.mCommentRecycler = finder.castView(view, R.id.comment_RecyclerView, "field 'mCommentRecycler'");
        view = finder.findRequiredView(source, R.id.commend_title_01, "field 'mCommendTitle01'");
        target.mCommendTitle01 = finder.castView(view, R.id.commend_title_01, "field 'mCommendTitle01'");
        view = finder.findRequiredView(source, R.id.commend_content_01, "field 'mCommendContent01'");
        target.mCommendContent01 = finder.castView(view, R.id.commend_content_01, "field 'mCommendContent01'");
        view = finder.findRequiredView(source, R.id.commend_title_02, "field 'mCommendTitle02'");
        target.mCommendTitle02 = finder.castView(view, R.id.commend_title_02, "field 'mCommendTitle02'");
        view = finder.findRequiredView(source, R.id.commend_content_02, "field 'mCommendContent02'");
        target.mCommendContent02 = finder.castView(view, R.id.commend_content_02, "field 'mCommendContent02'");
        view = finder.findRequiredView(source, R.id.commend_title_03, "field 'mCommendTitle03'");
        target.mCommendTitle03 = finder.castView(view, R.id.commend_title_03, "field 'mCommendTitle03'");
        view = finder.findRequiredView(source, R.id.commend_content_03, "field 'mCommendContent03'");
        target.mCommendContent03 = finder.castView(view, R.id.commend_content_03, "field 'mCommendContent03'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
        target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
        view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
        target.mEtComment = finder.castView(view, R.id.et_comment, "field 'mEtComment'");
        view = finder.findRequiredView(source, R.id.comment_post, "field 'mCommentPost'");
        target.mCommentPost = finder.castView(view, R.id.comment_post, "field 'mCommentPost'");
        view = finder.findRequiredView(source, R.id.ProgressBarLayout, "field 'mProgressLayout'");
        target.mProgressLayout = finder.castView(view, R.id.ProgressBarLayout, "field 'mProgressLayout'");
        view = finder.findRequiredView(source, R.id.tuijian_01, "field 'mTuijian01'");
        target.mTuijian01 = finder.castView(view, R.id.tuijian_01, "field 'mTuijian01'");
        view = finder.findRequiredView(source, R.id.tuijian_02, "field 'mTuijian02'");
        target.mTuijian02 = finder.castView(view, R.id.tuijian_02, "field 'mTuijian02'");
        view = finder.findRequiredView(source, R.id.tuijian_03, "field 'mTuijian03'");
        target.mTuijian03 = finder.castView(view, R.id.tuijian_03, "field 'mTuijian03'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        // The recommendation list is bound as a Scroll_ListView; the cast fails with an error if
        // the layout declares a different view class at this id.
        view = finder.findRequiredView(source, R.id.recommend_list, "field 'mRecommendListView'");
        target.mRecommendListView = finder.castView(view, R.id.recommend_list, "field 'mRecommendListView'");
        // The five action rows are bound as LinearLayouts, separately from the icons and counters
        // inside them, because the activity attaches its click listeners to these rows and not to
        // the icons.
        view = finder.findRequiredView(source, R.id.zan_layout, "field 'mZanLayout'");
        target.mZanLayout = finder.castView(view, R.id.zan_layout, "field 'mZanLayout'");
        view = finder.findRequiredView(source, R.id.cai_layout, "field 'mCaiLayout'");
        target.mCaiLayout = finder.castView(view, R.id.cai_layout, "field 'mCaiLayout'");
        view = finder.findRequiredView(source, R.id.msg_layout, "field 'mMsgLayout'");
        target.mMsgLayout = finder.castView(view, R.id.msg_layout, "field 'mMsgLayout'");
        view = finder.findRequiredView(source, R.id.coll_layout, "field 'mCollLayout'");
        target.mCollLayout = finder.castView(view, R.id.coll_layout, "field 'mCollLayout'");
        view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
        target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    }

    /**
     * unbind: Clears each field bound above so the activity no longer refers to the views once
     * they are released. Any code that reads one of these fields after unbind gets null.
     */
    @Override
    public void unbind(T target) {
        target.mIvTitleBack = null;
        target.mTitleTextCenter = null;
        target.mTitleTextRight = null;
        target.mStainTitle = null;
        target.mStainContent = null;
        target.mPicLayout = null;
        target.mIvZan = null;
        target.mZanCount = null;
        target.mIvCai = null;
        target.mCaiCount = null;
        target.mIvMsg = null;
        target.mMsgCount = null;
        target.mCollection = null;
        target.mShare = null;
        target.mVideoPre = null;
        target.mVideoNext = null;
        target.mCommentRecycler = null;
        target.mCommendTitle01 = null;
        target.mCommendContent01 = null;
        target.mCommendTitle02 = null;
        target.mCommendContent02 = null;
        target.mCommendTitle03 = null;
        target.mCommendContent03 = null;
        target.mRecyclerView = null;
        target.mAdLayout = null;
        target.mEtComment = null;
        target.mCommentPost = null;
        target.mProgressLayout = null;
        target.mTuijian01 = null;
        target.mTuijian02 = null;
        target.mTuijian03 = null;
        target.mScrollView = null;
        target.mRecommendListView = null;
        target.mZanLayout = null;
        target.mCaiLayout = null;
        target.mMsgLayout = null;
        target.mCollLayout = null;
        target.mShareLayout = null;
    }
}
