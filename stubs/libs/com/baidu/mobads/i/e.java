/*
 * Stand-in for the ad SDK's player com.baidu.mobads.i.e (no registry serves the SDK), as a.java
 * calls it: android.media.MediaPlayer plays the path; its events go to the listener j as the codes
 * a.java handles (256 completed, 257 error, 258 prepared, 260 started, 261/262 buffering
 * started/ended). Calls in a state the MediaPlayer refuses are skipped: start waits for prepared
 * (a.java starts at 258), and the queries answer 0/false until then.
 */
package com.baidu.mobads.i;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

public class e implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    MediaPlayer player;
    private j listener;
    private boolean prepared;

    public e(Context context) {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
    }

    public void a(j listener) {
        this.listener = listener;
    }

    private void report(int what) {
        if (listener != null) listener.a(what);
    }

    /** Loads path and prepares it; 258 when ready, 257 when it can't be played. */
    public void a(String path) {
        if (player == null) return;
        prepared = false;
        try {
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception ex) {
            report(257);
        }
    }

    public void a(int ms) {
        if (prepared) player.seekTo(ms);
    }

    public void a(float leftVolume, float rightVolume) {
        if (player == null) return;
        try {
            player.setVolume(leftVolume, rightVolume);
        } catch (IllegalStateException ignored) {
        }
    }

    public void a(Surface surface) {
        if (player != null) player.setSurface(surface);
    }

    public void a() {
        if (prepared && !player.isPlaying()) {
            player.start();
            report(260);
        }
    }

    public void b() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void c() {
        if (prepared) player.stop();
        prepared = false;
    }

    public int d() {
        return prepared ? player.getVideoWidth() : 0;
    }

    public int e() {
        return prepared ? player.getVideoHeight() : 0;
    }

    public boolean f() {
        return prepared && player.isPlaying();
    }

    public int g() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int h() {
        return prepared ? player.getDuration() : 0;
    }

    public void i() {
        prepared = false;
        listener = null;
        if (player != null) player.release();
        player = null;
    }

    public void j() {
        prepared = false;
        if (player != null) player.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        report(258);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        report(256);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        report(257);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) report(261);
        else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) report(262);
        return false;
    }
}
