/*
 * Stand-in for the ad SDK's com.baidu.mobads.i.f (no registry serves the SDK): the SurfaceView the
 * video is drawn on where a TextureView is not available. It hands its Surface to the callback h
 * and keeps the video's aspect.
 */
package com.baidu.mobads.i;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class f extends SurfaceView implements i, SurfaceHolder.Callback {
    private final h callback;
    private int videoWidth;
    private int videoHeight;

    public f(Context context, h callback) {
        super(context);
        this.callback = callback;
        getHolder().addCallback(this);
    }

    @Override
    public void a(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = g.fit(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        callback.a(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        callback.b();
    }
}
