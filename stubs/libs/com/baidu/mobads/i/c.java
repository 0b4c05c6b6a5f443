/*
 * Stand-in for the ad SDK's com.baidu.mobads.i.c (no registry serves the SDK): gives the video
 * view a the render view's Surface, so that a can start the player on it.
 */
package com.baidu.mobads.i;

import android.view.Surface;

public class c implements h {
    private final a view;

    public c(a view) {
        this.view = view;
    }

    @Override
    public void a(Surface surface) {
        view.r = surface;
        view.k = true;
        view.r();
    }

    @Override
    public void b() {
        view.k = false;
        view.r = null;
        if (view.a_3 != null) view.a_3.a((Surface) null);
    }
}
