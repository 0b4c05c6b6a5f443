/*
 * Butter Knife binder for AccountBindActivity: bind() looks up thirteen views by resource id in
 * source and assigns each to the matching field of target, and unbind() sets those same fields
 * back to null. Each view is found and then cast in two steps, and the field-name string is only
 * used in the error message if either step fails.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.view.ToggleView;

public class AccountBindActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.AccountBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The phone row bound below is the click target that opens the phone dialog, and this text
    // view is where a valid number is shown.
    view = finder.findRequiredView(source, R.id.tv_bindPhoneNum, "field 'mTvBindNum'");
    target.mTvBindNum = finder.castView(view, R.id.tv_bindPhoneNum, "field 'mTvBindNum'");
    view = finder.findRequiredView(source, R.id.bind_phoneNum, "field 'mBindPhoneNum'");
    target.mBindPhoneNum = finder.castView(view, R.id.bind_phoneNum, "field 'mBindPhoneNum'");
    view = finder.findRequiredView(source, R.id.bind_toggle_qq, "field 'mBindToggleQq'");
    target.mBindToggleQq = finder.castView(view, R.id.bind_toggle_qq, "field 'mBindToggleQq'");
    view = finder.findRequiredView(source, R.id.bind_qq, "field 'mBindQq'");
    target.mBindQq = finder.castView(view, R.id.bind_qq, "field 'mBindQq'");
    view = finder.findRequiredView(source, R.id.bind_toggle_wechat, "field 'mBindToggleWechat'");
    target.mBindToggleWechat = finder.castView(view, R.id.bind_toggle_wechat, "field 'mBindToggleWechat'");
    view = finder.findRequiredView(source, R.id.bind_wechat, "field 'mBindWechat'");
    target.mBindWechat = finder.castView(view, R.id.bind_wechat, "field 'mBindWechat'");
    view = finder.findRequiredView(source, R.id.bind_toggle_115, "field 'mBindToggle115'");
    target.mBindToggle115 = finder.castView(view, R.id.bind_toggle_115, "field 'mBindToggle115'");
    view = finder.findRequiredView(source, R.id.bind_115, "field 'mBind115'");
    target.mBind115 = finder.castView(view, R.id.bind_115, "field 'mBind115'");
    view = finder.findRequiredView(source, R.id.bind_toggle_email, "field 'mBindToggleEmail'");
    target.mBindToggleEmail = finder.castView(view, R.id.bind_toggle_email, "field 'mBindToggleEmail'");
    view = finder.findRequiredView(source, R.id.bind_email, "field 'mBindEmail'");
    target.mBindEmail = finder.castView(view, R.id.bind_email, "field 'mBindEmail'");
    view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
    target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
    view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
    target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
  }

  @Override
  public void unbind(T target) {
    target.mTvBindNum = null;
    target.mBindPhoneNum = null;
    target.mBindToggleQq = null;
    target.mBindQq = null;
    target.mBindToggleWechat = null;
    target.mBindWechat = null;
    target.mBindToggle115 = null;
    target.mBind115 = null;
    target.mBindToggleEmail = null;
    target.mBindEmail = null;
    target.mIvTitleBack = null;
    target.mTitleTextCenter = null;
    target.mTitleTextRight = null;
  }
}
