/*
 * Drives ContentDetailActivity under Robolectric with feed items fetched through Detail.feed. Each
 * screen is started through UIHelper from a host activity, and Screens.started() captures the
 * launched intent. That intent is then built into a real activity, so the extras the app sends are
 * exactly what the screen reads. The first test collects EventBus posts into the events list, but
 * only while the instance is registered around one swipe. StandIn is started and reset before each
 * test, so the requests it records come from that test alone.
 */
package com.oblefen.gaoxiao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.ContentDetailActivity;
import com.oblefen.gaoxiao.activity.LoginActivity;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.standin.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Swiping through feed items (ContentDetailActivity) and one item's page with its comments and favourite. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    /**
     * Filled only between register and unregister in the first test, so index 0 is the first event
     * posted by the page change.
     */
    private final List<EventModule> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventModule e) {
        events.add(e);
    }

    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
    }

    @Test
    public void opensAtTappedItemSwipesPostsCommentAndCloses() throws Exception {
        // The same list is both the intent's data and the expected values, so text and id checks
        // compare against exactly what was passed in.
        List<ServerReturnModel.ModelData> items = Detail.feed(CookieUtils.getHomeWordUrl(1));
        // Position 1 here is what the pager must show as its current item once the screen is built
        // from the captured intent.
        UIHelper.startContentDetailActivity(Detail.host(), 1, "word", items, false);
        Intent intent = Screens.started();
        ContentDetailActivity screen = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        Screens.idleFor(20);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // page() asserts the fragment has a view, so this fails at once if page 1 was never
        // attached.
        View page = page(pager, 1);
        assertEquals(items.get(1).word, Screens.text(page, R.id.word_content));
        // Accepts either the empty-comments view or a known comment's text, so the test goes on
        // however the comment list comes back.
        Screens.waitFor(() -> page.findViewById(R.id.commend_empty).isShown()
                || Screens.find(page, "哈哈哈哈") != null);

        // Posting: logged out goes to login, empty text is refused, then the comment shows on top.
        page.findViewById(R.id.comment_post).performClick();
        // While logged out, the first tap only starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
        Detail.login();
        // Once logged in, an empty box is refused with a toast before any request.
        page.findViewById(R.id.comment_post).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        EditText box = (EditText) page.findViewById(R.id.et_comment);
        box.setText("好笑");
        page.findViewById(R.id.comment_post).performClick();
        // The box clearing marks the finished post; the comment is then looked for on the page,
        // and the recorded request must carry the item's id.
        Screens.waitFor(() -> box.getText().length() == 0);
        assertNotNull(Screens.find(page, "好笑"));
        assertTrue(StandIn.lastRequest("user/addcomment").contains("id=" + items.get(1).id));

        // Registering only around the swipe keeps other posts out of events.
        EventBus.getDefault().register(this);
        pager.setCurrentItem(2);
        Screens.idleFor(20);
        EventBus.getDefault().unregister(this);
        // The page change posts code 104 with the new position, 2.
        assertEquals(104, events.get(0).code);
        assertEquals(2, events.get(0).position);
        assertEquals(items.get(2).word, ((TextView) page(pager, 2).findViewById(R.id.word_content)).getText().toString());

        screen.findViewById(R.id.iv_title_Back).performClick();
        assertTrue(screen.isFinishing());

        // On the first item a swipe to the left goes to the next item; one to the right closes.
        ContentDetailActivity first = Robolectric.buildActivity(ContentDetailActivity.class, intent.putExtra("position", 0)).setup().get();
        Screens.idleFor(20);
        ViewPager firstPager = (ViewPager) first.findViewById(R.id.viewPager);
        // Going from 0.9 to 0.4 of the width is a swipe to the left, which moves to item 1 without
        // finishing.
        drag(firstPager, 0.9f, 0.4f);
        assertFalse(first.isFinishing());
        assertEquals(1, firstPager.getCurrentItem());
        // Jumps back without animation so the next drag starts on item 0.
        firstPager.setCurrentItem(0, false);
        // Going from 0.1 to 0.6 is a swipe to the right on the first item, which must finish the
        // screen.
        drag(firstPager, 0.1f, 0.6f);
        assertTrue(first.isFinishing());
    }

    @Test
    public void aRemovedFavouriteStaysRemovedWhenTheItemOpensAgain() throws Exception {
        Detail.login();
        UIHelper.startContentDetailActivity(Detail.host(), 0, "word", Detail.feed(CookieUtils.getHomeWordUrl(1)), false);
        Intent intent = Screens.started();
        // Each controls() call builds a new activity, so again comes from a second screen built
        // from the same intent.
        View bar = controls(intent);
        bar.findViewById(R.id.fav_layout).performClick();
        Screens.waitFor(() -> bar.findViewById(R.id.fav).isSelected());
        bar.findViewById(R.id.fav_layout).performClick();
        // The selected flag is already set from the first reply, so only the unfavourite toast
        // shows that the second reply arrived.
        Screens.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bar.findViewById(R.id.fav).isSelected());

        View again = controls(intent);
        assertFalse(again.findViewById(R.id.fav).isSelected());
        again.findViewById(R.id.fav_layout).performClick();
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.fav).isSelected());
    }

    /** The control bar of the item the screen opens at. */
    private static View controls(Intent intent) {
        // The intent's position extra decides which page's control bar is returned.
        ContentDetailActivity screen = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        Screens.idleFor(20);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        return page(pager, pager.getCurrentItem()).findViewById(R.id.controllerHelper);
    }

    /**
     * Sends a DOWN at from×width, nine MOVEs and an UP at to×width, all at mid-height and 20 ms
     * apart in event time. For example, from 0.9 to 0.4 on a width of 480 gives a DOWN at 432,
     * then 408, 384 and so on, down to an UP at 192.
     */
    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * from, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = v.getWidth() * (from + (to - from) * i / 10);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Gives the pager time to settle before callers read its item or finishing state.
        Screens.idleFor(20);
    }

    private static View page(ViewPager pager, int i) {
        // The view check only passes if getItem returns the fragment already attached to the
        // pager, since a newly made fragment has no view.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        assertNotNull(f.getView());
        return f.getView();
    }
}
