/*
 * Reads the installed app's version name from the PackageManager, using the application context.
 */
package com.oblefen.gaoxiao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oblefen.gaoxiao.base.BaseApplication;

public class PackageUtils {

    private PackageUtils() {}

    /**
     * The versionName of the installed app, or "" when it cannot be read.
     */
    public static String getAppVersionName() {
        Context context = BaseApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, and callers then get "" just as
            // when the lookup fails.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
