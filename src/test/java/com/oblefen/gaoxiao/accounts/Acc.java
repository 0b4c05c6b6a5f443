package com.oblefen.gaoxiao.accounts;

import static com.oblefen.gaoxiao.Screens.app;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.shadows.ShadowToast;

/** What the account tests share: typing, tapping by id, the stored sign-in, toasts on a still clock, WeChat. */
final class Acc {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue(v.performClick());
        Screens.idle();
    }

    static boolean logined() {
        return (boolean) SPUtils.get(app(), "islogined", false);
    }

    /** Waits for this toast with the clock still: the screens' timers (code countdown, closing) are read after it. */
    static void waitForToast(String text) throws InterruptedException {
        Screens.waitWithClockStill(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
        Screens.started();
        MMessageActV2.send(app(), args);
        return Screens.started();
    }
}
