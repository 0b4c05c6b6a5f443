/*
 * Opens VideoDetailActivity for id 122 through UIHelper and waits until its pager holds three
 * pages with the middle one current. The test then finds one comment row by its text and works
 * within it. Liking moves the count from 3 to 4 and a second like is refused. In the report
 * dialog, OK with nothing chosen is refused, and the reason at index 2 of report_dialog_items is
 * sent URL-encoded.
 */
package com.oblefen.gaoxiao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.VideoDetailActivity;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** A video between its neighbours (VideoDetailActivity), liking and reporting its comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Each test starts with StandIn reset, so lastRequest sees only this test's calls.
     */
    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
    }

    @Test
    public void videoPageLikesACommentOnceAndReportsWithTheChosenReason() throws Exception {
        UIHelper.startVideoDetailActivity(Detail.host(), "122", "video", false);
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, Screens.started()).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        // The adapter is set only after loading, so both null and the page count are checked; page
        // 1 is the requested video between its two neighbours.
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        Screens.idleFor(20);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The like count and the buttons sit two levels above the text view holding the comment's
        // text.
        View row = (View) Screens.find(page, "腿短是硬伤").getParent().getParent();
        TextView count = (TextView) row.findViewById(R.id.comment_zanCount);
        assertEquals("3", count.getText().toString());

        row.findViewById(R.id.comment_zan).performClick();
        // The count changes only after the reply; afterwards the button is selected and a
        // commentzan request has been recorded.
        Screens.waitFor(() -> "4".equals(count.getText().toString()));
        assertTrue(row.findViewById(R.id.comment_zan).isSelected());
        assertNotNull(StandIn.lastRequest("commentzan.html"));
        // A second tap is refused with a toast rather than taking the like back.
        row.findViewById(R.id.comment_zan).performClick();
        assertEquals("不能取消赞", ShadowToast.getTextOfLatestToast());

        // Reporting: OK without a reason is refused; the chosen reason is what is sent.
        row.findViewById(R.id.comment_report).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With no reason chosen, OK only shows a toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(20);
        assertEquals("你未选中任何内容", ShadowToast.getTextOfLatestToast());
        // Tapping report again shows a new dialog, so the latest one is fetched again.
        row.findViewById(R.id.comment_report).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Screens.idleFor(20);
        // Chooses the third reason; the position and the id are both 2.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The expected text comes from the same array resource and is encoded as UTF-8, matching
        // how it appears in the recorded request.
        String reason = UIUtils.getStringArray(R.array.report_dialog_items)[2];
        assertTrue(StandIn.lastRequest("user/jubao").contains(URLEncoder.encode(reason, "UTF-8")));
    }
}
