/*
 * Stand-in for the ad SDK's com.baidu.mobads.i.i (no registry serves the SDK): a render view told
 * the video's width and height, to keep its aspect.
 */
package com.baidu.mobads.i;

public interface i {
    void a(int videoWidth, int videoHeight);
}
