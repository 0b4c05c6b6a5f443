/*
 * Fills PersonMessageFragment's mRecyclerView from the layout's recyclerView id on bind and sets
 * it back to null on unbind. The lookup is required, so a layout without that id fails at bind.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;

public class PersonMessageFragment$$ViewBinder<T extends PersonMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
