/*
 * Stand-in for the ad SDK's com.baidu.mobads.i.j (no registry serves the SDK): how the player e
 * reports its state to the video view a, as the codes a.java handles: 256 completed, 257 error,
 * 258 prepared, 260 started, 261 buffering started, 262 buffering ended.
 */
package com.baidu.mobads.i;

public interface j {
    void a(int what);
}
