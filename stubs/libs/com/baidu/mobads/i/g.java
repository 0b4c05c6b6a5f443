/*
 * Stand-in for the ad SDK's com.baidu.mobads.i.g (no registry serves the SDK): the TextureView the
 * video is drawn on. It hands its Surface to the callback h and keeps the video's aspect.
 */
package com.baidu.mobads.i;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

public class g extends TextureView implements i, TextureView.SurfaceTextureListener {
    private final h callback;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    public g(Context context, h callback) {
        super(context);
        this.callback = callback;
        setSurfaceTextureListener(this);
    }

    @Override
    public void a(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = fit(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight);
        setMeasuredDimension(size[0], size[1]);
    }

    /** The largest size within the specs with the video's aspect (the specs' size while unknown). */
    static int[] fit(int widthMeasureSpec, int heightMeasureSpec, int videoWidth, int videoHeight) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        return new int[]{width, height};
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        callback.a(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        callback.b();
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
