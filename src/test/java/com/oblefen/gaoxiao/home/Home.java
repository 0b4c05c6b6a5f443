package com.oblefen.gaoxiao.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.adapter.HomeMainAdapter;
import com.oblefen.gaoxiao.module.ServerReturnModel.ModelData;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the home tests share: waiting for the stand-in's replies, the started screens, the feed. */
final class Home {

    /** Runs the main looper until done holds: the app's replies arrive on it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screens started since the previous call, oldest first. */
    static List<Intent> startedAll() {
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            all.add(0, i);
        }
        return all;
    }

    /** The last screen started since the previous call, or null. */
    static Intent started() {
        List<Intent> all = startedAll();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static String startedName() {
        Intent i = started();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The feed page the user sees (a GaoXiaoHomeFragment). */
    static Fragment visiblePage(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        return tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
    }

    static EasyRecyclerView visibleFeed(HomeActivity home) {
        return (EasyRecyclerView) visiblePage(home).getView();
    }

    /** The row the list shows at this data position. */
    static View row(EasyRecyclerView feed, int position) {
        return feed.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the shown view with this text (or the clickable view holding it). */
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
                if (v != null) return v;
            }
        }
        return null;
    }

    static HomeMainAdapter adapter(EasyRecyclerView feed) {
        return (HomeMainAdapter) feed.getRecyclerView().getAdapter();
    }

    /** The ids of the items the list holds, in order. */
    static List<String> ids(EasyRecyclerView feed) {
        List<String> ids = new ArrayList<>();
        for (ModelData d : adapter(feed).getAllData()) ids.add(d.id);
        return ids;
    }

    /** Lets the window lay its views out again, so that rows show the adapter's data. */
    static void layout(View v) {
        v.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Draws the screen into a PNG under the build dir, to be looked at. */
    static void png(Activity a, String name) throws Exception {
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new android.graphics.Canvas(b));
        idle(400); // pictures fade in from their first draw
        d.draw(new android.graphics.Canvas(b));
        File out = new File(System.getProperty("java.io.tmpdir"), name + ".png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
