/*
 * Fills a MyInfoActivity's annotated fields with its views through ButterKnife and clears them
 * again. bind looks up each view by resource id with findRequiredView, which fails with the given
 * field description when the id is missing, and casts it to the field's declared type with
 * castView. unbind sets the same thirteen fields back to null so the activity stops holding its
 * views.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;

public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
        target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
        view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
        target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
        view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
        target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view = finder.findRequiredView(source, R.id.fl_avatar, "field 'mFlAvatar'");
        target.mFlAvatar = finder.castView(view, R.id.fl_avatar, "field 'mFlAvatar'");
        view = finder.findRequiredView(source, R.id.fl_phoneNum, "field 'mFlPhoneNum'");
        target.mFlPhoneNum = finder.castView(view, R.id.fl_phoneNum, "field 'mFlPhoneNum'");
        view = finder.findRequiredView(source, R.id.fl_nickName, "field 'mFlNickName'");
        target.mFlNickName = finder.castView(view, R.id.fl_nickName, "field 'mFlNickName'");
        view = finder.findRequiredView(source, R.id.fl_sex, "field 'mFlSex'");
        target.mFlSex = finder.castView(view, R.id.fl_sex, "field 'mFlSex'");
        view = finder.findRequiredView(source, R.id.fl_area, "field 'mFlArea'");
        target.mFlArea = finder.castView(view, R.id.fl_area, "field 'mFlArea'");
        view = finder.findRequiredView(source, R.id.tv_nickName, "field 'mTvNickName'");
        target.mTvNickName = finder.castView(view, R.id.tv_nickName, "field 'mTvNickName'");
        view = finder.findRequiredView(source, R.id.tv_phoneNum, "field 'mTvPhoneNum'");
        target.mTvPhoneNum = finder.castView(view, R.id.tv_phoneNum, "field 'mTvPhoneNum'");
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
        target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
      }

  /**
   * Mirror of bind: every field bind assigns is cleared here, in the same order.
   */
  @Override public void unbind(T target) {
    target.mIvTitleBack = null;
    target.mTitleTextCenter = null;
    target.mTitleTextRight = null;
    target.mIvAvatar = null;
    target.mFlAvatar = null;
    target.mFlPhoneNum = null;
    target.mFlNickName = null;
    target.mFlSex = null;
    target.mFlArea = null;
    target.mTvNickName = null;
    target.mTvPhoneNum = null;
    target.mTvSex = null;
    target.mTvAddress = null;
  }
}
