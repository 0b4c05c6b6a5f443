/*
 * Connects CommentFragment's five view fields to the views with matching ids in the given source,
 * and clears them again. bind uses findRequiredView, so a missing id fails during binding with a
 * message that names the field, and castView then converts each view to the field's type. unbind
 * sets the same five fields to null, and after that the fragment must not use them until bind runs
 * again.
 */
package com.oblefen.gaoxiao.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.unlogin_layout, "field 'mUnloginLayout'");
    target.mUnloginLayout = finder.castView(view, R.id.unlogin_layout, "field 'mUnloginLayout'");
    view = finder.findRequiredView(source, R.id.unlogin_showText, "field 'mUnloginShowText'");
    target.mUnloginShowText = finder.castView(view, R.id.unlogin_showText, "field 'mUnloginShowText'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRegister = null;
    target.mLogin = null;
    target.mUnloginLayout = null;
    target.mUnloginShowText = null;
  }
}
