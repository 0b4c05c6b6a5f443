/*
 * Connects MyMsgActivity's back arrow, tab strip and pager fields to views in its layout, then
 * releases them again. bind looks up each view by resource id through the Finder, which rejects a
 * missing view. castView then converts the view to the field's type, and the quoted field name
 * appears in any error.
 */
package com.oblefen.gaoxiao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.oblefen.gaoxiao.R;

public class MyMsgActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.MyMsgActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views.
    target.mIvTitleBack = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
