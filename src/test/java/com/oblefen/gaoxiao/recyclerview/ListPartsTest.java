/*
 * Builds an EasyRecyclerView with a SystemMsgAdapter in a bare activity, wired as the message list
 * is: a more footer, a no-more footer, an error footer and an empty view. The tests check how
 * these footers and views swap as pages are added, paging is paused, rows are removed or the list
 * is cleared. loads counts each onLoadMore call, and frame advances the main looper 50 ms so
 * posted layout and footer work runs before each check. A third test nests a list in a ScrollView
 * and checks that a FullyLinearLayoutManager lets it grow to show every row.
 */
package com.oblefen.gaoxiao.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.SystemMsgAdapter;
import com.oblefen.gaoxiao.manager.FullyLinearLayoutManager;
import com.oblefen.gaoxiao.module.ServerReturnModel.ModelData;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The message list as SystemMessageFragment sets it up: the error footer, the empty view, paging again. */
@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {
    private Activity activity;
    private EasyRecyclerView list;
    private SystemMsgAdapter adapter;
    /**
     * Incremented by each onLoadMore call; the tests read it to count how many times the more
     * footer asked for another page.
     */
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new EasyRecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SystemMsgAdapter(activity);
        // With progress, the progress view stays shown until the adapter first gets data.
        list.setAdapterWithProgress(adapter);
        list.setEmptyView(R.layout.view_empty);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
        // Tapping the error footer calls resumeMore, which is what brings the more footer back and
        // triggers another load.
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.resumeMore();
            }
        });
        // Lets the first layout run so every test starts with the progress view on screen.
        frame();
    }

    @Test
    public void errorFooterRetriesOnTapAndAClearedListPagesAgain() {
        // A page of two rows brings up the more footer, and showing it calls onLoadMore once.
        adapter.addAll(page("a", "b"));
        frame();
        assertEquals(1, loads);
        // pauseMore swaps the more footer for the error footer, so the loading text is gone.
        adapter.pauseMore();
        frame();
        assertNull(shown("正在加载…"));
        // shown returns the clickable error row, so this click reaches the listener set in setUp
        // and loads goes from 1 to 2.
        shown("加载失败，点击重试").performClick();
        assertEquals("a tap on the error view retries", 2, loads);
        frame();
        assertNotNull(shown("正在加载…"));

        // Clearing every row swaps the list for the empty view.
        adapter.clear();
        frame();
        assertNotNull(shown("暂无数据"));
        // New rows after a clear bring the more footer back, so loads reaches 3.
        adapter.addAll(page("d", "e"));
        frame();
        assertEquals("a refresh gets the more footer back", 3, loads);
        // page() with no arguments is an empty list; adding it switches to the no-more footer.
        adapter.addAll(page());
        frame();
        assertNotNull("an empty page ends the list", shown("没有更多了"));
    }

    @Test
    public void anEmptyFirstPageOrRemovingEveryRowShowsTheEmptyView() {
        // Before any data arrives, the progress view from setAdapterWithProgress is showing.
        assertTrue(list.findViewById(R.id.easy_progress).isShown());
        list.setRefreshing(true);
        // A null first page counts as empty: it hides the progress view, shows the empty view and
        // ends the swipe refresh started just above.
        adapter.addAll(null);
        assertFalse(list.findViewById(R.id.easy_progress).isShown());
        assertNotNull(shown("暂无数据"));
        assertFalse(list.getSwipeToRefresh().isRefreshing());

        adapter.addAll(page("a", "b"));
        frame();
        assertNull(shown("暂无数据"));
        // Removing both rows one at a time also ends in the empty view, not only clear.
        adapter.remove(0);
        adapter.remove(0);
        frame();
        assertNotNull(shown("暂无数据"));
    }

    @Test
    public void listInsideScrollViewShowsEveryRowAsRowsArrive() {
        // A ScrollView measures its child with an open height, so the list's height depends on how
        // its layout manager measures the rows.
        ScrollView scroll = new ScrollView(activity);
        EasyRecyclerView comments = new EasyRecyclerView(activity);
        scroll.addView(comments, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.setContentView(scroll);
        comments.setLayoutManager(new FullyLinearLayoutManager(activity));
        // Even with a fixed size set, the height checks below expect the list to grow as rows
        // arrive.
        comments.getRecyclerView().setHasFixedSize(true);
        SystemMsgAdapter rows = new SystemMsgAdapter(activity);
        comments.setAdapterWithProgress(rows);
        rows.addAll(page("a", "b"));
        frame();
        int twoRows = comments.getHeight();
        assertTrue(twoRows > 0);

        // One row inserted at the front, two already there and six more make 9 children. If all
        // rows are the same height, nine rows are 4.5 times the two-row height, which is above the
        // 4x bound.
        rows.addItemAtIndex(0, page("new").get(0));
        rows.addAll(page("c", "d", "e", "f", "g", "h"));
        frame();
        assertEquals(9, comments.getRecyclerView().getChildCount());
        assertTrue(comments.getHeight() > twoRows * 4);
    }

    /**
     * Builds one ModelData per content string, all with the same publish_time; no arguments give
     * an empty page.
     */
    private List<ModelData> page(String... contents) {
        List<ModelData> page = new ArrayList<>();
        for (String content : contents) {
            ModelData data = new ModelData();
            data.content = content;
            data.publish_time = "1500000000";
            page.add(data);
        }
        return page;
    }

    /**
     * Runs main-looper work due in the next 50 ms, enough for the layout and footer changes posted
     * by the adapter.
     */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The shown text view with this text (or its clickable parent row), or null. */
    private View shown(String text) {
        return find(list, text);
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals the given text.
     * It climbs to the nearest clickable ancestor but stops below a RecyclerView, so it can return
     * a row but never the list itself. If no clickable ancestor is found it returns the text view.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.isClickable() ? row : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
