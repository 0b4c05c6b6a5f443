/*
 * Binds the login screen's thirteen views into the matching fields of a LoginActivity and clears
 * them again. bind looks up each id in source through the Finder, casts the view it finds to the
 * field's type and assigns it. unbind sets the same thirteen fields back to null, so the activity
 * stops holding the views. A new bound field has to be added to both methods, and the quoted field
 * names only serve as descriptions when a lookup or cast fails.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class LoginActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id stops binding and reports its quoted description.
   * Every id here must therefore exist in the layout the activity shows. The single view local is
   * reused for each pair of find and cast calls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
    target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
    view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
    target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
    view = finder.findRequiredView(source, R.id.mine_iv_portrait, "field 'mMineIvPortrait'");
    target.mMineIvPortrait = finder.castView(view, R.id.mine_iv_portrait, "field 'mMineIvPortrait'");
    view = finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone'");
    target.mImgPhone = finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
    view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'mEtPhoneNumber'");
    target.mEtPhoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'mEtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode'");
    target.mBtnSendCode = finder.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'");
    // The id et_versionCode fills the field mEtVerifyCode. The id and the field name differ, so a
    // rename has to touch both places.
    view = finder.findRequiredView(source, R.id.et_versionCode, "field 'mEtVerifyCode'");
    target.mEtVerifyCode = finder.castView(view, R.id.et_versionCode, "field 'mEtVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.account_register, "field 'mAccountRegister'");
    target.mAccountRegister = finder.castView(view, R.id.account_register, "field 'mAccountRegister'");
    view = finder.findRequiredView(source, R.id.login_wechat_layout, "field 'mLoginWechat'");
    target.mLoginWechat = finder.castView(view, R.id.login_wechat_layout, "field 'mLoginWechat'");
    view = finder.findRequiredView(source, R.id.login_qq_layout, "field 'mLoginQq'");
    target.mLoginQq = finder.castView(view, R.id.login_qq_layout, "field 'mLoginQq'");
    view = finder.findRequiredView(source, R.id.login_115_layout, "field 'mLogin115'");
    target.mLogin115 = finder.castView(view, R.id.login_115_layout, "field 'mLogin115'");
  }

  /**
   * Only clears the bound fields. Listeners and the state of the views themselves are left as they
   * are.
   */
  @Override public void unbind(T target) {
    target.mIvTitleBack = null;
    target.mTitleTextCenter = null;
    target.mTitleTextRight = null;
    target.mMineIvPortrait = null;
    target.mImgPhone = null;
    target.mEtPhoneNumber = null;
    target.mBtnSendCode = null;
    target.mEtVerifyCode = null;
    target.mBtnLogin = null;
    target.mAccountRegister = null;
    target.mLoginWechat = null;
    target.mLoginQq = null;
    target.mLogin115 = null;
  }
}
