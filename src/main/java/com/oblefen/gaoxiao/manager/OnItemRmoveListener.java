/*
 * Called when one list item is removed, with its id and position.
 */
package com.oblefen.gaoxiao.manager;

/**
 * 删除单个item
 */
public interface OnItemRmoveListener {
    void onItemRemove(String id,int position);
}
