/*
 * Binds the standard layout's controls and implements onStateChanged to show the thumbnail,
 * spinner, start or pause icon, bottom bar and full-screen icon for the current state. While
 * playing, a runnable posts itself every 500 ms to fill the seek bar as a percentage of the
 * duration, and releasing the bar seeks to the same share of the video. A tap on the view while
 * playing shows or hides the start button and bottom bar together.
 */
package com.oblefen.videoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;

/**
 * The player with its controls: thumbnail, title, start/pause button, loading spinner, a seek
 * bar and the full-screen button. A tap on the playing video shows or hides the controls.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer implements SeekBar.OnSeekBarChangeListener {

    public SimpleDraweeView thumbImageView;
    private final TextView titleView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final ProgressBar loadingView;
    private final SeekBar seekBar;
    private final View bottomBar;

    /**
     * Shows the position as 0 to 100; 45000 ms of 180000 gives 25. The 100L keeps the product in
     * long range for long videos. The task re-posts itself, and only onStateChanged stops the
     * chain.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING && mediaPlayer.getDuration() > 0) {
                seekBar.setProgress((int) (100L * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()));
            }
            postDelayed(this, 500);
        }
    };

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = (SimpleDraweeView) findViewById(R.id.jc_thumb);
        titleView = (TextView) findViewById(R.id.jc_title);
        startButton = (ImageView) findViewById(R.id.jc_start);
        fullscreenButton = (ImageView) findViewById(R.id.jc_fullscreen);
        loadingView = (ProgressBar) findViewById(R.id.jc_loading);
        seekBar = (SeekBar) findViewById(R.id.jc_progress);
        bottomBar = findViewById(R.id.jc_bottom);
        seekBar.setOnSeekBarChangeListener(this);
        // Taps on the player body reach onClick with v == this, apart from the buttons' own
        // listeners.
        setOnClickListener(this);
        // The initial state is drawn once every field is bound.
        onStateChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jc_layout_standard;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Title is objects[0] as text, or empty when there is no first argument or it is null.
        titleView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            if (currentState == STATE_PLAYING) {
                // One visibility is applied to both, keyed on the start button, so the two stay in
                // step.
                int shown = startButton.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
                startButton.setVisibility(shown);
                bottomBar.setVisibility(shown);
            }
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onStateChanged() {
        // Returns while the view fields are still unset.
        if (titleView == null) {
            return;
        }
        // Playing or paused means a picture is on the TextureView, so the thumbnail hides and the
        // bottom bar shows.
        boolean started = currentState == STATE_PLAYING || currentState == STATE_PAUSE;
        thumbImageView.setVisibility(started ? GONE : VISIBLE);
        loadingView.setVisibility(currentState == STATE_PREPARING ? VISIBLE : GONE);
        // INVISIBLE keeps the button's space while the spinner shows.
        startButton.setVisibility(currentState == STATE_PREPARING ? INVISIBLE : VISIBLE);
        startButton.setImageResource(currentState == STATE_PLAYING ? R.drawable.jc_pause : R.drawable.jc_play);
        bottomBar.setVisibility(started ? VISIBLE : INVISIBLE);
        fullscreenButton.setImageResource(fullscreen ? R.drawable.jc_shrink : R.drawable.jc_enlarge);
        // Removing first leaves at most one pending progress chain; without it each return to
        // PLAYING would add another 500 ms loop.
        removeCallbacks(progressTask);
        if (currentState == STATE_PLAYING) {
            post(progressTask);
        } else if (!started) {
            // Resets the bar for NORMAL, PREPARING, COMPLETE and ERROR; a paused video keeps its
            // position.
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            // Converts the percentage back to milliseconds, for example 25 of 180000 gives 45000;
            // the long cast avoids int overflow.
            mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
