/*
 * Drives the ad video view through its public calls under Robolectric, with ShadowMediaPlayer
 * standing for the media. Each test registers a listener that appends "completed", "failed" or
 * "started" to events, so call order can be asserted. The tests supply the surface by hand and
 * advance the main looper's clock in steps to get past preparation, playback and the end. They
 * also fake the process list to check how a screen-off broadcast behaves with the app in front or
 * in the background.
 */
package com.baidu.mobads.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad video view a, driven the way an ad caller drives it; ShadowMediaPlayer plays the file. */
@RunWith(RobolectricTestRunner.class)
public class AdVideoViewTest {
    private static final String PATH = "http://ads.example/ad.mp4";
    private Activity activity;
    private a view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo(5000, 100) gives the file a duration of 5000 ms and a preparation delay of 100
        // ms, so any run of more than 100 ms completes preparation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new MediaInfo(5000, 100));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new a(activity);
        activity.setContentView(view);
        view.a(new d() {
            public void a() { events.add("completed"); }
            public void b() { events.add("failed"); }
            public void c() { events.add("started"); }
        });
        view.g();
    }

    private void surfaceReady() {
        ((TextureView) view.d).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
    }

    private void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void setForeground(boolean foreground) {
        // Registers one process under this package with the chosen importance, so code that reads
        // running processes from ActivityManager sees the app as foreground or cached.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = activity.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void playsPausesMutesResumesAndReportsTheEnd() {
        assertNotNull(view.a_3);
        assertSame(view.d, view.getChildAt(0));
        surfaceReady();
        view.b(PATH);
        view.a(PATH);
        // 200 ms passes the 100 ms preparation delay.
        run(200);
        assertTrue(view.d());
        assertEquals(Collections.singletonList("started"), events);
        assertEquals(5000, view.f());

        view.a(true);
        assertEquals(0f, shadowOf(view.a_3.player).getLeftVolume(), 0f);

        run(1000);
        view.a();
        assertFalse(view.d());
        int paused = view.e();
        // 1000 ms ran after the earlier 200 ms step, so the paused position must be at least 1000.
        assertTrue(paused >= 1000);
        view.b();
        assertTrue(view.d());

        // Screen off with the app in the background releases the player; unlocking brings it back
        // at the same place.
        setForeground(false);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it runs briefly before the check.
        run(10);
        assertNull(view.a_3);
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        run(200);
        assertTrue(view.d());
        assertTrue(view.e() >= paused);

        // Playback resumed at 1000 ms or later, so at most 4000 ms of the 5000 ms file remain;
        // 5000 ms covers them plus the 100 ms re-preparation.
        run(5000);
        assertEquals("completed", events.get(events.size() - 1));
        assertFalse(view.d());

        view.a(PATH);
        // 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN; the error listener is fired on the shadow player
        // directly.
        shadowOf(view.a_3.player).invokeErrorListener(1, 0);
        assertEquals("failed", events.get(events.size() - 1));
        assertNull(view.a_3);
    }

    @Test
    public void muteAndPauseSetBeforeThePlayerIsReadyHoldOnceItIs() {
        surfaceReady();
        view.b(PATH);
        view.a(true);
        view.a();
        // Preparation finishes within these 200 ms, and the settings made before it must still
        // hold; no "started" event may appear.
        run(200);
        assertFalse(view.d());
        assertEquals(0f, shadowOf(view.a_3.player).getLeftVolume(), 0f);
        assertTrue(events.isEmpty());

        // Screen off while the app is in front keeps the player.
        setForeground(true);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(10);
        assertNotNull(view.a_3);
    }
}
