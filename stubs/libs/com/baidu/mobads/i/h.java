/*
 * Stand-in for the ad SDK's com.baidu.mobads.i.h (no registry serves the SDK): how a render view
 * (g, f) tells that its Surface is there (a) or gone (b).
 */
package com.baidu.mobads.i;

import android.view.Surface;

public interface h {
    void a(Surface surface);

    void b();
}
