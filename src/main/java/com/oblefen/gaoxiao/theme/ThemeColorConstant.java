/*
 * Two int codes naming the day and night themes that ThemeConfig switches between.
 */
package com.oblefen.gaoxiao.theme;

public class ThemeColorConstant {
    public static final int PRIMARY_THEME = 0;
    public static final int NIGHT_THEME = 1;

}
