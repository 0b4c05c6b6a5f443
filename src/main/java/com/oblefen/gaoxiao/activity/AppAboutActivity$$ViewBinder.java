/*
 * Butter Knife binder for AppAboutActivity: bind() finds five views by id in source, casts each to
 * the type of its field in target and assigns it, and unbind() resets the same five fields to
 * null.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class AppAboutActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.AppAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
    target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
    view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
    target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'");
    target.mAppVersion = finder.castView(view, R.id.app_version, "field 'mAppVersion'");
  }

  @Override
  public void unbind(T target) {
    target.mIvTitleBack = null;
    target.mTitleTextCenter = null;
    target.mTitleTextRight = null;
    target.mAppName = null;
    target.mAppVersion = null;
  }
}
