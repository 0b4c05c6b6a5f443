/*
 * Connects each view field of MyAccountActivity to its view in the layout by resource id, and
 * clears those fields again. bind looks up every id in source, fails if a view is absent or of the
 * wrong type, and stores the cast view in the target. unbind sets the same eighteen fields to
 * null.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

/**
 * The binder is typed on T, so it serves MyAccountActivity and any subclass of it. The fields it
 * writes have no access modifier, and it can reach them only because it sits in the same package
 * as the activity.
 */
public class MyAccountActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.MyAccountActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,
            final T target,
            Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_root, "field 'mActivityRoot'");
        target.mActivityRoot = finder.castView(view, R.id.activity_root, "field 'mActivityRoot'");
        view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
        target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
        view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
        target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
        view = finder.findRequiredView(source, R.id.iv_burlbg, "field 'mIvBurlbg'");
        target.mIvBurlbg = finder.castView(view, R.id.iv_burlbg, "field 'mIvBurlbg'");
        // iv_avatar must be a SimpleDraweeView in the layout, because that is the field's type and
        // castView checks against it.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view = finder.findRequiredView(source, R.id.mine_accountName, "field 'mMineAccountName'");
        target.mMineAccountName = finder.castView(view, R.id.mine_accountName, "field 'mMineAccountName'");
        view = finder.findRequiredView(source, R.id.mine_tvLogin, "field 'mMineTvLogin'");
        target.mMineTvLogin = finder.castView(view, R.id.mine_tvLogin, "field 'mMineTvLogin'");
        view = finder.findRequiredView(source, R.id.fl_msg, "field 'mFlMsg'");
        target.mFlMsg = finder.castView(view, R.id.fl_msg, "field 'mFlMsg'");
        view = finder.findRequiredView(source, R.id.fl_collection, "field 'mFlCollection'");
        target.mFlCollection = finder.castView(view, R.id.fl_collection, "field 'mFlCollection'");
        view = finder.findRequiredView(source, R.id.fl_comments, "field 'mFlComments'");
        target.mFlComments = finder.castView(view, R.id.fl_comments, "field 'mFlComments'");
        // toggleView must be the custom ToggleView class in the layout, or the cast fails.
        view = finder.findRequiredView(source, R.id.toggleView, "field 'mToggleView'");
        target.mToggleView = finder.castView(view, R.id.toggleView, "field 'mToggleView'");
        view = finder.findRequiredView(source, R.id.fl_night_style, "field 'mFlNightStyle'");
        target.mFlNightStyle = finder.castView(view, R.id.fl_night_style, "field 'mFlNightStyle'");
        view = finder.findRequiredView(source, R.id.fl_set, "field 'mFlSet'");
        target.mFlSet = finder.castView(view, R.id.fl_set, "field 'mFlSet'");
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
        target.mTvMsg = finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
        view = finder.findRequiredView(source, R.id.tv_collection, "field 'mTvCollection'");
        target.mTvCollection = finder.castView(view, R.id.tv_collection, "field 'mTvCollection'");
        view = finder.findRequiredView(source, R.id.tv_comments, "field 'mTvComments'");
        target.mTvComments = finder.castView(view, R.id.tv_comments, "field 'mTvComments'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.iv_set, "field 'mIvSet'");
        target.mIvSet = finder.castView(view, R.id.iv_set, "field 'mIvSet'");
    }

    @Override
    public void unbind(T target) {
        target.mActivityRoot = null;
        target.mIvTitleBack = null;
        target.mTitleTextCenter = null;
        target.mIvBurlbg = null;
        target.mIvAvatar = null;
        target.mMineAccountName = null;
        target.mMineTvLogin = null;
        target.mFlMsg = null;
        target.mFlCollection = null;
        target.mFlComments = null;
        target.mToggleView = null;
        target.mFlNightStyle = null;
        target.mFlSet = null;
        target.mTvMsg = null;
        target.mTvCollection = null;
        target.mTvComments = null;
        target.mTitle = null;
        target.mIvSet = null;
    }
}
