/*
 * Opens the message screen with a user logged in and waits for the notice list and its end footer.
 * It then starts a refresh by calling the fragment's refresh handler directly and opens a notice
 * in a dialog. Finally it repeats the refresh with no active network. The value
 * StandIn.lastRequest gives for user/notice.html is read before and after the refresh, so a
 * changed value shows that a new request went out.
 */
package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.MyMsgActivity;
import com.oblefen.gaoxiao.fragment.SystemMessageFragment2;
import com.oblefen.gaoxiao.recyclerview.PullToRefreshRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** My messages: the system notices, their end, a pull to refresh, a notice in a dialog, offline. */
@RunWith(RobolectricTestRunner.class)
public class MyMsgTest {
    /**
     * The text expected in a row after the refresh and again as the dialog's message.
     */
    private static final String FIRST = "欢迎使用，新版本已上线，修复了若干问题。";

    @Test
    public void noticesListEndRefreshAndOpenInDialog() throws Exception {
        Mine.login("读消息");
        MyMsgActivity msg = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        View root = msg.getWindow().getDecorView();
        // Both waits must pass before the refresh, so the first page is loaded and has reached its
        // no-more footer.
        Screens.waitFor(() -> Screens.find(root, "请文明发言，举报的评论会被审核处理。") != null);
        Screens.waitFor(() -> Screens.find(root, msg.getString(R.string.parts_no_more)) != null);

        // a pull ends in the fragment's PtrHandler.onRefreshBegin (ultra-ptr's own scroll never
        // ends on Robolectric's still clock, so the pull is not animated here)
        SystemMessageFragment2 notices = (SystemMessageFragment2) msg.getSupportFragmentManager().getFragments().get(0);
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) root.findViewById(R.id.recyclerView);
        // Kept so the wait below can tell when a newer request for the same path has been made.
        String first = StandIn.lastRequest("user/notice.html");
        Thread.sleep(1100);
        notices.onRefreshBegin(list.getPtrFrameLayout());
        // Blocks until the refresh's request replaces the one recorded above.
        Screens.waitFor(() -> !first.equals(StandIn.lastRequest("user/notice.html")));
        Thread.sleep(300);
        Screens.waitFor(() -> Screens.find(root, FIRST) != null);
        // A refresh asks for the first page again rather than the next one.
        assertTrue(StandIn.lastRequest("user/notice.html").contains("page=1"));
        // The adapter's count after the refresh is expected to be three notices.
        assertEquals(3, ((RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter()).getCount());

        Screens.tapText(root, FIRST);
        // Tapping a row opens an alert dialog titled with the system_msg string and showing the
        // notice's full text.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(msg.getString(R.string.system_msg), dialog.getTitle().toString());
        assertEquals(FIRST, dialog.getMessage().toString());

        ConnectivityManager cm = (ConnectivityManager) msg.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same refresh handler only shows a toast, and the rows
        // already shown stay in place.
        shadowOf(cm).setActiveNetworkInfo(null);
        notices.onRefreshBegin(list.getPtrFrameLayout());
        assertEquals("请恢复网络连接", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screens.find(root, FIRST));
        // a pull that opens the header ends it (its scroll is left to run: no idling after it)
        list.getPtrFrameLayout().setLoadingMinTime(0);
        list.getPtrFrameLayout().autoRefresh(true);
        assertFalse(list.getPtrFrameLayout().isRefreshing());
    }
}
