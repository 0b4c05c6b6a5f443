package com.oblefen.gaoxiao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the screen tests share: the app, a signed-in user, the main looper, shown texts, taps, started screens. */
public final class Screens {

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a user in on the stand-in and stores it the way the login screens do. */
    public static void login(String phone, String name) {
        StandIn.start();
        String token = StandIn.addUser(phone, "123456");
        SPUtils.put(app(), "islogined", true);
        SPUtils.put(app(), "user_token", token);
        SPUtils.put(app(), "user_name", name);
        SPUtils.put(app(), "user_phone", phone);
    }

    /** A request of the app's own URL made outside its screens (to seed data); answers the body. */
    public static String call(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** Runs what is due on the main looper; the clock stands still. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of the clock pass on the main looper, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds: the app's replies arrive on it; 20 ms of the clock pass a round. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idleFor(20);
            Thread.sleep(10);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** As waitFor, but the clock stands still: for tests that then read what a timer does. */
    public static void waitWithClockStill(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The shown view whose text is this, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text (or the clickable view holding it); fails when no such text shows. */
    public static void tapText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The screens started since the previous call, oldest first. */
    public static List<Intent> startedAll() {
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            all.add(0, i);
        }
        return all;
    }

    /** The last screen started since the previous call, or null. */
    public static Intent started() {
        List<Intent> all = startedAll();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The class of the last screen started since the previous call, or null. */
    public static String startedName() {
        Intent i = started();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }
}
