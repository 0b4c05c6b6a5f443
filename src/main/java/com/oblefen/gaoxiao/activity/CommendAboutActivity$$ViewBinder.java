/*
 * Connects the activity's view fields to the views of its layout: bind looks up each view by its
 * resource id in source, casts it to the field's type and stores it on the target, and unbind sets
 * the same fields back to null. bind has to run after the layout exists and before the activity
 * touches any field; after unbind every bound field reads null.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

/**
 * T is bounded by CommendAboutActivity so bind and unbind can assign the activity's
 * package-visible view fields directly, without reflection.
 */
public class CommendAboutActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.CommendAboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each view is needed only long enough to
        // cast it into its field.
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is missing from
        // the layout, and castView does the same if the view is not of the field's type, so a
        // layout change shows up at bind time rather than as a later null field.
        view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
        target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
        view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
        target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
        view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
        target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
        view = finder.findRequiredView(source, R.id.word_content, "field 'mWordContent'");
        target.mWordContent = finder.castView(view, R.id.word_content, "field 'mWordContent'");
        view = finder.findRequiredView(source, R.id.wordLayout, "field 'mWordLayout'");
        target.mWordLayout = finder.castView(view, R.id.wordLayout, "field 'mWordLayout'");
        view = finder.findRequiredView(source, R.id.pic_title, "field 'mPicTitle'");
        target.mPicTitle = finder.castView(view, R.id.pic_title, "field 'mPicTitle'");
        view = finder.findRequiredView(source, R.id.pic_draweeView, "field 'mPicDraweeView'");
        target.mPicDraweeView = finder.castView(view, R.id.pic_draweeView, "field 'mPicDraweeView'");
        view = finder.findRequiredView(source, R.id.largepic_tip_layout, "field 'mLargepicTipLayout'");
        target.mLargepicTipLayout = finder.castView(view, R.id.largepic_tip_layout, "field 'mLargepicTipLayout'");
        view = finder.findRequiredView(source, R.id.pic_desc, "field 'mPicDesc'");
        target.mPicDesc = finder.castView(view, R.id.pic_desc, "field 'mPicDesc'");
        view = finder.findRequiredView(source, R.id.picLayout, "field 'mPicLayout'");
        target.mPicLayout = finder.castView(view, R.id.picLayout, "field 'mPicLayout'");
        view = finder.findRequiredView(source, R.id.controllerHelper, "field 'mControllerHelper'");
        target.mControllerHelper = finder.castView(view, R.id.controllerHelper, "field 'mControllerHelper'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.commend_empty, "field 'mCommendEmpty'");
        target.mCommendEmpty = finder.castView(view, R.id.commend_empty, "field 'mCommendEmpty'");
        view = finder.findRequiredView(source, R.id.videoplayer, "field 'mVideoPlayer'");
        target.mVideoPlayer = finder.castView(view, R.id.videoplayer, "field 'mVideoPlayer'");
        view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
        target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
        target.mEtComment = finder.castView(view, R.id.et_comment, "field 'mEtComment'");
        view = finder.findRequiredView(source, R.id.comment_post, "field 'mCommentPost'");
        target.mCommentPost = finder.castView(view, R.id.comment_post, "field 'mCommentPost'");
        view = finder.findRequiredView(source, R.id.progressLayout, "field 'mProgressLayout'");
        target.mProgressLayout = finder.castView(view, R.id.progressLayout, "field 'mProgressLayout'");
        view = finder.findRequiredView(source, R.id.iv_nothing, "field 'mIvNothing'");
        target.mIvNothing = finder.castView(view, R.id.iv_nothing, "field 'mIvNothing'");
    }

    /**
     * Clears exactly the fields bind filled, so the activity stops holding its views; any later
     * use of these fields sees null.
     */
    @Override
    public void unbind(T target) {
        // Every field is cleared unconditionally, so unbind also completes when bind stopped
        // partway.
        target.mIvTitleBack = null;
        target.mTitleTextCenter = null;
        target.mTitleTextRight = null;
        target.mWordContent = null;
        target.mWordLayout = null;
        target.mPicTitle = null;
        target.mPicDraweeView = null;
        target.mLargepicTipLayout = null;
        target.mPicDesc = null;
        target.mPicLayout = null;
        target.mControllerHelper = null;
        target.mRecyclerView = null;
        target.mCommendEmpty = null;
        target.mVideoPlayer = null;
        target.mVideoLayout = null;
        target.mScrollView = null;
        target.mEtComment = null;
        target.mCommentPost = null;
        target.mProgressLayout = null;
        target.mIvNothing = null;
    }
}
