/*
 * Populates HomeActivity's two view fields from the layout by id and nulls them on unbind.
 * findRequiredView reports the quoted field name if the id is absent, and castView converts the
 * view to the field's declared type.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.oblefen.gaoxiao.R;

public class HomeActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.<FrameLayout>castView(view, R.id.frameLayout, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.home_tablayout, "field 'mHomeTablayout'");
    target.mHomeTablayout = finder.<CommonTabLayout>castView(view, R.id.home_tablayout, "field 'mHomeTablayout'");
  }

  /**
   * Clearing both fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mFrameLayout = null;
    target.mHomeTablayout = null;
  }
}
