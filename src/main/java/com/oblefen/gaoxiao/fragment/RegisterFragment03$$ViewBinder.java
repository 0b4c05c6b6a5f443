/*
 * Connects the password step's fragment to its layout views. bind finds each required view by id
 * in the source and casts it into the matching field of the target, naming that field if the view
 * is missing or of the wrong type.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class RegisterFragment03$$ViewBinder<T extends RegisterFragment03> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone'");
    target.mImgPhone = finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.img_show_pwd, "field 'mShowPwd'");
    target.mShowPwd = finder.castView(view, R.id.img_show_pwd, "field 'mShowPwd'");
    view = finder.findRequiredView(source, R.id.user_register_next, "field 'mConfirmButton'");
    target.mConfirmButton = finder.castView(view, R.id.user_register_next, "field 'mConfirmButton'");
  }

  /**
   * Sets to null each of the four fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.mImgPhone = null;
    target.mEtPwd = null;
    target.mShowPwd = null;
    target.mConfirmButton = null;
  }
}
