package com.oblefen.gaoxiao.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.adapter.HomeMainAdapter;
import com.oblefen.gaoxiao.module.ServerReturnModel.ModelData;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What the home tests share: the feed page shown, its rows and items; a PNG of a screen. */
final class Home {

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
        Screens.idleFor(50);
    }

    /** Draws the screen into a PNG under the build dir, to be looked at. */
    static void png(Activity a, String name) throws Exception {
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new android.graphics.Canvas(b));
        Screens.idleFor(400); // pictures fade in from their first draw
        d.draw(new android.graphics.Canvas(b));
        File out = new File(System.getProperty("java.io.tmpdir"), name + ".png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
