/*
 * Shows short toasts through one reused Toast per kind, each built lazily with the application
 * context. show updates the shared toast's text, so rapid calls replace rather than queue;
 * showSafeToast moves calls onto the main thread; and the fixed-position toast lasts until
 * cancelToast clears it.
 */
package com.oblefen.gaoxiao.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.oblefen.gaoxiao.base.BaseApplication;

public class ToastUtils {
	
	private static Toast toast_utils;
	private static Toast toast_fix;	
	private static Context c;
	
	private ToastUtils() {}
	
	public static void show(String text){
		// Null or empty text shows nothing.
		if(!TextUtils.isEmpty(text)){
		    if (c == null) {
                c = BaseApplication.getContext();
            }
            if (toast_utils == null) {
                toast_utils = Toast.makeText(c, text, Toast.LENGTH_SHORT);
            }
            toast_utils.setText(text);
            toast_utils.show();
		}
	}

	public static void showSafeToast(final Activity activity, final String text){
        // Off the main thread, the activity is used only to post the call back onto its UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) { // UI thread
          show(text);
        } else { // non-UI thread
          activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                show(text);
              }
          });
        }
	}
	
	/**
	 * @param view
	 * @param offsetY 距顶部的偏移量
	 */
	public static void showToastAtLocation(View view, int offsetY) {
        if (c == null) {
            c = BaseApplication.getContext();
        }
        // The view and offset are taken only when this toast is first built; later calls reuse
        // them until cancelToast sets the field to null.
        if (toast_fix == null) {
            toast_fix = new Toast(c);
            toast_fix.setGravity(Gravity.TOP, 0, offsetY);
            toast_fix.setView(view);
            toast_fix.setDuration(Toast.LENGTH_SHORT);
        }
        toast_fix.show();
    }
	
	/**
	 * cancel the fixed toast
	 */
	public static void cancelToast(){
	    if(toast_fix != null){
	        toast_fix.cancel();
	        // Clearing the field makes the next showToastAtLocation build a new toast with the
	        // view and offset it is given.
	        toast_fix = null;
	    }
	}
}
