/*
 * Receives a prompt dialog's confirm and cancel clicks, each with the clicked view.
 */
package com.oblefen.gaoxiao.manager;

import android.view.View;

/**
 * 提示框返回
 */
public interface DialogCallback {
    void onOkClick(View view);
    void onCancelClick(View view);

}
