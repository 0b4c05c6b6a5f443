/*
 * Wires the views of a content-detail layout, covering word, picture and video sections, comments,
 * the progress bar and the large-picture tip, onto fields of a ContentDetailFragment, and later
 * clears them. bind looks up each of seventeen views by resource id in the given source, casts it
 * to the field's declared type and stores it; unbind nulls the same seventeen fields. bind must
 * run before the fragment touches these fields, and unbind after its views are discarded, so the
 * fragment stops referencing them.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

/**
 * The target's bound fields cannot be private, because this class assigns them directly from the
 * same package.
 */
public class ContentDetailFragment$$ViewBinder<T extends com.oblefen.gaoxiao.fragment.ContentDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Any missing id or wrong view type makes a lookup fail immediately, so one absent view in the
   * layout aborts binding and leaves the later fields unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description ends up in the error message ButterKnife raises when the id is not
    // found, naming the field that needed it.
    view = finder.findRequiredView(source, R.id.word_content, "field 'mWordContent'");
    // castView returns the type of the field it is assigned to, so for example a layout entry that
    // is not a TextView-compatible view fails here rather than later.
    target.mWordContent = finder.castView(view, R.id.word_content, "field 'mWordContent'");
    view = finder.findRequiredView(source, R.id.wordLayout, "field 'mWordLayout'");
    target.mWordLayout = finder.castView(view, R.id.wordLayout, "field 'mWordLayout'");
    view = finder.findRequiredView(source, R.id.pic_title, "field 'mPicTitle'");
    target.mPicTitle = finder.castView(view, R.id.pic_title, "field 'mPicTitle'");
    view = finder.findRequiredView(source, R.id.pic_draweeView, "field 'mPicDraweeView'");
    target.mPicDraweeView = finder.castView(view, R.id.pic_draweeView, "field 'mPicDraweeView'");
    view = finder.findRequiredView(source, R.id.pic_desc, "field 'mPicDesc'");
    target.mPicDesc = finder.castView(view, R.id.pic_desc, "field 'mPicDesc'");
    view = finder.findRequiredView(source, R.id.picLayout, "field 'mPicLayout'");
    target.mPicLayout = finder.castView(view, R.id.picLayout, "field 'mPicLayout'");
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.videoplayer, "field 'mVideoPlayer'");
    view = finder.findRequiredView(source, R.id.controllerHelper, "field 'mControllerHelper'");
    target.mControllerHelper = finder.castView(view, R.id.controllerHelper, "field 'mControllerHelper'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.commend_empty, "field 'mCommendEmpty'");
    target.mCommendEmpty = finder.castView(view, R.id.commend_empty, "field 'mCommendEmpty'");
    view = finder.findRequiredView(source, R.id.ProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.ProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
    target.mEtComment = finder.castView(view, R.id.et_comment, "field 'mEtComment'");
    view = finder.findRequiredView(source, R.id.comment_post, "field 'mCommentPost'");
    target.mCommentPost = finder.castView(view, R.id.comment_post, "field 'mCommentPost'");
    // This is the one field without the m prefix; its name must match the fragment's field
    // exactly.
    view = finder.findRequiredView(source, R.id.largepic_tip_layout, "field 'largePicTip'");
    target.largePicTip = finder.castView(view, R.id.largepic_tip_layout, "field 'largePicTip'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'mVideoTitle'");
    target.mVideoTitle = finder.castView(view, R.id.video_title, "field 'mVideoTitle'");
  }

  /**
   * Each field set in bind is nulled here; a field added to bind also needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mWordContent = null;
    target.mWordLayout = null;
    target.mPicTitle = null;
    target.mPicDraweeView = null;
    target.mPicDesc = null;
    target.mPicLayout = null;
    target.mVideoPlayer = null;
    target.mControllerHelper = null;
    target.mRecyclerView = null;
    target.mCommendEmpty = null;
    target.mProgressBar = null;
    target.mScrollView = null;
    target.mEtComment = null;
    target.mCommentPost = null;
    target.largePicTip = null;
    target.mVideoLayout = null;
    target.mVideoTitle = null;
  }
}
