/*
 * Copies views out of the mine-screen layout into the MineFragment fields that carry @Bind, and
 * clears them again. bind fills fourteen fields, each by a required lookup in the inflated tree
 * followed by a cast to the field's declared type. unbind nulls those same fields, so the fragment
 * keeps no views once its view is gone.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.view.ToggleView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that is searched. findRequiredView throws if an id is absent, so the layout
   * must contain every one of these ids, and the quoted description names the field in that error.
   * castView then casts to the field's type, e.g. the view at R.id.toggleView becomes a
   * ToggleView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_burlbg, "field 'mIvBurlbg'");
    target.mIvBurlbg = finder.castView(view, R.id.iv_burlbg, "field 'mIvBurlbg'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.mine_accountName, "field 'mMineAccountName'");
    target.mMineAccountName = finder.castView(view, R.id.mine_accountName, "field 'mMineAccountName'");
    view = finder.findRequiredView(source, R.id.mine_tvLogin, "field 'mMineTvLogin'");
    target.mMineTvLogin = finder.castView(view, R.id.mine_tvLogin, "field 'mMineTvLogin'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
    target.mTvMsg = finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
    view = finder.findRequiredView(source, R.id.fl_msg, "field 'mFlMsg'");
    target.mFlMsg = finder.castView(view, R.id.fl_msg, "field 'mFlMsg'");
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'mTvCollection'");
    target.mTvCollection = finder.castView(view, R.id.tv_collection, "field 'mTvCollection'");
    view = finder.findRequiredView(source, R.id.fl_collection, "field 'mFlCollection'");
    target.mFlCollection = finder.castView(view, R.id.fl_collection, "field 'mFlCollection'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'mTvComments'");
    target.mTvComments = finder.castView(view, R.id.tv_comments, "field 'mTvComments'");
    view = finder.findRequiredView(source, R.id.fl_comments, "field 'mFlComments'");
    target.mFlComments = finder.castView(view, R.id.fl_comments, "field 'mFlComments'");
    view = finder.findRequiredView(source, R.id.toggleView, "field 'mToggleView'");
    target.mToggleView = finder.castView(view, R.id.toggleView, "field 'mToggleView'");
    view = finder.findRequiredView(source, R.id.fl_night_style, "field 'mFlNightStyle'");
    target.mFlNightStyle = finder.castView(view, R.id.fl_night_style, "field 'mFlNightStyle'");
    view = finder.findRequiredView(source, R.id.fl_set, "field 'mFlSet'");
    target.mFlSet = finder.castView(view, R.id.fl_set, "field 'mFlSet'");
    // fl_zixun is bound exactly like the m-prefixed fields; MineFragment.initListener gives it the
    // shared click handler.
    view = finder.findRequiredView(source, R.id.fl_zixun, "field 'fl_zixun'");
    target.fl_zixun = finder.castView(view, R.id.fl_zixun, "field 'fl_zixun'");
  }

  /**
   * Nulls every field that bind set. Any code that touches these fields after unbind, such as a
   * delayed callback, sees null and has to check before use.
   */
  @Override public void unbind(T target) {
    target.mIvBurlbg = null;
    target.mIvAvatar = null;
    target.mMineAccountName = null;
    target.mMineTvLogin = null;
    target.mTvMsg = null;
    target.mFlMsg = null;
    target.mTvCollection = null;
    target.mFlCollection = null;
    target.mTvComments = null;
    target.mFlComments = null;
    target.mToggleView = null;
    target.mFlNightStyle = null;
    target.mFlSet = null;
    target.fl_zixun = null;
  }
}
