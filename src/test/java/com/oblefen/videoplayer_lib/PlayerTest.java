/*
 * Puts two JCVideoPlayerStandard players in a vertical LinearLayout, each set up with a URL that
 * ShadowMediaPlayer knows as a clip. The tests check that starting one player stops the other and
 * that a back press first leaves full screen. JCVideoPlayer's static releaseAllVideos and
 * backPress act across the players, so the tests depend on that shared static state. tapStart
 * clicks the start button and then advances the main looper 200 ms, past the shadow player's
 * prepare delay.
 */
package com.oblefen.videoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.oblefen.gaoxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Two feed rows with a video each: one plays at a time; back leaves full screen first. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String URL_A = "http://app.jokes.example/v/a.mp4";
    private static final String URL_B = "http://app.jokes.example/v/b.mp4";
    private Activity activity;
    private LinearLayout rows;
    private JCVideoPlayerStandard playerA;
    private JCVideoPlayerStandard playerB;

    @Before
    public void setUp() {
        // Each clip is given a 10000 ms duration and a 100 ms prepare delay, registered before
        // setUp so the players can find the URLs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_A), new ShadowMediaPlayer.MediaInfo(10000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_B), new ShadowMediaPlayer.MediaInfo(10000, 100));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(rows);
        // A is added first, so it is at index 0 in rows; the back-press test checks for that
        // position.
        playerA = player(URL_A, "A");
        playerB = player(URL_B, "B");
    }

    @Test
    public void startingOnePlayerReleasesTheOther() {
        tapStart(playerA);
        assertPlaying(playerA);

        // Starting B stops A: A returns to its normal state, drops its media player and shows its
        // thumbnail again.
        tapStart(playerB);
        assertPlaying(playerB);
        assertStopped(playerA);

        // Calling setUp again with the same URL on the playing player keeps it playing.
        playerB.setUp(URL_B, 1, "B");
        assertPlaying(playerB);
        JCVideoPlayer.releaseAllVideos();
        assertStopped(playerB);
    }

    @Test
    public void backPressLeavesFullScreenThenPassesOn() {
        // With no player in full screen, backPress returns false and leaves the press to the
        // caller.
        assertFalse(JCVideoPlayer.backPress());
        tapStart(playerA);
        // Going full screen moves the player out of its row into the activity's content view.
        playerA.findViewById(R.id.jc_fullscreen).performClick();
        assertSame(activity.findViewById(android.R.id.content), playerA.getParent());

        // The first back press returns the player to its own row at its old index, still playing,
        // and reports that it used the press.
        assertTrue(JCVideoPlayer.backPress());
        assertSame(rows, playerA.getParent());
        assertEquals(0, rows.indexOfChild(playerA));
        assertPlaying(playerA);
        assertFalse(JCVideoPlayer.backPress());
    }

    private JCVideoPlayerStandard player(String url, String title) {
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(activity, Robolectric.buildAttributeSet().build());
        // Each player gets the full width and 200 px of height.
        rows.addView(player, LinearLayout.LayoutParams.MATCH_PARENT, 200);
        player.setUp(url, 1, title);
        return player;
    }

    private void tapStart(JCVideoPlayer player) {
        player.findViewById(R.id.jc_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Playing means the state, the media player and the hidden thumbnail all agree.
     */
    private void assertPlaying(JCVideoPlayerStandard player) {
        assertEquals(JCVideoPlayer.STATE_PLAYING, player.currentState);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
    }

    /**
     * Stopped means the normal state, no media player and the thumbnail shown again.
     */
    private void assertStopped(JCVideoPlayerStandard player) {
        assertEquals(JCVideoPlayer.STATE_NORMAL, player.currentState);
        assertEquals(null, player.mediaPlayer);
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());
    }
}
