/*
 * Stand-in for me.relex.photodraweeview.PhotoDraweeView (no registry serves the library): a Fresco
 * SimpleDraweeView that shows the whole photo, zooms with a pinch or a double tap, pans when zoomed
 * and reports a tap on the photo. Fresco does the loading and drawing; this view adds the matrix.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    private int mImageInfoWidth = -1;
    private int mImageInfoHeight = -1;
    private OnPhotoTapListener mPhotoTapListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF photo = displayRect();
                if (mPhotoTapListener != null && photo.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - photo.left) / photo.width(), (e.getY() - photo.top) / photo.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here toggles between 2x and 1x. The library's PhotoDraweeView steps
                // through its minimum, medium and maximum scales instead, which are 1, 1.75 and 3
                // by default.
                if (getScale() < DOUBLE_TAP_SCALE) {
                    zoomBy(DOUBLE_TAP_SCALE / getScale(), e.getX(), e.getY());
                } else {
                    mMatrix.reset();
                    invalidate();
                }
                return true;
            }

            // Panning here stops when the finger lifts. The library also flings the photo on a
            // fast swipe.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mMatrix.postTranslate(-dx, -dy);
                fitBounds();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Loads the photo; once it is there its size is taken with update(). */
    public void setPhotoUri(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                })
                .build());
    }

    /** The photo's own size: taps and panning then follow the photo, not the whole view. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageInfoWidth = imageInfoWidth;
        mImageInfoHeight = imageInfoHeight;
        mMatrix.reset();
        invalidate();
    }

    public float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = scale / getScale();
        mMatrix.postScale(factor, factor, focusX, focusY);
        fitBounds();
    }

    /** Where the photo is on screen: fitted in the view, then zoomed and panned. */
    private RectF displayRect() {
        float w = getWidth(), h = getHeight();
        RectF rect = new RectF(0, 0, w, h);
        if (mImageInfoWidth > 0 && mImageInfoHeight > 0 && w > 0 && h > 0) {
            float fit = Math.min(w / mImageInfoWidth, h / mImageInfoHeight);
            float pw = mImageInfoWidth * fit, ph = mImageInfoHeight * fit;
            rect.set((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        }
        mMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the photo centred where it is smaller than the view and its edges on screen elsewhere. */
    private void fitBounds() {
        RectF rect = displayRect();
        float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * While the photo is zoomed, a parent here never gets the drag, even at the photo's edge. The
     * library lets the parent intercept there, so a pager can still turn the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed the photo keeps the drag; a pager around it may take it otherwise.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
