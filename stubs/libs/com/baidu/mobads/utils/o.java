/*
 * Stand-in for the ad SDK's com.baidu.mobads.utils.o (no registry serves the SDK), as
 * com/baidu/mobads/i/a.java calls it: whether an app is in the foreground, from the ActivityManager.
 */
package com.baidu.mobads.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class o {

    public boolean isForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
