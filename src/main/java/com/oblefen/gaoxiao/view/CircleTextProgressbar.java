/*
 * Draws a filled disc, an outline and a progress arc beneath the TextView's own text. A Runnable
 * that reposts itself on the view's handler shrinks the arc by one step at a time. The listener
 * gets back the int passed along with it on every report.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round text button (the splash "skip") with a countdown ring. start() counts the ring down
 * from 100 to 0 over the countdown time, reporting each step to the listener; the first report
 * is 99, so only the last one reaches an end (0). stop() halts it without further reports.
 */
public class CircleTextProgressbar extends TextView {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    /**
     * Split into 100 steps, this gives a 30 ms delay between steps.
     */
    private static final long COUNTDOWN_MILLIS = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mOutLineColor = Color.BLACK;
    private int mOutLineWidth = 2;
    private int mInCircleColor = Color.TRANSPARENT;
    private int mProgressColor = Color.BLUE;
    private int mProgressLineWidth = 8;
    private int mProgress = 100;
    private int mListenerWhat;
    private OnCountdownProgressListener mListener;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mProgress--;
            invalidate();
            // The next step is posted before the listener runs, so a listener that calls stop()
            // inside onProgress removes it. At 0 nothing is posted and the chain ends.
            if (mProgress > 0) {
                postDelayed(this, COUNTDOWN_MILLIS / 100);
            }
            if (mListener != null) {
                mListener.onProgress(mListenerWhat, mProgress);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutLineColor(int color) {
        mOutLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        mInCircleColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        mProgressLineWidth = width;
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        mListenerWhat = what;
        mListener = listener;
    }

    public void start() {
        // Removing any pending step first keeps two chains from running at once, which would count
        // down twice per step.
        stop();
        mProgress = 100;
        invalidate();
        postDelayed(mStep, COUNTDOWN_MILLIS / 100);
    }

    public void stop() {
        removeCallbacks(mStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outline stroke is centred on its circle, so the radius gives up half the line width
        // to keep the stroke inside the view.
        float outRadius = size / 2f - mOutLineWidth / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mInCircleColor);
        canvas.drawCircle(cx, cy, outRadius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mOutLineWidth);
        mPaint.setColor(mOutLineColor);
        canvas.drawCircle(cx, cy, outRadius, mPaint);

        // The arc sits inside the outline, with half its own stroke as margin; with widths 2 and 8
        // its rectangle is 6 px in from each side of the square.
        float inset = mOutLineWidth + mProgressLineWidth / 2f;
        mArcRect.set(cx - size / 2f + inset, cy - size / 2f + inset, cx + size / 2f - inset, cy + size / 2f - inset);
        mPaint.setStrokeWidth(mProgressLineWidth);
        mPaint.setColor(mProgressColor);
        // The sweep starts at 12 o'clock and runs clockwise in proportion to the progress: 25
        // gives 90 degrees, and 0 draws nothing.
        canvas.drawArc(mArcRect, -90, 360f * mProgress / 100, false, mPaint);

        // The text is drawn last, so it appears on top of the circles.
        super.onDraw(canvas);
    }
}
