/*
 * Receives the MenuItem the user tapped in the bottom-sheet menu; ShareDialog switches on its id.
 */
package com.oblefen.gaoxiao.dialog.sharemenu;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
