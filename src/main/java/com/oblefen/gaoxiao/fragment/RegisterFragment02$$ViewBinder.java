/*
 * Connects the verification-code step's fragment to its five layout views. bind finds each
 * required view by resource id in the source and casts it into the matching field of the target.
 * The quoted description names that field, so a view that is missing or of the wrong type is
 * reported against it. The status text view is bound first, ahead of the image, the code input and
 * the two buttons.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class RegisterFragment02$$ViewBinder<T extends RegisterFragment02> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_vercode, "field 'mVercodeStatus'");
    target.mVercodeStatus = finder.castView(view, R.id.status_vercode, "field 'mVercodeStatus'");
    view = finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone'");
    target.mImgPhone = finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
    view = finder.findRequiredView(source, R.id.et_verfication_code, "field 'mVerficationCode'");
    target.mVerficationCode = finder.castView(view, R.id.et_verfication_code, "field 'mVerficationCode'");
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode'");
    target.mBtnSendCode = finder.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'");
    view = finder.findRequiredView(source, R.id.user_register_next, "field 'mRegisterNext'");
    target.mRegisterNext = finder.castView(view, R.id.user_register_next, "field 'mRegisterNext'");
  }

  /**
   * Sets each field bound above back to null, so the fragment no longer holds these views once it
   * has been unbound.
   */
  @Override public void unbind(T target) {
    target.mVercodeStatus = null;
    target.mImgPhone = null;
    target.mVerficationCode = null;
    target.mBtnSendCode = null;
    target.mRegisterNext = null;
  }
}
