/*
 * Stand-in for the ad SDK's playback listener com.baidu.mobads.i.d (no registry serves the SDK),
 * as a.java calls it: a() playback completed, b() playback failed (or no path), c() playback started.
 */
package com.baidu.mobads.i;

public interface d {
    void a();

    void b();

    void c();
}
