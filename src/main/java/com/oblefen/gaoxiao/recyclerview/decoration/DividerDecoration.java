/*
 * Reserves mHeight pixels below each qualifying row in getItemOffsets, and onDraw paints a
 * rectangle of that height into the gap. The rectangle spans the list width minus both the list's
 * and the decoration's paddings. Both steps ask hasDivider. It counts only data rows when the
 * adapter is a RecyclerArrayAdapter, so its footer row gets neither space nor line.
 */
package com.oblefen.gaoxiao.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * A coloured gap of the given height below each data row (the last one only when asked), inset
 * by the paddings; nothing around a load-more footer.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private boolean mDrawLastItem = true;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        mPaint.setColor(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        mDrawLastItem = drawLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            outRect.bottom = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                // The line starts below the row's bottom margin and follows its translationY, so
                // it moves with the row during item animations.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mHeight, mPaint);
            }
        }
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Rows without an adapter position, such as ones being removed, get no divider.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        // Example: with 5 data rows, positions 0 to 3 always get a divider, position 4 only when
        // mDrawLastItem is true, and a footer at 5 never.
        return position < count - 1 || (position == count - 1 && mDrawLastItem);
    }
}
