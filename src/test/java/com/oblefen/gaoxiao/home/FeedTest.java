/*
 * Opens HomeActivity before each test, waits for the visible feed's adapter to hold 10 rows, and
 * lays out the window so rows exist. Tests reach rows through row(), which lays out and scrolls
 * before asking Home for the view. They check toasts, DBUtils records, StandIn's recorded requests
 * and the intents started. The controller, home and feed fields are shared by the helpers. After a
 * tab switch, feed must be read again through Home.visibleFeed, since adapter() always reads the
 * current field. After each test the controller takes the activity through pause, stop and
 * destroy.
 */
package com.oblefen.gaoxiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.ContentDetailActivity;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.VideoDetailActivity;
import com.oblefen.gaoxiao.adapter.HomeMainAdapter;
import com.oblefen.gaoxiao.db.DBUtils;
import com.oblefen.gaoxiao.dialog.WIFIDialog;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.view.ControllerHelper;
import com.oblefen.videoplayer_lib.JCVideoPlayer;
import com.oblefen.videoplayer_lib.JCVideoPlayerStandard;
import com.oblefen.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feeds: pages from the stand-in, refresh, paging to the end, each row's actions, the load settings. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Reassigned when a test switches tab; adapter(), row() and scrollToEnd() all use whichever
     * list it holds.
     */
    private EasyRecyclerView feed;

    @Before
    public void openHome() throws Exception {
        StandIn.start();
        StandIn.reset();
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        feed = Home.visibleFeed(home);
        // The first page has 10 rows; layout follows so row views are bound.
        Screens.waitFor(() -> adapter().getCount() == 10);
        Home.layout(home.getWindow().getDecorView());
    }

    @After
    public void close() {
        // Ends each test's HomeActivity lifecycle before the next test opens another.
        controller.pause().stop().destroy();
    }

    private HomeMainAdapter adapter() {
        return Home.adapter(feed);
    }

    /** Pulls the feed to refresh and waits until its first page has been bound anew. */
    private void reload() throws InterruptedException {
        // Compares by identity, so a first page with the same data still counts as newly bound
        // once item 0 is a different object.
        Object shown = adapter().getItem(0);
        ((SwipeRefreshLayout.OnRefreshListener) Home.visiblePage(home)).onRefresh();
        // The visible page itself implements OnRefreshListener, so refresh is triggered directly
        // without a pull gesture.
        Screens.waitFor(() -> adapter().getCount() == 10 && adapter().getItem(0) != shown);
    }

    private void scrollToEnd() {
        // Scrolling to the last row and laying out is what makes the list ask for its next page.
        feed.getRecyclerView().scrollToPosition(adapter().getItemCount() - 1);
        Home.layout(home.getWindow().getDecorView());
    }

    @Test
    public void hotFeedPagesToItsEndAndRefreshes() throws Exception {
        // Page 1 starts with id 120; page 2 adds 10 rows (20 in all, with 108 at index 10); page 3
        // adds only 4 (24).
        assertEquals("120", Home.ids(feed).get(0));
        scrollToEnd();
        Screens.waitFor(() -> adapter().getCount() == 20);
        assertEquals("108", Home.ids(feed).get(10));
        scrollToEnd();
        Screens.waitFor(() -> adapter().getCount() == 24);
        // Keeps scrolling to the end until the no-more footer appears, since the footer is only
        // bound once it is on screen.
        Screens.waitFor(() -> {
            scrollToEnd();
            return Screens.find(feed, "没有更多了") != null;
        });
        // After a second of idling there are still 24 rows and no page=4 request, so the short
        // third page ended paging.
        Screens.idleFor(1000);
        assertEquals(24, adapter().getCount());
        assertNull(StandIn.lastRequest("page=4"));

        ((SwipeRefreshLayout.OnRefreshListener) Home.visiblePage(home)).onRefresh();
        // A refresh goes back to one page of 10 starting at 120.
        Screens.waitFor(() -> adapter().getCount() == 10);
        assertEquals("120", Home.ids(feed).get(0));

        // With no active network, refresh shows its toast at once, so no wait is needed.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((SwipeRefreshLayout.OnRefreshListener) Home.visiblePage(home)).onRefresh();
        assertEquals("请恢复网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCategoryShowsItsOwnRows() throws Exception {
        // Each tab has its own list, so feed is read again after the tap.
        Screens.tapText(home.getWindow().getDecorView(), "段子");
        feed = Home.visibleFeed(home);
        Screens.waitFor(() -> adapter().getCount() == 10);
        Home.layout(home.getWindow().getDecorView());
        View row = row(0);
        // Word rows hide the title and show the content text; video rows show the player and hide
        // the image.
        assertEquals(View.GONE, row.findViewById(R.id.tv_title).getVisibility());
        assertTrue(Screens.text(row, R.id.tv_content).startsWith("老板说今天要早点下班"));

        Screens.tapText(home.getWindow().getDecorView(), "视频");
        feed = Home.visibleFeed(home);
        Screens.waitFor(() -> adapter().getCount() == 6);
        Home.layout(home.getWindow().getDecorView());
        row = row(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.frescoImageView).getVisibility());
        assertEquals("狗狗学游泳", Screens.text(row, R.id.tv_title));
    }

    /** The row at this position once the list has taken its pending changes. */
    private View row(int position) {
        // The first layout takes pending adapter changes, the scroll requests the position, and
        // the second layout binds its row so Home.row can return it.
        Home.layout(home.getWindow().getDecorView());
        feed.getRecyclerView().scrollToPosition(position);
        Home.layout(home.getWindow().getDecorView());
        return Home.row(feed, position);
    }

    @Test
    public void likeAndDislikeAreOneWayExclusiveCountedAndStored() throws Exception {
        // Liking row 0 (id 120) selects the icon, raises the count to 211, stores zan "true" and
        // sends a ding request.
        row(0).findViewById(R.id.zan_layout).performClick();
        Screens.waitFor(() -> row(0).findViewById(R.id.iv_zan).isSelected());
        assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("211", Screens.text(row(0), R.id.zanCount));
        assertEquals("true", DBUtils.queryDB("120").zan);
        assertNotNull(StandIn.lastRequest("ding.html?"));
        // After a reload the count is still 211, so the server's count and the stored like are not
        // added twice.
        reload();
        assertEquals("the reload counts the like once", "211", Screens.text(row(0), R.id.zanCount));
        row(0).findViewById(R.id.cai_layout).performClick();
        // Once liked, both disliking and unliking are refused with toasts.
        assertEquals("赞过之后就不能踩了", ShadowToast.getTextOfLatestToast());
        row(0).findViewById(R.id.zan_layout).performClick();
        assertEquals("赞过了不能取消赞", ShadowToast.getTextOfLatestToast());

        // Row 1 (id 112) gets a dislike: the count becomes 11, cai is stored and a like is then
        // refused; this row has no favourite button.
        row(1).findViewById(R.id.cai_layout).performClick();
        Screens.waitFor(() -> row(1).findViewById(R.id.iv_cai).isSelected());
        assertEquals("踩成功", ShadowToast.getTextOfLatestToast());
        assertEquals("11", Screens.text(row(1), R.id.caiCount));
        assertEquals("true", DBUtils.queryDB("112").cai);
        row(1).findViewById(R.id.zan_layout).performClick();
        assertEquals("踩过之后就不能赞了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(1).findViewById(R.id.fav_layout).getVisibility());

        // Like, then dislike before the like's reply: each reply counts as the request it answers.
        View bar = row(3);
        // Both taps go out before either reply, and the wait ends only when both flags are stored;
        // the like count then reads 121 and the dislike count 9.
        bar.findViewById(R.id.zan_layout).performClick();
        bar.findViewById(R.id.cai_layout).performClick();
        Screens.waitFor(() -> "true".equals(DBUtils.queryDB("123").zan) && "true".equals(DBUtils.queryDB("123").cai));
        assertEquals("121", Screens.text(row(3), R.id.zanCount));
        assertEquals("9", Screens.text(row(3), R.id.caiCount));
    }

    @Test
    public void commentLikeAndFavouriteInOneVisitOfTheDetailAreStoredAndReachTheFeed() throws Exception {
        // A signed-in user is needed before the detail screen will post a comment.
        Screens.login("13900000006", "用户0006");
        row(3).performClick();
        ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, Screens.started()).setup().get();
        Home.layout(detail.getWindow().getDecorView());
        ViewPager pager = detail.findViewById(R.id.viewPager);
        View page = null;
        // The page shown is the child whose left edge equals the pager's scroll offset, found
        // without going through the adapter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        ControllerHelper shown = page.findViewById(R.id.controllerHelper);
        ((TextView) page.findViewById(R.id.et_comment)).setText("睡得真香");
        page.findViewById(R.id.comment_post).performClick();
        // The message count reaching 4 marks the comment as posted.
        Screens.waitFor(() -> "4".equals(Screens.text(shown, R.id.msgCount)));

        // The comment stored the item's row; the like and the favourite after it update that row.
        shown.findViewById(R.id.zan_layout).performClick();
        Screens.waitFor(() -> shown.findViewById(R.id.iv_zan).isSelected());
        // The like on the detail page shows 121, the same count the feed row reached in the
        // like-and-dislike test.
        assertEquals("121", Screens.text(shown, R.id.zanCount));
        shown.findViewById(R.id.fav_layout).performClick();
        Screens.waitFor(() -> shown.findViewById(R.id.fav).isSelected());
        assertEquals("true", DBUtils.queryDB("123").zan);
        assertEquals("true", DBUtils.queryDB("123").fav);

        // The feed follows the detail: the like (102), the comment (103) and the page shown (104).
        assertTrue(row(3).findViewById(R.id.iv_zan).isSelected());
        assertEquals("4", Screens.text(row(3), R.id.msgCount));
        // Moving the detail pager to 6 scrolls the feed so that row 6 is the first one visible.
        pager.setCurrentItem(6);
        Home.layout(home.getWindow().getDecorView());
        assertEquals(6, ((LinearLayoutManager) feed.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void rowsOpenTheirDetailCommentsAndShareAndCloseOneByOne() throws Exception {
        // A picture row opens ContentDetailActivity at its own position, not in comment mode,
        // carrying all 10 items.
        row(0).performClick();
        Intent pic = Screens.started();
        assertEquals(ContentDetailActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(0, pic.getIntExtra("position", -1));
        assertEquals(false, pic.getBooleanExtra("detail_iscomment", true));
        assertEquals(10, ((List<?>) pic.getSerializableExtra("all_datas")).size());

        // A video row opens VideoDetailActivity with its id, 117.
        row(2).performClick();
        Intent video = Screens.started();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("117", video.getStringExtra("video_id"));

        // With no listener set, a picture tap starts a screen with the URL in url_tag; once
        // setOnPicClick is set, the listener gets the URL and the 480x640 size instead.
        row(3).findViewById(R.id.frescoImageView).performClick();
        assertEquals("http://pics.example/media/123.png", Screens.started().getStringExtra("url_tag"));
        List<String> heard = new ArrayList<>();
        adapter().setOnPicClick((v, img, gif, w, h) -> heard.add(img + " " + w + "x" + h));
        row(3).findViewById(R.id.frescoImageView).performClick();
        assertEquals(Arrays.asList("http://pics.example/media/123.png 480x640"), heard);
        // Screens.started() is null, so the listener's tap started nothing.
        assertNull("the listener takes the tap", Screens.started());
        row(3).findViewById(R.id.share_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // X on row 1, then X on the row now at 1: each removes the row it sits on.
        row(1).findViewById(R.id.iv_close).performClick();
        // Removing 112 moves 117 to index 1; removing 117 moves 123 there, leaving 8 rows.
        assertEquals("117", Home.ids(feed).get(1));
        row(1).findViewById(R.id.iv_close).performClick();
        assertEquals("123", Home.ids(feed).get(1));
        assertEquals(8, adapter().getCount());

        // The comment button opens the same detail screen at the row's current position, with
        // comment mode on.
        row(1).findViewById(R.id.msg_layout).performClick();
        Intent comments = Screens.started();
        assertEquals(ContentDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, comments.getIntExtra("position", -1));
        assertEquals(true, comments.getBooleanExtra("detail_iscomment", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withLoadPicturesOffPictureRowsKeepTheirPlaceholder() throws Exception {
        SimpleDraweeView loaded = row(3).findViewById(R.id.draweeView);
        // The image must load with the setting on before OPEN_LOAD_IMG is switched off and the
        // feed reloaded.
        Screens.waitFor(() -> loaded.getHierarchy().hasImage());
        SPUtils.put(home, Contacts.OPEN_LOAD_IMG, false);
        reload();
        // Gives any image load time to happen before checking that the rebound row has no
        // controller and no image.
        Screens.idleFor(500);
        SimpleDraweeView picture = row(3).findViewById(R.id.draweeView);
        assertNull(picture.getController());
        assertFalse(picture.getHierarchy().hasImage());
    }

    @Test
    public void withLoadVideosOffPlayAsksFirstUnlessOnWiFi() throws Exception {
        // Registers 117.mp4 with the media player shadow, with a 10000 ms duration and a 100 ms
        // preparation delay, so playback can reach the playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://pics.example/media/117.mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 100));
        // With OPEN_LOAD_VIDEO off and no WiFi, play shows a WIFIDialog; the stop choice leaves
        // the player normal, and the continue choice plays.
        SPUtils.put(home, Contacts.OPEN_LOAD_VIDEO, false);
        JCVideoPlayerStandard player = row(2).findViewById(R.id.videoplayer);
        View play = player.findViewById(R.id.jc_start);
        play.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof WIFIDialog && ask.isShowing());
        Screens.tapText(ask.getWindow().getDecorView(), "停止播放");
        assertFalse(ask.isShowing());
        assertEquals(JCVideoPlayer.STATE_NORMAL, player.currentState);

        play.performClick();
        ask = ShadowDialog.getLatestDialog();
        Screens.tapText(ask.getWindow().getDecorView(), "继续播放");
        Screens.idleFor(200);
        assertFalse(ask.isShowing());
        assertEquals(JCVideoPlayer.STATE_PLAYING, player.currentState);

        // After releasing the players and making WiFi the active network, play starts without a
        // new dialog, since the latest dialog is still the earlier one.
        JCVideoPlayer.releaseAllVideos();
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        play.performClick();
        Screens.idleFor(200);
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(JCVideoPlayer.STATE_PLAYING, player.currentState);
    }
}
