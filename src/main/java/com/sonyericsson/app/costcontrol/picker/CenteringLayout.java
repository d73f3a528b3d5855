/*
 * Lays out its first child centred on a settable horizontal position, clamped to stay at least 20
 * pixels from both edges and stretched to full height. setHorizontalCenter stores the position and
 * requests a new layout, and onMeasure measures only that child with the parent's specs.
 */
package com.sonyericsson.app.costcontrol.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CenteringLayout extends ViewGroup {

    private int mHorizontalCenter;
    private static final int MINIMUM_EDGE_DISTANCE = 20;

    public CenteringLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CenteringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteringLayout(Context context) {
        super(context);
    }

    public void setHorizontalCenter(int center) {
        mHorizontalCenter = center;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, final int top, int right, final int bottom) {
        final View child = getChildAt(0);
        final int childWidth = child.getMeasuredWidth();

        // The child is placed in this layout's own coordinates, so the bounds start at 0.
        right -= left;
        left = 0;

        // For example, center 100 and child width 80 give a left edge of 60.
        int startLeft = this.mHorizontalCenter + left - childWidth / 2;

        if (startLeft < left + MINIMUM_EDGE_DISTANCE) {
            startLeft = left + MINIMUM_EDGE_DISTANCE;
        }

        int endRight = startLeft + childWidth;

        // With width 300, center 290 and child width 80, the right edge 330 exceeds 280, so the
        // child shifts to span 200 to 280.
        if (endRight > right - MINIMUM_EDGE_DISTANCE) {
            endRight = right - MINIMUM_EDGE_DISTANCE;
            startLeft = endRight - childWidth;
        }

        // When the child is wider than the width minus 40, the left margin wins and the child
        // overflows on the right.
        if (startLeft < left + MINIMUM_EDGE_DISTANCE) {
            startLeft = left + MINIMUM_EDGE_DISTANCE;
            endRight = startLeft + childWidth;
        }

        child.layout(startLeft, 0, endRight, getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
