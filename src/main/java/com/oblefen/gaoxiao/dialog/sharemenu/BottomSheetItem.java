package com.oblefen.gaoxiao.dialog.sharemenu;

/**
 * An entry shown in the bottom sheet menu
 */
interface BottomSheetItem {
    /**
     * Returns the title to be displayed
     * @return the item display title
     */
    String getTitle();
}
