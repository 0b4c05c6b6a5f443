/*
 * Drives HomeActivity under Robolectric. Before each test, StandIn is started and reset, and an
 * accelerometer is added to the sensor service. Each test calls open() to build and resume the
 * screen. It then works on the tab fragments held by the support fragment manager: home at index
 * 0, comments at 1, then 2 and mine at 3. close() pauses, stops and destroys the controller that
 * open() built, so every test here must call open().
 */
package com.oblefen.gaoxiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.MyAccountActivity;
import com.oblefen.gaoxiao.fragment.CommentFragment;
import com.oblefen.gaoxiao.fragment.MineFragment;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Home: its bottom tabs, back, the sensor, and the home tab's avatar, ad, refresh and categories. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Set only by open(). close() uses it after every test, so it is null in any test that never
     * opens the screen.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private View decor;

    @Before
    public void openHome() {
        StandIn.start();
        StandIn.reset();
        // The accelerometer is added before any activity exists, so HomeActivity finds one when it
        // registers on resume; the first test counts that single listener.
        SensorManager sensors = (SensorManager) Screens.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private void open() {
        // setup() runs create, start, resume and visible, so the tab fragments and the sensor
        // listener exist when this returns.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        decor = home.getWindow().getDecorView();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void bottomTabsSwitchTheSensorFollowsTheScreenAndASecondBackExits() {
        open();
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        // Tab 0 is shown first; tapping a bottom label shows its tab and hides the one that was
        // showing.
        assertTrue(tabs.get(0).isVisible());
        Screens.tapText(decor, "评论");
        assertTrue(tabs.get(1) instanceof CommentFragment && tabs.get(1).isVisible());
        assertTrue(tabs.get(0).isHidden());
        Screens.tapText(decor, "我的");
        assertTrue(tabs.get(3) instanceof MineFragment && tabs.get(3).isVisible());
        assertTrue(tabs.get(1).isHidden());

        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // The count goes 1, 0, 1 across pause and resume, so the listener is held only while the
        // screen is resumed.
        controller.pause();
        assertEquals(0, shadowOf(sensors).getListeners().size());
        controller.resume();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // The first back only warns with a toast and keeps the screen; the second, with no time
        // idled between them, finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeTabOpensAccountShowsAndClosesItsAdRefreshesAndScrollsToTop() throws Exception {
        open();
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        EasyRecyclerView hot = Home.visibleFeed(home);
        // The hot feed's first page holds 10 items once loaded; every check below needs that page
        // in place.
        Screens.waitFor(() -> Home.adapter(hot).getCount() == 10);

        Screens.waitFor(() -> tab.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        // The banner is a WebView placed as the first child of parent_block; its last loaded URL
        // is the ad page.
        WebView banner = (WebView) ((ViewGroup) tab.findViewById(R.id.parent_block)).getChildAt(0);
        assertEquals("http://ads.example/w/page/1.html", shadowOf(banner).getLastLoadedUrl());
        // Closing the ad hides its block at once, with no wait.
        tab.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.rl_ad).getVisibility());

        tab.findViewById(R.id.home_mine).performClick();
        assertEquals(MyAccountActivity.class.getName(), Screens.startedName());

        // The refresh icon reloads the feed: a closed row is back.
        Home.layout(decor);
        // Rows are bound only after a layout pass, hence Home.layout first; closing row 0 removes
        // its item, leaving 112 at the head.
        hot.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close).performClick();
        assertEquals("112", Home.ids(hot).get(0));
        tab.findViewById(R.id.refresh).performClick();
        // The wait needs both a new head of 120 and a full count of 10, so a half-applied reload
        // does not pass.
        Screens.waitFor(() -> Home.ids(hot).get(0).equals("120") && Home.adapter(hot).getCount() == 10);

        // Tapping the shown category again brings its list back to the top.
        hot.getRecyclerView().scrollToPosition(6);
        Home.layout(decor);
        LinearLayoutManager lm = (LinearLayoutManager) hot.getRecyclerView().getLayoutManager();
        // The first visible position changes only once the layout pass after scrollToPosition has
        // run.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        // 热门 is the category already shown, so this is a repeat tap rather than a switch.
        Screens.tapText(decor, "热门");
        Home.layout(decor);
        assertEquals(0, lm.findFirstVisibleItemPosition());
    }

    @Test
    public void commentsAndFavouritesTabsStaySignedInThroughFeedEvents() throws Exception {
        // Signs in before the activity is built, so every tab starts in its signed-in state.
        Screens.login("13900000007", "用户0007");
        open();
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        EasyRecyclerView hot = Home.visibleFeed(home);
        Screens.waitFor(() -> Home.adapter(hot).getCount() == 10);
        // A refresh and a repeat tap on the shown category make the feed reload; the second wait
        // passes only once 10 items are back.
        tabs.get(0).getView().findViewById(R.id.refresh).performClick();
        Screens.tapText(decor, "热门");
        Screens.waitFor(() -> Home.adapter(hot).getCount() == 10);
        // A further second of idle lets the effects of those feed events reach the other tabs
        // before they are checked.
        Screens.idleFor(1000);

        // The comments tab (1) and tab 2 must still show their signed-in layouts, not the unlogin
        // one.
        assertEquals(View.GONE, tabs.get(1).getView().findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.VISIBLE, tabs.get(1).getView().findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, tabs.get(2).getView().findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.VISIBLE, tabs.get(2).getView().findViewById(R.id.logined_layout).getVisibility());
    }
}
