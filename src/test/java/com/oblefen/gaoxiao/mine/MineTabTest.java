/*
 * Covers the 我的 tab of HomeActivity when signed in, and MyAccountActivity when signed out. Signed
 * in, the tab shows the stored name, hides the login label, shows an ad, and each row opens its
 * screen, checked pairwise by Mine.assertRowsOpen. Signed out, the four gated rows warn with a
 * toast and open LoginActivity only after a delay, while settings and the login label open at
 * once.
 */
package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.CollectionActivity;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.LoginActivity;
import com.oblefen.gaoxiao.activity.MyAccountActivity;
import com.oblefen.gaoxiao.activity.MyCommentsActivity;
import com.oblefen.gaoxiao.activity.MyInfoActivity;
import com.oblefen.gaoxiao.activity.MyMsgActivity;
import com.oblefen.gaoxiao.activity.SettingActivity;
import com.oblefen.gaoxiao.activity.WebActivity;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab and the account page: the login gate, the signed-in rows and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void signedInMineTabShowsUserAdAndOpensEachRow() throws Exception {
        Mine.login("小明");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.tapText(home.getWindow().getDecorView(), "我的");
        View root = home.getWindow().getDecorView();

        assertEquals("小明", Screens.text(root, R.id.mine_accountName));
        assertEquals(View.GONE, root.findViewById(R.id.mine_tvLogin).getVisibility());
        // The ad block turns visible only after some time, hence the wait; the request for the
        // type=2 ad must have been made.
        Screens.waitFor(() -> root.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        assertNotNull(StandIn.lastRequest("ads.example/w/api/1.0/android/1.0/jokeAd?type=2"));

        // rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.iv_avatar, R.id.fl_msg, R.id.fl_collection, R.id.fl_comments, R.id.fl_set, R.id.fl_zixun};
        Class<?>[] screens = {MyInfoActivity.class, MyMsgActivity.class, CollectionActivity.class,
                MyCommentsActivity.class, SettingActivity.class, WebActivity.class};
        Mine.assertRowsOpen(root, rows, screens);
    }

    @Test
    public void signedOutAccountPageSendsEveryGatedRowToLogin() {
        MyAccountActivity page = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mine_tvLogin).getVisibility());
        // The message row is disabled while signed out.
        assertEquals(false, page.findViewById(R.id.tv_msg).isEnabled());

        for (int id : new int[]{R.id.iv_avatar, R.id.fl_msg, R.id.fl_collection, R.id.fl_comments}) {
            Screens.started();
            page.findViewById(id).performClick();
            assertEquals("未登录情况下不能使用这些功能，请先登录", ShadowToast.getTextOfLatestToast());
            // Nothing starts on the tap itself; the toast comes first, and after 1500 ms of idle
            // the login screen opens.
            assertNull(Screens.startedName());
            Screens.idleFor(1500);
            assertEquals(LoginActivity.class.getName(), Screens.startedName());
        }
        // Settings is not gated: it opens at once while signed out, with no toast or delay.
        page.findViewById(R.id.fl_set).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.startedName());
        page.findViewById(R.id.mine_tvLogin).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
    }
}
