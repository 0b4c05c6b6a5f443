/*
 * Signs in and calls the add-favourite URL for items 124, 119 and 123, then sets a text size and
 * opens CollectionActivity. The test checks that size on a row's text, removes item 119's row with
 * its X and opens item 124's detail. Last, it switches to the 图片 type to find a picture favourite.
 * row() climbs from a text view up to the list row that holds it.
 */
package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.CollectionActivity;
import com.oblefen.gaoxiao.activity.CollectionDetailActivity;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的收藏: the favourites of each type, removing one with its X, opening one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private static final String JOKE = "老板说今天要早点下班，我等到十点才明白他说的是他自己。";
    private static final String RAIN = "天气预报说今天有雨，我带了伞，雨带了风。";

    @Test
    public void favouritesByTypeRemoveAndOpen() throws Exception {
        Mine.login("收藏者");
        for (String id : new String[]{"124", "119", "123"}) {
            Screens.call(CookieUtils.getAddfavUrl(id));
        }
        // Set before the screen is built, so rows are created with this text size.
        SPUtils.put(Screens.app(), "text_size_mode", 12);
        CollectionActivity fav = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View root = fav.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, RAIN) != null && Screens.find(root, JOKE) != null);
        // the large text size of the settings: 18sp
        assertEquals(18 * fav.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) Screens.find(root, JOKE)).getTextSize(), 0.01f);

        row(Screens.find(root, RAIN)).findViewById(R.id.iv_close).performClick();
        Screens.waitFor(() -> Screens.find(root, RAIN) == null);
        // The X sends a decfav request carrying the removed item's id, 119.
        assertTrue(StandIn.lastRequest("user/decfav").contains("id=119"));
        assertNotNull(Screens.find(root, JOKE));

        // Called only for its effect, before the tap whose started screen is checked.
        Screens.started();
        Screens.tapText(root, JOKE);
        Intent detail = Screens.started();
        assertEquals(CollectionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("word", detail.getStringExtra("detail_category"));
        assertEquals("124", detail.getStringExtra("collection_id"));

        Screens.tapText(root, "图片");
        Screens.waitFor(() -> Screens.find(root, "猫的午睡") != null);
    }

    private static View row(View v) {
        // Stops at the first ancestor whose parent is a RecyclerView, which is the row itself; v
        // must lie inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
