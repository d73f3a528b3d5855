package com.sonyericsson.app.costcontrol.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number picker view of the high density dialogs, on top of the platform's
 * {@link android.widget.NumberPicker}.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the lowest and the highest value that can be picked.
     */
    public void setRange(int start, int end) {
        // Both bounds must be zero or more, because the platform picker throws on a negative
        // minimum or maximum.
        setMinValue(start);
        setMaxValue(end);
    }

    public void setCurrent(int current) {
        setValue(current);
    }

    public int getCurrent() {
        return getValue();
    }
}
