/*
 * Connects the first phone-number step's fragment to its layout views. bind finds each required
 * view by resource id in the source and casts it into the matching field of the target. The quoted
 * description names that field, so a view that is missing or of the wrong type is reported against
 * it.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class RegisterFragment01$$ViewBinder<T extends RegisterFragment01> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone'");
    target.mImgPhone = finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'mRegisterPhone'");
    target.mRegisterPhone = finder.castView(view, R.id.et_register_phone, "field 'mRegisterPhone'");
    view = finder.findRequiredView(source, R.id.user_register_next, "field 'mRgisterNext'");
    target.mRgisterNext = finder.castView(view, R.id.user_register_next, "field 'mRgisterNext'");
    view = finder.findRequiredView(source, R.id.user_service_agree, "field 'mUserAgree'");
    target.mUserAgree = finder.castView(view, R.id.user_service_agree, "field 'mUserAgree'");
  }

  /**
   * Clears each of the four fields that bind set, so the fragment stops holding its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mImgPhone = null;
    target.mRegisterPhone = null;
    target.mRgisterNext = null;
    target.mUserAgree = null;
  }
}
