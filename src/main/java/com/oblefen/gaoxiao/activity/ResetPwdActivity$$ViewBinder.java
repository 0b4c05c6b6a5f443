/*
 * Binds ResetPwdActivity's back arrow and its centre and right title texts to views in the layout
 * by resource id, and clears them on unbind. findRequiredView rejects a missing view, and castView
 * converts it to the field's type, naming the field in any error.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class ResetPwdActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.ResetPwdActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
    target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
    view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
    target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
  }

  @Override
  public void unbind(T target) {
    // Releasing the three references lets the views go once the screen is torn down.
    target.mIvTitleBack = null;
    target.mTitleTextCenter = null;
    target.mTitleTextRight = null;
  }
}
