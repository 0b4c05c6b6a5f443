/*
 * Tests StartLogoActivity, the launcher. It shows a logo and starts SplashAdService; after 3000 ms
 * it either opens HomeActivity or, if that service cached an ad on an earlier run, shows the ad
 * with skip controls. cacheAd() runs the service by hand and waits until SPUtils holds the ad, so
 * the next launch finds it. The shown ad ends with a ring that opens Home. Tapping the ad opens
 * its web page instead, and the skip controls open Home early. Time passes only through
 * Screens.idleFor.
 */
package com.oblefen.gaoxiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.StartLogoActivity;
import com.oblefen.gaoxiao.activity.WebActivity;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.service.SplashAdService;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The launcher: logo, the splash ad it cached, and the way to Home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherWithoutAdOpensHomeShowingTheHotFeed() throws Exception {
        StartLogoActivity logo = Robolectric.buildActivity(StartLogoActivity.class).setup().get();
        assertEquals(View.VISIBLE, logo.findViewById(R.id.start_logo).getVisibility());
        // With no cached ad, the logo shows and the launcher starts the ad service to fetch one
        // for a later launch.
        Intent service = shadowOf(Screens.app()).getNextStartedService();
        assertEquals(SplashAdService.class.getName(), service.getComponent().getClassName());

        // At 3000 ms the launcher starts Home and finishes itself.
        Screens.idleFor(3000);
        Intent home = Screens.started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(true, logo.isFinishing());

        // Home is built from the very intent the launcher started.
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        EasyRecyclerView feed = Home.visibleFeed(screen);
        Screens.waitFor(() -> Home.adapter(feed).getCount() == 10);
        // Lays the window out so that child 0 of the list is a bound row holding item 0's title.
        Home.layout(screen.getWindow().getDecorView());
        TextView title = feed.getRecyclerView().getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("转圈的仓鼠", title.getText().toString());
        // 500 ms more lets pictures load and fade in before the screen is drawn to a PNG.
        Screens.idleFor(500);
        Home.png(screen, "home-launch");
    }

    @Test
    public void leavingDuringTheLogoOpensNothing() {
        StartLogoActivity logo = Robolectric.buildActivity(StartLogoActivity.class).setup().get();
        Screens.idleFor(1000);
        // Back is pressed at 1000 ms, and the next 3000 ms passes the logo's 3000 ms mark; nothing
        // is started, so leaving drops the pending jump.
        logo.onBackPressed();
        Screens.idleFor(3000);
        assertNull(Screens.started());
    }

    /** Runs the splash ad service as the launcher starts it and waits until it has cached the ad. */
    private static SplashAdService cacheAd() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1. The ad counts as cached once
        // adimgpath differs from the empty default given to SPUtils.get.
        SplashAdService service = Robolectric.buildService(SplashAdService.class).create().startCommand(0, 1).get();
        Screens.waitFor(() -> !"".equals(SPUtils.get(service, "adimgpath", "")));
        return service;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void serviceCachesTheAdAndTheNextLaunchShowsItAndOpensItsPage() throws Exception {
        SplashAdService service = cacheAd();
        // The service stores the ad's target URL, its image file path and its image link under
        // separate keys.
        String adUrl = (String) SPUtils.get(service, "splash_adurl", "");
        assertTrue(adUrl.startsWith("http://"));
        assertTrue(new File((String) SPUtils.get(service, "adimgpath", "")).length() > 0);
        // The stored link matches the last picture request, so the saved file is the image that
        // was fetched.
        assertEquals(StandIn.lastRequest("pics.example/media/"), SPUtils.get(service, "adimglink", ""));
        assertTrue(shadowOf(service).isStoppedBySelf());

        StartLogoActivity logo = Robolectric.buildActivity(StartLogoActivity.class).setup().get();
        Screens.idleFor(3000);
        // With an ad cached, at 3000 ms the logo gives way to the ad image and the skip label, and
        // nothing has started yet.
        assertEquals(View.GONE, logo.findViewById(R.id.start_logo).getVisibility());
        assertNotNull(((ImageView) logo.findViewById(R.id.ad_img)).getDrawable());
        assertEquals(View.VISIBLE, logo.findViewById(R.id.tv_skip).getVisibility());
        assertNull(Screens.started());
        Screens.idleFor(900);
        Home.png(logo, "home-splash-ad");

        logo.findViewById(R.id.ad_img).performClick();
        // Tapping the ad opens WebActivity with the stored URL and finishes the launcher.
        Intent web = Screens.started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(adUrl, web.getStringExtra("web_url"));
        assertTrue(logo.isFinishing());
        // Another 5000 ms, well past the ring's end, starts nothing more: the ad tap replaced the
        // jump to Home.
        Screens.idleFor(5000);
        assertNull(Screens.started());
    }

    @Test
    public void adRingRunsOutIntoHome() throws Exception {
        cacheAd();
        StartLogoActivity logo = Robolectric.buildActivity(StartLogoActivity.class).setup().get();
        // The ad shows at 3000 ms. Nothing has started at 5900 ms and Home has at 6100 ms, so the
        // ring ends 2900 to 3100 ms after the ad appears.
        Screens.idleFor(3000);
        Screens.idleFor(2900);
        assertNull(Screens.started());
        Screens.idleFor(200);
        assertEquals(HomeActivity.class.getName(), Screens.startedName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void skipLabelFadesIntoOneHomeEvenWhenTheRingEndsDuringTheFade() throws Exception {
        cacheAd();
        StartLogoActivity logo = Robolectric.buildActivity(StartLogoActivity.class).setup().get();
        // splash_jump_over is tapped at 5600 ms, just before the ring's end found above, so the
        // ring runs out during the label's fade; the next 4000 ms must still record exactly one
        // Home start.
        Screens.idleFor(3000 + 2600);
        logo.findViewById(R.id.splash_jump_over).performClick();
        Screens.idleFor(4000);
        List<Intent> started = Screens.startedAll();
        assertEquals(1, started.size());
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());

        // A second launch finds the ad still cached; tapping tv_skip hides it at once, and Home
        // follows within 1000 ms.
        logo = Robolectric.buildActivity(StartLogoActivity.class).setup().get();
        Screens.idleFor(3500);
        logo.findViewById(R.id.tv_skip).performClick();
        assertEquals(View.GONE, logo.findViewById(R.id.tv_skip).getVisibility());
        Screens.idleFor(1000);
        assertEquals(HomeActivity.class.getName(), Screens.startedName());
    }
}
