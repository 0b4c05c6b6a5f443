/*
 * Exercises three custom views in a bare activity: ToggleView driven by horizontal drags, TopBar
 * built from attributes, and SlideCloseLayout driven by vertical drags and by its exit animation.
 * touch and drag build the event sequences, and idle advances the main looper so layout,
 * animations and posted work finish. closedAt holds the content's translation at each close, which
 * lets the slide test tell a spring-back from a close and count the closes.
 */
package com.oblefen.gaoxiao.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The slide switch dragged, and the photo viewer's drag-to-close layout. */
@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {
    private Activity activity;
    /**
     * The container each test view is added to, with explicit pixel sizes.
     */
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void toggleFollowsADragToTheSideItEndsOn() {
        ToggleView toggle = new ToggleView(activity);
        toggle.setSlideBckgroundResource(R.drawable.btn_slip);
        toggle.setSwitchBackgroundResource(R.drawable.bkg_switch);
        // 100 wide and 50 high, so the drags below run from near one edge to near the other.
        root.addView(toggle, 100, 50);
        // Records each state the switch reports, in order.
        final List<ToggleView.ToggleState> heard = new ArrayList<>();
        toggle.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
                heard.add(state);
            }
        });
        // Starts open; the idle lets layout give the view its height, which touch reads for its y.
        toggle.setToggleState(ToggleView.ToggleState.Open);
        idle(50);

        // From 95 to 5 ends on the left side and is reported as Close. From 10 to 30 stays on the
        // left, so nothing is reported. From 5 to 95 is reported as Open, giving two entries in
        // all.
        touch(toggle, 95, 5);
        touch(toggle, 10, 30);
        touch(toggle, 5, 95);
        assertEquals("drag left, drag staying left, drag right",
                Arrays.asList(ToggleView.ToggleState.Close, ToggleView.ToggleState.Open), heard);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void topBarTextsWithNoColourSetShowAtTheirLayoutSize() {
        TopBar bar = new TopBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.topbarTitle, "标题").addAttribute(R.attr.topbarTitleShow, "true")
                .addAttribute(R.attr.topbarTitleSize, "18sp").addAttribute(R.attr.topbarRightText, "保存")
                .addAttribute(R.attr.topbarRightTextSize, "16sp").addAttribute(R.attr.topbarRightTextShow, "true").build());
        activity.setContentView(bar);
        // The right-hand text view is found by its text; the title is reached through the
        // mCenterTV field.
        TextView right = (TextView) Screens.find(bar, "保存");
        // No colour attribute was given, so both texts are expected in black.
        assertEquals(Color.BLACK, bar.mCenterTV.getCurrentTextColor());
        assertEquals(Color.BLACK, right.getCurrentTextColor());
        // sp sizes at density 2, scaled once
        assertEquals(36f, bar.mCenterTV.getTextSize(), 0.5f);
        assertEquals(32f, right.getTextSize(), 0.5f);
    }

    @Test
    public void slideCloseSpringsBackOrClosesOnce() {
        ColorDrawable background = new ColorDrawable(Color.BLACK);
        // The layout is 300 by 400; its only child is the content the drags move.
        SlideCloseLayout layout = slideLayout(background);
        View content = layout.getChildAt(0);

        // A 60 px drag down is too short to close: the content returns to 0, and the background
        // alpha returns to 255.
        drag(layout, 100, 160);
        idle(500);
        assertEquals("a short drag springs back", 0, closedAt.size());
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(255, background.getAlpha());

        // A 200 px drag, half the 400 px height, closes: the content ends at 400, fully below,
        // with the background faded to alpha 0.
        drag(layout, 100, 300);
        idle(500);
        assertEquals("a long drag leaves the screen, then closes", Arrays.asList(400f), closedAt);
        assertEquals(0, background.getAlpha());

        // Starting the exit animation again after the layout has closed must not report a second
        // close.
        layout.layoutExitAnim(1000, false);
        idle(1500);
        assertEquals("closes only once", 1, closedAt.size());
    }

    /**
     * Filled by the listener set in slideLayout with the content's translationY at each close.
     */
    private final List<Float> closedAt = new ArrayList<>();

    /** A 300x400 layout; each close is recorded with where its content then stood. */
    private SlideCloseLayout slideLayout(ColorDrawable background) {
        // Built with null attributes, so the layout's defaults apply.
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
        // Lets layout give the view its 300 by 400 size before any drag.
        idle(50);
        return layout;
    }

    /**
     * Advances the main looper clock by the given time and runs what falls due, including
     * animation frames.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down at fromX, moved to toX and lifted, all at mid height. */
    private void touch(View view, float fromX, float toX) {
        // Event times start at the current uptime, so they line up with the looper clock that idle
        // advances.
        long down = SystemClock.uptimeMillis();
        // Reads the laid-out height, so the view must have been laid out first.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * A vertical drag at x = 100 in four equal moves 20 ms apart, then an up at 100 ms. For 100 to
     * 300 the moves pass 150, 200, 250 and 300.
     */
    private void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
