package com.oblefen.gaoxiao.theme;

import android.app.Activity;
import android.content.Context;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.SPUtils;

/**
 * 描述：保存并提供当前主题
 */

public class ThemeConfig {

    private static volatile ThemeConfig singleton;
    private int lastThemeColor;

    private ThemeConfig() {
        int saveColor = (int) SPUtils.get(BaseApplication.getContext(), "last_theme_color", ThemeColorConstant.PRIMARY_THEME);
        if (saveColor == ThemeColorConstant.PRIMARY_THEME) {
            lastThemeColor = ThemeColorConstant.PRIMARY_THEME;
        } else {
            lastThemeColor = saveColor;
        }
    }

    public static ThemeConfig getInstance() {
        if (singleton == null) {
            synchronized (ThemeConfig.class) {
                if (singleton == null) {
                    singleton = new ThemeConfig();
                }

            }
        }
        return singleton;
    }

    /**
     * 获取当前的主题
     * @param targetThemeColor
     * @return
     */
    public int getTheme(int targetThemeColor) {
        int theme = 0;
        switch (targetThemeColor) {
            case ThemeColorConstant.PRIMARY_THEME:
                theme = R.style.AppTheme;
                lastThemeColor = ThemeColorConstant.PRIMARY_THEME;
                break;
            case ThemeColorConstant.NIGHT_THEME:
                theme = R.style.NightTheme;
                lastThemeColor = ThemeColorConstant.NIGHT_THEME;
                break;

        }
        //保存上次的主题色
        SPUtils.put(BaseApplication.getContext(), "last_theme_color", lastThemeColor);
        return theme;
    }

    public int getLastThemeColor() {
        return lastThemeColor;
    }

    public static boolean isNight(Context context) {
        return (boolean) SPUtils.get(context, "skin_night_open", false);
    }

    /**
     * The night switches: stores the choice and the theme colour the screens opened next take.
     */
    public static void setNight(Context context, boolean night) {
        SPUtils.put(context, "skin_night_open", night);
        getInstance().getTheme(night ? ThemeColorConstant.NIGHT_THEME : ThemeColorConstant.PRIMARY_THEME);
    }

    /**
     * Called before a screen is built: with night mode on it takes the night theme, otherwise it
     * keeps the theme its manifest entry gives.
     */
    public static void applyTo(Activity activity) {
        int color = getInstance().getLastThemeColor();
        if (color != ThemeColorConstant.PRIMARY_THEME) {
            activity.setTheme(getInstance().getTheme(color));
        }
    }

    /**
     * Size in sp of the text of the feed's word rows (HomeMainAdapter), from the text size chosen
     * in the settings ("text_size_mode" 10, 11 or 12: small, middle, large).
     */
    public static float getContentTextSize(Context context) {
        return 16 + 2 * ((int) SPUtils.get(context, "text_size_mode", Contacts.TEXT_SIZE_MODE_MIDDLE) - Contacts.TEXT_SIZE_MODE_MIDDLE);
    }
}
