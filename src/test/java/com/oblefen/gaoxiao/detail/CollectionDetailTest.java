/*
 * Opens CollectionDetailActivity for item 124 of the word category and checks what it shows and
 * does as the user moves through it. Detail.loginWithTwoCommentPages or Detail.login runs before
 * the intent is built. Because loading is asynchronous, every check on shown content waits with
 * Screens.waitFor. The tests follow one item across next and previous navigation, checking that
 * comment paging starts over and that like and dislike marks stay with their item. A reply that is
 * not JSON closes the page with an error toast.
 */
package com.oblefen.gaoxiao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.CollectionDetailActivity;
import com.oblefen.gaoxiao.activity.LoginActivity;
import com.oblefen.gaoxiao.activity.WebActivity;
import com.oblefen.gaoxiao.dialog.sharemenu.BottomMenuDialog;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An item's own detail page (CollectionDetailActivity): content, controls, recommendations, comments. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDetailTest {

    /**
     * The text expected in stain_content for item 124; each wait on it marks that item 124 is
     * shown again.
     */
    private static final String JOKE = "老板说今天要早点下班，我等到十点才明白他说的是他自己。";

    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
    }

    @Test
    public void itemPageWithControlsRecommendationsAndCommentPages() throws Exception {
        Detail.loginWithTwoCommentPages();
        Intent intent = new Intent(Screens.app(), CollectionDetailActivity.class)
                .putExtra("detail_category", "word").putExtra("collection_id", "124");
        CollectionDetailActivity screen = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        Screens.waitFor(() -> JOKE.equals(Screens.text(root, R.id.stain_content)));

        // Comment pages: "more" asks for page 2 of this item; after another item loaded and this
        // one again, "more" asks for page 2 once more.
        more(root);
        // The page-2 comment request names this item's id.
        assertTrue(StandIn.lastRequest("app/comment.html").contains("id=124&"));
        // Moves to another item and back to 124; the second more() then checks that page 2 is
        // asked for again rather than a later page.
        root.findViewById(R.id.video_next).performClick();
        Screens.waitFor(() -> !JOKE.equals(Screens.text(root, R.id.stain_content)));
        root.findViewById(R.id.video_pre).performClick();
        Screens.waitFor(() -> JOKE.equals(Screens.text(root, R.id.stain_content)));
        more(root);

        root.findViewById(R.id.zan_layout).performClick();
        // The like tap must bring the shown count to 59 together with a success toast.
        Screens.waitFor(() -> "59".equals(Screens.text(root, R.id.zanCount)));
        assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.coll_layout).performClick();
        Screens.waitFor(() -> root.findViewById(R.id.collection).isSelected());

        root.findViewById(R.id.share_layout).performClick();
        // Share opens a BottomMenuDialog, which is dismissed so that later dialog checks start
        // clean.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomMenuDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // 小编推荐: one row per entry; the ad row opens its page.
        ListView list = (ListView) root.findViewById(R.id.recommend_list);
        // The last row is the ad; clicking it must start WebActivity with the ad page in WEB_URL.
        int ad = list.getAdapter().getCount() - 1;
        list.performItemClick(null, ad, ad);
        assertEquals("http://ads.example/w/page/1.html", Screens.started().getStringExtra(WebActivity.WEB_URL));

        // Once logged out, collecting is refused with a toast, and LoginActivity starts 1500 ms of
        // clock later.
        SPUtils.put(Screens.app(), "islogined", false);
        root.findViewById(R.id.coll_layout).performClick();
        assertEquals("未登录情况下不能使用这些功能，请先登录", ShadowToast.getTextOfLatestToast());
        Screens.idleFor(1500);
        assertEquals(LoginActivity.class.getName(), Screens.startedName());

        // The first recommendation box reloads the page with its item.
        String boxTitle = Screens.text(root, R.id.commend_title_01);
        // The first recommendation box must have a title, which becomes the page title once its
        // item loads.
        assertFalse(boxTitle.isEmpty());
        root.findViewById(R.id.tuijian_01).performClick();
        Screens.waitFor(() -> boxTitle.equals(Screens.text(root, R.id.stain_title)));
    }

    @Test
    public void aDetailReplyThatIsNoJsonClosesThePageWithItsError() throws Exception {
        // The item's detail URL answers once with HTML, so the page must finish and toast its
        // request-data error.
        StandIn.answerOnce("app/124.html", "<html>502</html>");
        Intent intent = new Intent(Screens.app(), CollectionDetailActivity.class)
                .putExtra("detail_category", "word").putExtra("collection_id", "124");
        CollectionDetailActivity screen = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        Screens.waitFor(screen::isFinishing);
        assertEquals("请求数据错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the page-2 comment is absent, taps the load-more text, waits for that comment,
     * and checks that the last comment request asked for page=2. It is called twice in one test,
     * so the first assertion also shows that page-2 comments were dropped when another item
     * loaded.
     */
    private static void more(View root) throws InterruptedException {
        assertNull(Screens.find(root, "说的就是我"));
        Screens.find(root, "查看更多评论").performClick();
        Screens.waitFor(() -> Screens.find(root, "说的就是我") != null);
        assertTrue(StandIn.lastRequest("app/comment.html").contains("page=2"));
    }

    @Test
    public void likeAndDislikeMarksBelongToTheirOwnItem() throws Exception {
        Detail.login();
        // The feed's mark for item 124 must not count as the detail page's like mark.
        SPUtils.put(Screens.app(), "124", true); // the feed's mark of a favourite
        Intent intent = new Intent(Screens.app(), CollectionDetailActivity.class)
                .putExtra("detail_category", "word").putExtra("collection_id", "124");
        View root = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        Screens.waitFor(() -> JOKE.equals(Screens.text(root, R.id.stain_content)));
        assertFalse(root.findViewById(R.id.iv_zan).isSelected());
        root.findViewById(R.id.cai_layout).performClick();
        Screens.waitFor(() -> root.findViewById(R.id.iv_cai).isSelected());

        root.findViewById(R.id.video_next).performClick();
        Screens.waitFor(() -> !JOKE.equals(Screens.text(root, R.id.stain_content)));
        // The next item starts with no dislike mark and then gets a like.
        assertFalse(root.findViewById(R.id.iv_cai).isSelected());
        root.findViewById(R.id.zan_layout).performClick();
        Screens.waitFor(() -> root.findViewById(R.id.iv_zan).isSelected());

        root.findViewById(R.id.video_pre).performClick();
        Screens.waitFor(() -> JOKE.equals(Screens.text(root, R.id.stain_content)));
        // Back on 124, its dislike mark is restored and the other item's like does not carry over.
        assertTrue(root.findViewById(R.id.iv_cai).isSelected());
        assertFalse(root.findViewById(R.id.iv_zan).isSelected());
    }
}
