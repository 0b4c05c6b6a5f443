/*
 * Stand-in for the ad SDK's com.baidu.mobads.i.b (no registry serves the SDK): hands the player's
 * state codes to the video view a.
 */
package com.baidu.mobads.i;

public class b implements j {
    private final a view;

    public b(a view) {
        this.view = view;
    }

    @Override
    public void a(int what) {
        a.access$3300(view, what);
    }
}
