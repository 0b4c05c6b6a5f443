/*
 * Binds PhotoSlideCloseActivity's download and share buttons, its image pager and the
 * slide-to-close container to views in the layout, and clears them on unbind. Each view is looked
 * up by resource id through the Finder, which rejects a missing view. castView then converts it to
 * the field's type and names the field in any error.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.view.SlideCloseLayout;
import com.oblefen.gaoxiao.view.TouchViewPager;

public class PhotoSlideCloseActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.PhotoSlideCloseActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_download, "field 'mImgDownload'");
    target.mImgDownload = finder.castView(view, R.id.img_download, "field 'mImgDownload'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare'");
    target.mImgShare = finder.castView(view, R.id.img_share, "field 'mImgShare'");
    view = finder.findRequiredView(source, R.id.scl_pager, "field 'mSclPager'");
    target.mSclPager = finder.castView(view, R.id.scl_pager, "field 'mSclPager'");
    view = finder.findRequiredView(source, R.id.scl, "field 'mSlideCloseLayout'");
    target.mSlideCloseLayout = finder.castView(view, R.id.scl, "field 'mSlideCloseLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all four fields lets the views be released once the screen is done with them.
    target.mImgDownload = null;
    target.mImgShare = null;
    target.mSclPager = null;
    target.mSlideCloseLayout = null;
  }
}
