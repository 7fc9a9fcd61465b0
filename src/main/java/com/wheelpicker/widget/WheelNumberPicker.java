/*
 * A NumberPicker that draws its own divider lines around the middle row. It adds setters for the
 * line colour and thickness, the number of visible rows and the text size by resource, plus a
 * listener that receives this class.
 */
package com.wheelpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.NumberPicker;

/**
 * A wheel of numbers to pick one from, with divider lines around the selected one.
 */
public class WheelNumberPicker extends NumberPicker {
    private final Paint dividerPaint = new Paint();
    private int wheelItemCount = 3;

    public interface OnValueChangeListener {
        void onValueChange(WheelNumberPicker picker, int oldVal, int newVal);
    }

    public WheelNumberPicker(Context context) {
        super(context);
        // Blocks focus to the picker's inner text field, so tapping a number does not start text
        // entry.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerThickness(int thickness) {
        dividerPaint.setStrokeWidth(thickness);
        // The same thickness goes to the platform's selection divider and to the lines drawn here.
        setSelectionDividerHeight(thickness);
    }

    public void setFadingEdgeEnabled(boolean enabled) {
        setVerticalFadingEdgeEnabled(enabled);
    }

    /** How many numbers the wheel shows at once. */
    public void setWheelItemCount(int count) {
        wheelItemCount = count;
        invalidate();
    }

    public void setTextSize(int dimenRes) {
        // Takes a dimension resource id and converts it to pixels, so a raw size passed here would
        // be read as an id.
        super.setTextSize(getResources().getDimension(dimenRes));
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // e.g. a height of 300 and 3 items give itemHeight 100 and lines at y 100 and 200, framing
        // the middle row; the count must be above zero.
        float itemHeight = getHeight() / (float) wheelItemCount;
        float top = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, dividerPaint);
    }
}
