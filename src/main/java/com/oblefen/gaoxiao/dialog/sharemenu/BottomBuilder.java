package com.oblefen.gaoxiao.dialog.sharemenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.MenuRes;
import android.support.annotation.StyleRes;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

/**
 * Builds a BottomMenuDialog from a menu resource: its items keep their ids, titles and icons.
 */
public class BottomBuilder {

    private final Context context;
    private final int theme;
    private int mode;
    private Menu menu;
    private BottomSheetItemClickListener listener;

    public BottomBuilder(Context context, @StyleRes int theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * 0 lays the items out as a list, 1 as a grid.
     */
    public BottomBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @SuppressLint("RestrictedApi")
    public BottomBuilder setMenu(@MenuRes int menuRes) {
        menu = new MenuBuilder(context);
        new SupportMenuInflater(context).inflate(menuRes, menu);
        return this;
    }

    /**
     * The sheet is a plain bottom dialog, so it always opens fully shown.
     */
    public BottomBuilder expandOnStart(boolean expand) {
        return this;
    }

    public BottomBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomMenuDialog createDialog() {
        BottomMenuDialog dialog = new BottomMenuDialog(context, theme);
        dialog.setMenu(menu, mode, listener);
        return dialog;
    }
}
