package com.oblefen.gaoxiao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.oblefen.gaoxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash countdown ring, the slide switch and the photo viewer's drag-to-close layout. */
@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void ringCountsDownBetweenItsEndsAndStops() {
        CircleTextProgressbar ring = new CircleTextProgressbar(activity);
        root.addView(ring, 100, 100);
        final List<Integer> reports = new ArrayList<>();
        ring.setCountdownProgressListener(0, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                reports.add(progress);
            }
        });
        idle(1000);
        assertTrue("nothing before start", reports.isEmpty());

        ring.start();
        idle(1500);
        assertEquals(99, (int) reports.get(0));
        int last = reports.get(reports.size() - 1);
        assertTrue(last > 0 && last < 99);
        ring.stop();
        int count = reports.size();
        idle(3000);
        assertEquals("no reports after stop", count, reports.size());

        reports.clear();
        ring.start();
        idle(3500);
        assertEquals(99, (int) reports.get(0));
        assertEquals("counts down to 0 once, then ends", 0, (int) reports.get(reports.size() - 1));
        assertEquals(100, reports.size());
    }

    @Test
    public void toggleFlipsOnTapAndDragAndTellsItsListener() {
        ToggleView toggle = new ToggleView(activity);
        toggle.setSlideBckgroundResource(R.drawable.btn_slip);
        toggle.setSwitchBackgroundResource(R.drawable.bkg_switch);
        root.addView(toggle, 100, 50);
        final List<ToggleView.ToggleState> heard = new ArrayList<>();
        toggle.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
                heard.add(state);
            }
        });
        toggle.setToggleState(ToggleView.ToggleState.Open);
        idle(50);
        assertTrue("setting the state is not reported", heard.isEmpty());

        touch(toggle, 50, 50);
        touch(toggle, 50, 50);
        touch(toggle, 95, 5);
        touch(toggle, 10, 30);
        touch(toggle, 5, 95);
        assertEquals("tap, tap, drag left, drag staying left, drag right", Arrays.asList(ToggleView.ToggleState.Close,
                ToggleView.ToggleState.Open, ToggleView.ToggleState.Close, ToggleView.ToggleState.Open), heard);
    }

    @Test
    public void slideCloseSpringsBackOrClosesOnce() {
        ColorDrawable background = new ColorDrawable(Color.BLACK);
        SlideCloseLayout layout = slideLayout(background);
        View content = layout.getChildAt(0);

        drag(layout, 100, 160);
        idle(500);
        assertEquals("a short drag springs back", 0, closedAt.size());
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(255, background.getAlpha());

        drag(layout, 100, 300);
        idle(500);
        assertEquals("a long drag leaves the screen, then closes", Arrays.asList(400f), closedAt);
        assertEquals(0, background.getAlpha());

        layout.layoutExitAnim(1000, false);
        idle(1500);
        assertEquals("closes only once", 1, closedAt.size());
    }

    @Test
    public void backExitAnimationEndsInTheClosedCallback() {
        SlideCloseLayout layout = slideLayout(new ColorDrawable(Color.BLACK));
        layout.layoutExitAnim(1000, true);
        idle(1500);
        assertEquals(Arrays.asList(-400f), closedAt);
    }

    private final List<Float> closedAt = new ArrayList<>();

    /** A 300x400 layout; each close is recorded with where its content then stood. */
    private SlideCloseLayout slideLayout(ColorDrawable background) {
        final SlideCloseLayout layout = new SlideCloseLayout(activity, null);
        layout.addView(new View(activity));
        root.addView(layout, 300, 400);
        layout.setGradualBackground(background);
        layout.setLayoutScrollListener(new SlideCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutClosed() {
                closedAt.add(layout.getChildAt(0).getTranslationY());
            }
        });
        idle(50);
        return layout;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down at fromX, moved to toX and lifted, all at mid height. */
    private void touch(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        if (fromX != toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
