/*
 * Finds a view under a root and casts it to whatever type the caller assigns it to.
 */
package com.oblefen.gaoxiao.utils;

import android.view.View;

public class ViewFindUtils {

    private ViewFindUtils() {}

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }
}
