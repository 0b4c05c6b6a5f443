/*
 * Copies six views from the inflated layout into FavFragment's @Bind fields and clears them again;
 * bind fills the fields when the view is created, and unbind releases them.
 */
package com.oblefen.gaoxiao.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.oblefen.gaoxiao.R;

/** Finds and casts view's */
public class FavFragment$$ViewBinder<T extends FavFragment>
implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source and fails with the
   * quoted field description if it is absent, then castView converts the found View to the field's
   * declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.logined_layout, "field 'mLoginedLayout'");
    target.mLoginedLayout = finder.castView(view, R.id.logined_layout, "field 'mLoginedLayout'");
    view = finder.findRequiredView(source, R.id.register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.unlogin_layout, "field 'mUnloginLayout'");
    target.mUnloginLayout = finder.castView(view, R.id.unlogin_layout, "field 'mUnloginLayout'");
  }

  /**
   * Nulls exactly the six fields that bind assigned, so they stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLoginedLayout = null;
    target.mRegister = null;
    target.mLogin = null;
    target.mUnloginLayout = null;
  }
}
