package com.oblefen.gaoxiao.accounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the account tests share: typing, tapping, waiting for replies, started screens, WeChat. */
final class Acc {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue(v.performClick());
        idle();
    }

    /** Taps the shown text (or the clickable view holding it); false when no such text shows. */
    static boolean tapText(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        idle();
        return true;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds: the app's replies arrive on it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** Makes the WeChat app present on the device, as the WeChat SDK looks for it. */
    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** What the WeChat app sends back to this app: resp, through the SDK's own channel. */
    static Intent weChatAnswer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        started();
        MMessageActV2.send(app(), args);
        return started();
    }
}
