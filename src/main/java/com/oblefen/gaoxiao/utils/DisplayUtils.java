/*
 * Static helpers for the display: dp and sp to pixel conversion from the context's DisplayMetrics,
 * screen size in pixels, and showing, hiding and detecting the soft keyboard.
 */
package com.oblefen.gaoxiao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Unit conversion, screen size and the soft keyboard.
 */
public class DisplayUtils {

    private DisplayUtils() {}

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3 dp at density 1.5 gives 4.5, plus 0.5 makes 5.0, and the result is 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Uses the same rounding, but with scaledDensity, which includes the user's font size
        // setting.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Hides the keyboard of an Activity's window; any other Context does nothing.
     */
    public static void hiddenInputMethod(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When no view has focus, the decor view's window token is used, so the call still
            // targets this window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethod(EditText editText, Context context) {
        // Focus comes first, because showSoftInput acts on the view that is focused.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window below the
     * edit field's root view.
     */
    public static boolean isShowKeyboard(Context context, EditText editText) {
        View root = editText.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        // Example: a 2000-pixel root whose visible frame ends at 1200 hides 800 pixels, more than
        // 500, so the keyboard counts as shown. A zero height, as before layout, returns false.
        return height > 0 && height - visible.bottom > height / 4;
    }
}
