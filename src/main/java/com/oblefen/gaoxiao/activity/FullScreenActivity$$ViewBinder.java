/*
 * Assigns FullScreenActivity's five view fields (two ImageButtons, a LinearLayout, a
 * RelativeLayout and a PhotoDraweeView) from the views with their resource ids, and clears them in
 * unbind. Each lookup uses findRequiredView, so a layout missing one of these ids fails at bind
 * time with the field named, and castView checks the found view's type against the field's.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class FullScreenActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.FullScreenActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare'");
		target.mImgShare = finder.castView(view, R.id.img_share, "field 'mImgShare'");
		view = finder.findRequiredView(source, R.id.img_download, "field 'mImgDownload'");
		target.mImgDownload = finder.castView(view, R.id.img_download, "field 'mImgDownload'");
		view = finder.findRequiredView(source, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
		target.mLlBottomBar = finder.castView(view, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
		view = finder.findRequiredView(source, R.id.progressLayout, "field 'mProgressLayout'");
		target.mProgressLayout = finder.castView(view, R.id.progressLayout, "field 'mProgressLayout'");
		view = finder.findRequiredView(source, R.id.photo_drawee_view, "field 'mPhotoDraweeView'");
		target.mPhotoDraweeView = finder.castView(view, R.id.photo_drawee_view, "field 'mPhotoDraweeView'");
	}

	/**
	 * Nulls the same five fields bind set, so the activity holds none of these views afterward.
	 */
	@Override public void unbind(T target) {
		target.mImgShare = null;
		target.mImgDownload = null;
		target.mLlBottomBar = null;
		target.mProgressLayout = null;
		target.mPhotoDraweeView = null;
	}
}
