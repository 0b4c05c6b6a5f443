/*
 * Covers the 评论 tab of HomeActivity signed out and signed in, and the MyCommentsActivity page. A
 * comment posted through the comment URL before the screen opens must show in both lists. The
 * tab's list must survive a pause and resume with one divider, and its item title must open the
 * commented item. With no active network, a refresh on the page and on the tab must each end its
 * spinner. list() finds the tab's list among the home fragments.
 */
package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.CommendAboutActivity;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.LoginActivity;
import com.oblefen.gaoxiao.activity.MyCommentsActivity;
import com.oblefen.gaoxiao.activity.RegisterActivity;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.fragment.CommentFragment;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My comments: the 评论 tab signed out and signed in, and the account page's 我的评论 screen, offline. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {

    @Test
    public void signedOutCommentTabOffersRegisterAndLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        Screens.tapText(root, "评论");
        // Signed out, the tab shows the login tip, with links to register and to log in.
        assertNotNull(Screens.find(root, home.getString(R.string.unlogin_commenttip)));
        Screens.started();
        Screens.tapText(root, "注册");
        assertEquals(RegisterActivity.class.getName(), Screens.startedName());
        Screens.tapText(root, "登录");
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
    }

    @Test
    public void signedInCommentsListOnceDividedTitleOpensItemAndOfflinePullEnds() throws Exception {
        Mine.login("评论者");
        // Posts a comment on item 124 before the home screen opens, so the tab's first load
        // includes it.
        Screens.call(CookieUtils.getAddcommentUrl("124", "说得太对了"));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        Screens.tapText(root, "评论");
        Screens.waitFor(() -> Screens.find(root, "说得太对了") != null);
        // The row also shows the author's name, the one signed in.
        assertNotNull(Screens.find(root, "评论者"));

        // Pause then resume makes the tab load again; a single item decoration afterwards means
        // the divider is not added again on each resume.
        controller.pause().resume();
        Screens.waitFor(() -> Screens.find(root, "说得太对了") != null);
        assertEquals(1, list(controller.get()).getRecyclerView().getItemDecorationCount());

        Screens.started();
        // Tapping the commented item's title opens CommendAboutActivity with id 124.
        Screens.tapText(root, "上班的觉悟");
        Intent item = Screens.started();
        assertEquals(CommendAboutActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("124", item.getStringExtra("id"));

        MyCommentsActivity mine = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        View page = mine.getWindow().getDecorView();
        // The page shows the my_comment string as its title.
        assertNotNull(Screens.find(page, mine.getString(R.string.my_comment)));
        Screens.waitFor(() -> Screens.find(page, "说得太对了") != null);

        // a pull while offline ends at once, over the comments shown
        shadowOf((ConnectivityManager) mine.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EasyRecyclerView comments = (EasyRecyclerView) mine.findViewById(R.id.recyclerView);
        // The spinner is turned on by hand, and onRefresh is called directly, as a pull would.
        comments.setRefreshing(true);
        mine.onRefresh();
        assertEquals("请恢复网络连接", ShadowToast.getTextOfLatestToast());
        // With no network, onRefresh toasts and stops the spinner at once, and the loaded comments
        // stay in place.
        assertFalse(comments.getSwipeToRefresh().isRefreshing());
        assertNotNull(Screens.find(page, "说得太对了"));

        // Offline, a pull on the tab ends its spinner.
        SwipeRefreshLayout swipe = list(controller.get()).getSwipeToRefresh();
        swipe.setRefreshing(true);
        // Only the CommentFragment among the home tabs gets the refresh.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) ((CommentFragment) f).onRefresh();
        }
        assertFalse(swipe.isRefreshing());
    }

    private static EasyRecyclerView list(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) {
                return (EasyRecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Fails the test with a clear message when no tab is a CommentFragment.
        throw new AssertionError("no comment tab");
    }
}
