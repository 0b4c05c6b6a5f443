/*
 * Binds the four views HomeFragment declares with @Bind and nulls them on unbind. Each lookup goes
 * through findRequiredView and then castView, so a missing id or a wrong view type fails at bind
 * time rather than later.
 */
package com.oblefen.gaoxiao.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.oblefen.gaoxiao.R;

/** Finds and casts view's */
public class HomeFragment$$ViewBinder<T extends HomeFragment>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_mine, "field 'mHomeMine'");
    target.mHomeMine = finder.castView(view, R.id.home_mine, "field 'mHomeMine'");
    view = finder.findRequiredView(source, R.id.slidTab, "field 'mSlidTab'");
    target.mSlidTab = finder.castView(view, R.id.slidTab, "field 'mSlidTab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
  }

  /**
   * Views that HomeFragment finds itself in initView, such as the ad container, are not handled by
   * this binder.
   */
  @Override public void unbind(T target) {
    target.mHomeMine = null;
    target.mSlidTab = null;
    target.mViewPager = null;
    target.mRefresh = null;
  }
}
