/*
 * Draws a normal progress bar turned 180 degrees about its centre, so it fills from the opposite
 * end. The canvas state is saved before the rotation and restored after drawing, so later drawing
 * is not rotated.
 */
package com.sonyericsson.app.costcontrol.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class InverseProgressBar extends android.widget.ProgressBar {

    public InverseProgressBar (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        final float  py  = this.getHeight()/2.0f;
        final float  px  = this.getWidth ()/2.0f;
        canvas.rotate(180.0f, px, py);
        super.onDraw(canvas);
        canvas.restore();
    }

}
