/*
 * Connects the views of a VideoDetailFragment layout to its fields. bind looks up each of six view
 * ids in source through the Finder, casts each view and stores it in the target, and unbind sets
 * the same six fields back to null. The two methods mirror each other, so a field added to one
 * must be added to the other.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.manager.MyScrollView;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.view.ControllerHelper;
import com.oblefen.videoplayer_lib.JCVideoPlayerStandard;

public class VideoDetailFragment$$ViewBinder<T extends VideoDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView gets the field description so that a missing id can be reported by
        // field name. castView then turns the found view into the field's declared type, which
        // must match the widget in the layout.
        view = finder.findRequiredView(source, R.id.videoplayer, "field 'mVideoPlayer'");
        target.mVideoPlayer = finder.castView(view, R.id.videoplayer, "field 'mVideoPlayer'");
        view = finder.findRequiredView(source, R.id.controllerHelper, "field 'mControllerHelper'");
        target.mControllerHelper = finder.castView(view, R.id.controllerHelper, "field 'mControllerHelper'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
        target.mEtComment = finder.castView(view, R.id.et_comment, "field 'mEtComment'");
        view = finder.findRequiredView(source, R.id.comment_post, "field 'mCommentPost'");
        target.mCommentPost = finder.castView(view, R.id.comment_post, "field 'mCommentPost'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the fragment let go of the old view tree. These fields must
        // not be used again until bind runs.
        target.mVideoPlayer = null;
        target.mControllerHelper = null;
        target.mRecyclerView = null;
        target.mScrollView = null;
        target.mEtComment = null;
        target.mCommentPost = null;
    }
}
