package com.oblefen.gaoxiao.theme;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.utils.SPUtils;

/**
 * 描述：保存并提供当前主题
 */

public class ThemeConfig {

    private static volatile ThemeConfig singleton;
    private int lastThemeColor;

    private ThemeConfig() {
        int saveColor = (int) SPUtils.get(BaseApplication.getContext(), "last_theme_color", 0);
        if (saveColor == 0) {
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
}
