/*
 * Binds three views of VideoDetailActivity for ButterKnife. bind finds each required view by id in
 * source and casts it to the field's type. It fails with the quoted field description when a view
 * is absent. unbind sets the same three fields back to null so the activity stops holding the
 * views.
 */
package com.oblefen.gaoxiao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        //noinspection unchecked
        target.mIvTitleBack = finder.castView(finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'"), R.id.iv_title_Back, "field 'mIvTitleBack'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"),
                                            R.id.viewPager, "field 'mViewPager'");
        target.mProgressLayout = finder.castView(finder.findRequiredView(source, R.id.progressLayout, "field 'mProgressLayout'"),
                                                 R.id.progressLayout, "field 'mProgressLayout'");
    }


    @Override
    public void unbind(T target) {
        target.mIvTitleBack = null;
        target.mViewPager = null;
        target.mProgressLayout = null;
    }
}
