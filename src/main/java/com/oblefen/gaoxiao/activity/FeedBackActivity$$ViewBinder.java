/*
 * Connects FeedBackActivity's seven view fields to the views with matching resource ids in the
 * source, and releases them again. bind looks up each id with findRequiredView, so a layout
 * lacking any of these ids fails with a message naming the field, and castView converts the view
 * to the field's declared type, failing on a mismatch such as a view under et_feedBack that is not
 * an EditText. unbind sets the same seven fields back to null, so the activity keeps no view
 * references afterward.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class FeedBackActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
		target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
		view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
		target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
		view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
		target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
		view = finder.findRequiredView(source, R.id.et_feedBack, "field 'mEtFeedBack'");
		target.mEtFeedBack = finder.castView(view, R.id.et_feedBack, "field 'mEtFeedBack'");
		view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit'");
		target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
		view = finder.findRequiredView(source, R.id.ProgressBarLayout, "field 'mProgressBarLayout'");
		target.mProgressBarLayout = finder.castView(view, R.id.ProgressBarLayout, "field 'mProgressBarLayout'");
		view = finder.findRequiredView(source, R.id.user_contact, "field 'mUserContact'");
		target.mUserContact = finder.castView(view, R.id.user_contact, "field 'mUserContact'");
	}

	/**
	 * Clears exactly the fields bind assigned; the two lists must stay in step.
	 */
	@Override public void unbind(T target) {
		target.mIvTitleBack = null;
		target.mTitleTextCenter = null;
		target.mTitleTextRight = null;
		target.mEtFeedBack = null;
		target.mTvSubmit = null;
		target.mProgressBarLayout = null;
		target.mUserContact = null;
	}
}
