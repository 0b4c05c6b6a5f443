/*
 * Binds ContentDetailActivity's four view fields to the views with matching resource ids and
 * clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field text when the view is missing, then casts the view to the field's type; unbind nulls the
 * same four fields so the activity keeps no view references.
 */
package com.oblefen.gaoxiao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class ContentDetailActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.ContentDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
		view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
		target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
		view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
		target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
		view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
		target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
	}

	/**
	 * Must cover every field that bind assigns; a field set in bind but left out here keeps its
	 * view after unbind.
	 */
	@Override public void unbind(T target) {
		target.mViewPager = null;
		target.mIvTitleBack = null;
		target.mTitleTextCenter = null;
		target.mTitleTextRight = null;
	}
}
