/*
 * Logs error-level messages under one fixed tag, gated by the showLog switch.
 */
package com.oblefen.gaoxiao.utils;

import android.util.Log;

public class DebugUtils {
  private static boolean showLog = true;

  public static void e(String e) {
    if (showLog) {
      Log.e("----好搞笑测试----", e);
    }
  }
}
