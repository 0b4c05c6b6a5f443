/*
 * Holds one RecyclerView row and caches its child views by id, so repeated binds skip
 * findViewById.
 */
package com.oblefen.gaoxiao.recyclerview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of MultiItemTypeAdapter; looks each child view up once.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // On a miss the view is looked up in the row and the result is stored. A stored null reads
        // back as a miss, so an id absent from the row is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
