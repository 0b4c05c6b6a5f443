package com.oblefen.gaoxiao.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the detail tests share: a signed-in user, the feed's items, waiting for replies, taps. */
final class Detail {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen to start others from, as the app's own screens do. */
    static android.app.Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    static void login() {
        String token = StandIn.addUser("13700000000", "123456");
        SPUtils.put(app(), "islogined", true);
        SPUtils.put(app(), "user_token", token);
        SPUtils.put(app(), "user_name", "小红");
        SPUtils.put(app(), "user_face", "http://pics.example/face.png");
    }

    /** The items of a feed page as the app's list model reads them. */
    static List<ServerReturnModel.ModelData> feed(String url) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        return JSON.parseObject(body, ServerReturnModel.class).datalist;
    }

    /** Runs what is due on the main looper, with a frame's time for layout passes. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Runs the main looper until done holds: the app's replies arrive on it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(5);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** The shown view whose text is this, or null. */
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

    /** The last screen started since the previous call, or null. */
    static Intent started() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    static String startedName() {
        Intent i = started();
        return i == null ? null : i.getComponent().getClassName();
    }
}
