/*
 * A bottom-sheet menu entry that carries only a background drawable resource id and reports an
 * empty title, so it displays no text.
 */
package com.oblefen.gaoxiao.dialog.sharemenu;

public class BottomDivider implements BottomSheetItem {

    private int mBackgroundDrawable;

    public BottomDivider(int backgroundDrawable) {
        mBackgroundDrawable = backgroundDrawable;
    }

    public int getBackground() {
        return mBackgroundDrawable;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
