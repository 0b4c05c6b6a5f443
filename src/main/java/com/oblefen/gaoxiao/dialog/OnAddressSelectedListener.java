/*
 * Receives the chosen names, and any level left unselected arrives as null.
 */
package com.oblefen.gaoxiao.dialog;

public interface OnAddressSelectedListener {
    void onAddressSelected(String province, String city, String county);

}
