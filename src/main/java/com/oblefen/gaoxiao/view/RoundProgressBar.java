/*
 * Fresco progress drawable that paints progress as a ring of fixed radius centered in its bounds,
 * with a percentage in the middle. Fresco reports progress through the drawable level, which
 * onLevelChange stores in mLevel. draw then renders the outline circle, the label and an arc whose
 * sweep is mLevel out of max.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;

/**
 * 圆形进度ProgressBar
 */
public class RoundProgressBar extends ProgressBarDrawable{

	private int roundColor = Color.RED;		// 圆环的颜色
	private int roundProgressColor = Color.GREEN;	// 进度的颜色
	private int textColor = Color.WHITE;	// 中间进度百分比的字符串颜色
	private float textSize;			// 中间进度百分比的字符串字体大小
	private float roundWidth = 5;	// 圆环的宽度
	private int max = 10000;		// 进度的最大值
	
	private boolean textIsDisplayable = true;	// 是否显示中间的进度

	private int style = STROKE;	// 进度条样式

	private Paint paint = new Paint();
	private int mLevel;

	private final int screenWidth;
	/**
	 * Fixed at 30dp, so the ring's size does not follow the drawable bounds.
	 */
	private final int circleRadius;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundProgressBar(Context context){
		super();
		screenWidth = DisplayUtils.getScreenWidth(context);
		circleRadius = DisplayUtils.dip2px(context, 30);
		textSize = DisplayUtils.sp2px(context, 18);
	}

	@Override
	protected boolean onLevelChange(int level) {
		mLevel = level;
		DebugUtils.e("level = " + level);
		invalidateSelf();
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		// With hide-when-zero set, nothing is drawn while the level is 0.
		if (!getHideWhenZero() || mLevel != 0) {
			drawCircle(canvas, mLevel);
		}
	}

	private void drawCircle(Canvas canvas, int level) {
		Rect rect = getBounds();
		float centerX = (float) (rect.right * 0.5);
		float centerY = (float) (rect.bottom * 0.5);

        paint.setColor(roundColor); 					// 设置圆环颜色
        paint.setStyle(Paint.Style.STROKE);				// 设置空心
        paint.setStrokeWidth(roundWidth); 				// 设置圆环的宽度
        paint.setAntiAlias(true);  						// 消除锯齿
		canvas.drawCircle(centerX, centerY, circleRadius, paint);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);		// 设置字体
		// Level 2500 gives 2500 / 10000 * 100 = 25; the int cast truncates, so 9999 shows 99%.
		int percent = (int) ((float) level / (float) max * 100);  	// 中间百分比
		float textWidth = paint.measureText(percent + "%");   		// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		if ((textIsDisplayable) && (style == STROKE)) {
			// Adding half the text size to the center lowers the baseline so the digits sit
			// roughly centered vertically.
			canvas.drawText(percent + "%", centerX - textWidth / 2, centerY + textSize / 2, paint); 	// 画出进度百分比
		}

		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);  								// 设置进度的颜色
		RectF oval = new RectF(centerX - circleRadius, centerY - circleRadius, circleRadius + centerX, circleRadius + centerY);

		switch (style) {
		case STROKE:
			paint.setStyle(Paint.Style.STROKE);
			// The sweep starts at 3 o'clock and runs clockwise; integer math gives 2500 * 360 /
			// 10000 = 90 degrees, and the largest product, 10000 * 360, fits in an int.
			canvas.drawArc(oval, 0, level * 360 / max, false, paint); //根据level画出进度圆弧
			break;
		case FILL:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (level != 0) {
				canvas.drawArc(oval, 0, level * 360 / max, true, paint); //根据level画出进度扇形
			}
			break;
		}

		setProgress(level);
	}
	
	/**
	 * Negative progress throws; a value above max is clamped, so 12000 becomes 10000, and the
	 * result is stored and a redraw requested.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max; 	// 安全值的加固
		}
		if (progress <= max) {
			mLevel = progress;
			invalidateSelf();
		}
	}
}
