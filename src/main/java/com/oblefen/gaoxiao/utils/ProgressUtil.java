package com.oblefen.gaoxiao.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide progress dialog that the user cannot cancel; it stays until hideProgress().
 */
public class ProgressUtil {

    private static ProgressDialog progressDialog;

    private ProgressUtil() {}

    public static void showProgress(Context context) {
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its screen has already gone
            }
            progressDialog = null;
        }
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
