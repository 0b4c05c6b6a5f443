/*
 * Butter Knife binder for SystemMessageFragment2: bind finds the view with id recyclerView in the
 * source, throwing when it is absent, and stores it in mRecyclerView; unbind resets that field to
 * null.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.recyclerview.PullToRefreshRecyclerView;

public class SystemMessageFragment2$$ViewBinder<T extends com.oblefen.gaoxiao.fragment.SystemMessageFragment2> implements butterknife.ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
	}

	@Override
	public void unbind(T target) {
		target.mRecyclerView = null;
	}

}
