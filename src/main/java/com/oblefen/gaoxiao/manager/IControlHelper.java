/*
 * Click handlers for an item's controls. onCommendClick also takes id, template and position,
 * onShareClick takes a title and category, and every handler returns a boolean.
 */
package com.oblefen.gaoxiao.manager;

import android.view.View;

public interface IControlHelper {
    boolean onCommendClick(View view,String tid,String template,int pos);
    boolean onShareClick(View view,String title,String category);
    boolean onFavClick(View view);
    boolean onZanClick(View view);
    boolean onCaiClick(View view);
}
