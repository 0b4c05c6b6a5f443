/*
 * Checks the settings screen and the screens it opens. Each screen is built fresh by open, so the
 * values stored through SPUtils decide what a newly opened screen shows. Those preferences are the
 * state the steps share: text size, the night flag, the two load switches and the user keys
 * cleared on logout. Toggle views are driven with raw down and up touch events through tap rather
 * than performClick.
 */
package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.AccountBindActivity;
import com.oblefen.gaoxiao.activity.AppAboutActivity;
import com.oblefen.gaoxiao.activity.FeedBackActivity;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.MyAccountActivity;
import com.oblefen.gaoxiao.activity.SettingActivity;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: text size, cache, version, the rows to other screens, night mode, the load switches and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void textSizeCacheVersionAndRows() throws Exception {
        // The middle text size starts highlighted with the primary colour as a ColorDrawable
        // background.
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int primary = set.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((ColorDrawable) set.findViewById(R.id.set_text_middle).getBackground()).getColor());
        // Choosing the large size moves the highlight, stores 12 under text_size_mode and sets the
        // application flag that other screens read.
        set.findViewById(R.id.set_text_large).performClick();
        assertEquals(primary, ((ColorDrawable) set.findViewById(R.id.set_text_large).getBackground()).getColor());
        assertEquals(12, SPUtils.get(set, "text_size_mode", 0));
        assertTrue(BaseApplication.getApplication().textModeIsChaned);

        assertEquals("V1.0", Screens.text(set, R.id.tv_versionCode));
        // This test never logs in, and the exit row is expected to stay hidden.
        assertEquals(View.GONE, set.findViewById(R.id.set_exit).getVisibility());
        // Clearing the cache asks first; only after the dialog's confirm button is tapped is the
        // size shown as 0 and the toast shown.
        set.findViewById(R.id.set_clear).performClick();
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("0", Screens.text(set, R.id.tv_cacheSize));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        // The two arrays are paired by index: each row is expected to open the screen at the same
        // position.
        int[] rows = {R.id.set_suggest, R.id.set_app_info, R.id.set_account_bind};
        Class<?>[] screens = {FeedBackActivity.class, AppAboutActivity.class, AccountBindActivity.class};
        Mine.assertRowsOpen(set.getWindow().getDecorView(), rows, screens);
    }

    @Test
    public void nightSwitchThemesTheScreensOpenedAfterIt() {
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The day background is taken before the switch, so it can be compared once night mode is
        // turned off again.
        int day = windowBackground(set);
        tap(set.findViewById(R.id.img_skin_toggleView));
        assertTrue((boolean) SPUtils.get(set, "skin_night_open", false));
        // The theme is applied when a screen is created, so the check uses a newly opened screen
        // rather than the settings screen itself.
        assertEquals(set.getResources().getColor(R.color.mine_night_bg), windowBackground(open(AppAboutActivity.class)));

        MyAccountActivity account = open(MyAccountActivity.class);
        // The account screen's switch writes the same skin_night_open key, turning night mode off
        // for screens opened later.
        tap(account.findViewById(R.id.toggleView));
        assertFalse((boolean) SPUtils.get(set, "skin_night_open", true));
        assertEquals(day, windowBackground(open(AppAboutActivity.class)));
    }

    @Test
    public void loadSwitchesShowTheirStoredSettingWhenOpenedAgain() {
        for (int id : new int[] {R.id.img_toggleView, R.id.video_toggleView}) {
            // Each switch is paired with the preference key it writes.
            String key = id == R.id.img_toggleView ? "open_load_img" : "open_load_video";
            // Each step opens a new settings screen, so the switch starts from the stored value; a
            // tap on a switch shown as on stores false.
            tap(open(SettingActivity.class).findViewById(id));
            assertFalse((boolean) SPUtils.get(Screens.app(), key, true));
            // shown as off on the next visit, a tap turns it on again
            tap(open(SettingActivity.class).findViewById(id));
            assertTrue((boolean) SPUtils.get(Screens.app(), key, false));
        }
    }

    @Test
    public void logoutRemovesTheStoredUserAndSwitchesTheTabs() throws Exception {
        // Every user key gets a value before logout, so the checks after it show that logout
        // removed the key rather than that it never existed. user_sex gets an Integer, the others
        // strings.
        Mine.login("要走的人");
        String[] keys = {"user_face", "user_name", "user_token", "user_lastlogin_time", "user_plat", "user_phone",
                "user_sex", "user_area"};
        for (String key : keys) {
            SPUtils.put(Screens.app(), key, key.equals("user_sex") ? (Object) 1 : "x");
        }
        HomeActivity home = open(HomeActivity.class);
        View root = home.getWindow().getDecorView();
        // The home screen stays alive through the logout below, so the later checks see how it
        // reacts without being reopened.
        Screens.tapText(root, "收藏");
        assertNotNull(Screens.find(root, "段子"));

        SettingActivity set = open(SettingActivity.class);
        Screens.tapText(set.getWindow().getDecorView(), "退出登录");
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming logout finishes the settings screen, sets islogined to false and removes
        // every key listed above from the gaoxiao_data preferences.
        assertTrue(set.isFinishing());
        SharedPreferences sp = set.getSharedPreferences("gaoxiao_data", 0);
        assertFalse(sp.getBoolean("islogined", true));
        for (String key : keys) {
            assertFalse(key, sp.contains(key));
        }
        // The home screen opened before logout now shows the register entry, and its comment tab
        // shows the not-logged-in tip.
        assertNotNull(Screens.find(root, "注册"));
        Screens.tapText(root, "评论");
        assertNotNull(Screens.find(root, home.getString(R.string.unlogin_commenttip)));
    }

    /**
     * Builds the activity and runs it through setup, so it is created, started and resumed before
     * it is returned.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * A down then an up at (1,1), 10 ms apart, reach the view's own touch handling as one tap;
     * performClick would skip that handling.
     */
    private static void tap(View toggle) {
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Resolves the theme's windowBackground with references followed; value.data is the colour
     * when the attribute resolves to a colour, which the night test relies on.
     */
    private static int windowBackground(Activity a) {
        TypedValue value = new TypedValue();
        a.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }
}
