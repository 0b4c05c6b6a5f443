/*
 * Called when the address picker's close image is tapped.
 */
package com.oblefen.gaoxiao.dialog;

public interface OnAddressDismissListener {
    void onDialogDismiss();
}
