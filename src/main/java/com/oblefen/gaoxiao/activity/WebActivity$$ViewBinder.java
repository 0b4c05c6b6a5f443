/*
 * Connects ten annotated view fields of a WebActivity to views in its inflated layout, and clears
 * them again. bind resolves each resource id against the source through the ButterKnife finder,
 * then casts the found view to the field's declared type. unbind sets every one of those fields
 * back to null. bind must run after the layout exists, because every lookup is required.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes the same two steps: a required lookup, which fails with the quoted field
    // name in its message when the id is absent, then a cast to the target field's type.
    view = finder.findRequiredView(source, R.id.webview_rogressBar, "field 'mWebviewRogressBar'");
    target.mWebviewRogressBar = finder.castView(view, R.id.webview_rogressBar, "field 'mWebviewRogressBar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.progressLayout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progressLayout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
    target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
    view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
    target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.img_download, "field 'mImgDownload'");
    target.mImgDownload = finder.castView(view, R.id.img_download, "field 'mImgDownload'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare'");
    target.mImgShare = finder.castView(view, R.id.img_share, "field 'mImgShare'");
    view = finder.findRequiredView(source, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
    target.mLlBottomBar = finder.castView(view, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
  }

  /**
   * Clears exactly the ten fields that bind sets, so the target no longer holds references to the
   * layout's views.
   */
  @Override public void unbind(T target) {
    target.mWebviewRogressBar = null;
    target.mWebview = null;
    target.mProgressLayout = null;
    target.mIvTitleBack = null;
    target.mTitleTextCenter = null;
    target.mTitleTextRight = null;
    target.mTitleLayout = null;
    target.mImgDownload = null;
    target.mImgShare = null;
    target.mLlBottomBar = null;
  }
}
