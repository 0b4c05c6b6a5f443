/*
 * Two no-argument hooks that a video player calls around starting and stopping playback.
 */
package com.oblefen.gaoxiao.manager;

public interface VideoPlayerCallback {
    void onGoPlay();
    void onStopPlay();

}
