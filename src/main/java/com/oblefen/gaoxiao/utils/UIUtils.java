/*
 * Wraps resource lookups on the application context so callers need no Context of their own, and
 * checks phone and email strings against fixed patterns.
 */
package com.oblefen.gaoxiao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.oblefen.gaoxiao.base.BaseApplication;

import java.util.regex.Pattern;

/**
 * Resources read through the application context, and the input checks of the forms.
 */
public class UIUtils {

    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private UIUtils() {}

    public static Resources getResources() {
        return BaseApplication.getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static boolean isPhoneNumber(Context context, String number) {
        // Null and "" fail before matching; "13812345678" passes, "12812345678" does not.
        return !TextUtils.isEmpty(number) && PHONE.matcher(number).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
