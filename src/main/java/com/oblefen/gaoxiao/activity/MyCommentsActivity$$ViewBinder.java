/*
 * Binds the four view fields of MyCommentsActivity (back icon, centre and right title texts,
 * recycler view) by resource id, and nulls them on unbind.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

public class MyCommentsActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.MyCommentsActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,
            final T target,
            Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
        target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
        view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
        target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
        view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
        target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
        // The recyclerView id must resolve to an EasyRecyclerView, the field's type, or the cast
        // fails and binding stops here.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mIvTitleBack = null;
        target.mTitleTextCenter = null;
        target.mTitleTextRight = null;
        target.mRecyclerView = null;
    }
}
