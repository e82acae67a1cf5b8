/*
 * Adds a one-line divider to RecyclerView items: getItemOffsets reserves size pixels after each
 * item, and onDraw paints the grey rectangle into that gap for every child currently laid out.
 */
package com.xr.ruidementality.adapter.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line after each item: orientation 0 draws it under each row of a vertical list,
 * any other value to the right of each column of a horizontal one.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;

    public MyDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The line width is one dp rounded to pixels and never below 1: density 1.5 gives 2 px,
        // and density 0.75 gives 1 px.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                // The line spans the list's inner width, padding excluded, starting at the child's
                // bottom edge.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                // Here the line spans the inner height and starts at the child's right edge.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
