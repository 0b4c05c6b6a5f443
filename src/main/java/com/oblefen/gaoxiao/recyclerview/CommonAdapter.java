/*
 * Adapts a list to rows that all use one layout: the constructor registers a single delegate that
 * accepts every item, so every item gets view type 0, and binding is passed to the subclass's
 * convert.
 */
package com.oblefen.gaoxiao.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * MultiItemTypeAdapter with one row layout for every item, bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, @LayoutRes final int layoutId, List<T> datas) {
        super(context, datas);
        // This delegate is first and takes every item, so any delegate added later is never chosen
        // and the missing-delegate exception cannot happen.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
