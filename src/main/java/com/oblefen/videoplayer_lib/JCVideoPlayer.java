/*
 * Plays one url through a MediaPlayer onto a TextureView that startVideo adds into the layout's
 * surface container. The static sCurrent marks the single player that owns a MediaPlayer, and
 * startVideo releases any earlier one before claiming it. State moves from NORMAL to PREPARING
 * (prepareAsync), then to PLAYING in onPrepared, and from there to PAUSE, COMPLETE or ERROR. Each
 * setState calls onStateChanged so a subclass can redraw its controls. Full screen moves this view
 * itself into the activity's content view and puts it back later, keeping the first SurfaceTexture
 * so the picture survives the move.
 */
package com.oblefen.videoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.oblefen.gaoxiao.R;

/**
 * A video player view playing through android.media.MediaPlayer on a TextureView. One player
 * plays at a time: starting one releases the one before. It can go full screen (its button, or
 * the device held sideways through JCAutoFullscreenListener), and back press leaves full screen.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        TextureView.SurfaceTextureListener {

    /**
     * Passed to setUp and kept in currentScreen.
     */
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;

    /**
     * Values of currentState; setState is the only place in this class that changes it.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    /**
     * The player that holds the MediaPlayer, if any.
     */
    private static JCVideoPlayer sCurrent;
    /**
     * Clock time of the last automatic full-screen switch, shared by all listeners, which use it
     * to allow at most one switch per 1000 ms.
     */
    private static long sLastAutoSwitch;

    public int currentState = STATE_NORMAL;
    protected int currentScreen;
    /**
     * True while this view sits in the activity's content view; the normal* fields below are
     * meaningful only then.
     */
    protected boolean fullscreen;
    protected String url;
    /**
     * Extra setUp arguments; the standard player shows objects[0] as its title.
     */
    protected Object[] objects;
    /**
     * Created in startVideo and released and set to null in release.
     */
    protected MediaPlayer mediaPlayer;

    private final ViewGroup textureViewContainer;
    private TextureView textureView;
    /**
     * The first SurfaceTexture the TextureView produced; the player keeps drawing into it across
     * full-screen moves until release frees it.
     */
    private SurfaceTexture savedSurface;
    /**
     * True only inside moveTo, so onDetachedFromWindow can tell a move between parents from a real
     * removal.
     */
    private boolean switchingScreen;
    /**
     * Parent, child index, layout params and requested orientation from before full screen;
     * exitFullscreen restores all four.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The subclass layout must contain jc_surface_container, jc_start and jc_fullscreen, or
        // the lookups below return null and fail.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        textureViewContainer = (ViewGroup) findViewById(R.id.jc_surface_container);
        findViewById(R.id.jc_start).setOnClickListener(this);
        findViewById(R.id.jc_fullscreen).setOnClickListener(this);
    }

    protected abstract int getLayoutId();

    /**
     * Called after each change of state or of full screen, to update the controls.
     */
    protected abstract void onStateChanged();

    public void setUp(String url, int screen, Object... objects) {
        // Rebinding the playing view, for example a recycled list row, keeps playback only for the
        // same url; a different url stops it before the new fields are stored.
        if (this == sCurrent) {
            // A rebind with the same video keeps it playing.
            if (TextUtils.equals(url, this.url)) {
                return;
            }
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        setState(STATE_NORMAL);
    }

    /**
     * sCurrent is cleared before release runs, so the detach that release can cause by leaving
     * full screen finds this != sCurrent and does not release a second time.
     */
    public static void releaseAllVideos() {
        if (sCurrent != null) {
            JCVideoPlayer player = sCurrent;
            sCurrent = null;
            player.release();
        }
    }

    /**
     * @return true when the back press left full screen
     */
    public static boolean backPress() {
        if (sCurrent != null && sCurrent.fullscreen) {
            sCurrent.exitFullscreen();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Start toggles between pause and play; taps during PREPARING are ignored so a second
        // player is not created; NORMAL, COMPLETE and ERROR start afresh.
        if (v.getId() == R.id.jc_start) {
            if (currentState == STATE_PLAYING) {
                mediaPlayer.pause();
                setState(STATE_PAUSE);
            } else if (currentState == STATE_PAUSE) {
                mediaPlayer.start();
                setState(STATE_PLAYING);
            } else if (currentState != STATE_PREPARING) {
                startVideo();
            }
        } else if (v.getId() == R.id.jc_fullscreen) {
            if (fullscreen) {
                exitFullscreen();
            } else {
                enterFullscreen();
            }
        }
    }

    /**
     * An empty url does nothing; otherwise any current player, including this one on a replay, is
     * released first.
     */
    protected void startVideo() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        releaseAllVideos();
        sCurrent = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            // A bad data source goes through the same path as a playback error: release and then
            // the ERROR state.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // The TextureView is added before prepareAsync; the Surface reaches the player in
        // onSurfaceTextureAvailable, whichever comes first.
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaPlayer.prepareAsync();
        setState(STATE_PREPARING);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // release sets NORMAL, then COMPLETE overrides it, so onStateChanged runs twice and ends
        // on COMPLETE.
        releaseAllVideos();
        setState(STATE_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        releaseAllVideos();
        setState(STATE_ERROR);
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // First availability: remember the texture and hand the player a Surface on it. Later
        // calls come after the view was re-attached with a fresh texture, which is replaced by the
        // saved one.
        if (savedSurface == null) {
            savedSurface = surface;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(new Surface(surface));
            }
        } else {
            // Moved to or from full screen: the video goes on on the kept surface.
            textureView.setSurfaceTexture(savedSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the TextureView from releasing the texture while it is saved, so
        // it survives detach during a move; release frees it itself.
        return savedSurface == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A row scrolled off or a closed screen stops its video; it stays where it is.
        if (this == sCurrent && !switchingScreen) {
            fullscreen = false;
            releaseAllVideos();
        }
    }

    /**
     * Leaves full screen first so the view returns to its original parent before the player,
     * TextureView and saved texture are freed.
     */
    private void release() {
        if (fullscreen) {
            exitFullscreen();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        textureViewContainer.removeAllViews();
        textureView = null;
        if (savedSurface != null) {
            savedSurface.release();
            savedSurface = null;
        }
        setState(STATE_NORMAL);
    }

    protected void setState(int state) {
        currentState = state;
        onStateChanged();
    }

    protected void enterFullscreen() {
        Activity activity = getActivity();
        // Does nothing when already full screen, when no Activity backs the context, or when the
        // view has no parent to return to.
        if (fullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalOrientation = activity.getRequestedOrientation();
        // Index -1 appends the view as the last child, so it draws above the content.
        moveTo((ViewGroup) activity.findViewById(android.R.id.content), -1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        fullscreen = true;
        onStateChanged();
    }

    protected void exitFullscreen() {
        Activity activity = getActivity();
        if (!fullscreen) {
            return;
        }
        // Cleared before moving, so a re-entrant call returns at the guard above.
        fullscreen = false;
        moveTo(normalParent, normalIndex, normalParams);
        normalParent = null;
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(normalOrientation);
        }
        onStateChanged();
    }

    /**
     * removeView triggers onDetachedFromWindow on an attached view, which reads switchingScreen to
     * skip releasing playback.
     */
    private void moveTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        switchingScreen = true;
        ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, index, params);
        switchingScreen = false;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; returns null if the chain ends
     * without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Takes the playing video to full screen when the device is held sideways and back when it
     * is held upright (at most one switch per second).
     */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        /**
         * Acts only while the current player is PLAYING and at least 1000 ms after the last
         * switch. With gravity near 9.8: sideways gives |x| about 9.8 and |y| about 0, so it
         * enters full screen; upright swaps the two, so it exits. Between 3 and 8 on either axis
         * nothing happens, which keeps small tilts from flipping the mode.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            JCVideoPlayer player = sCurrent;
            long now = System.currentTimeMillis();
            if (player == null || player.currentState != STATE_PLAYING || now - sLastAutoSwitch < 1000) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 8 && Math.abs(y) < 3 && !player.fullscreen) {
                sLastAutoSwitch = now;
                player.enterFullscreen();
            } else if (Math.abs(y) > 8 && Math.abs(x) < 3 && player.fullscreen) {
                sLastAutoSwitch = now;
                player.exitFullscreen();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
