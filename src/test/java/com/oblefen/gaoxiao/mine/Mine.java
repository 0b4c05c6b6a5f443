package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the mine tests share: a signed-in user on the stand-in, waiting for replies, taps. */
final class Mine {
    static final String PHONE = "13912345678";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a user in on the stand-in and stores it the way the login screens do. */
    static void login(String name) {
        StandIn.start();
        String token = StandIn.addUser(PHONE, "123456");
        SPUtils.put(app(), "islogined", true);
        SPUtils.put(app(), "user_token", token);
        SPUtils.put(app(), "user_name", name);
        SPUtils.put(app(), "user_phone", PHONE);
    }

    /** A request of the app's own URL, made outside its screens (to seed favourites, comments). */
    static void call(String url) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
    }

    /** Runs the main looper until done holds: the app's replies arrive on it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Taps the view that shows this text, or the clickable view holding it. */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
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

    /** The class of the last screen started since the previous call. */
    static String started() {
        Intent last = lastStarted();
        return last == null ? null : last.getComponent().getClassName();
    }

    static Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }
}
