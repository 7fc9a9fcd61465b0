/*
 * Builds a new GradientDrawable on every call, so changing one background never touches another.
 */
package com.alvero.hcbase.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public class DrawableUtils {

    /** A rectangle filled with fillColor, a 1px border of strokeColor, corners of the given radius. */
    public static Drawable createBackground(int strokeColor, int fillColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // The stroke width is one pixel, not dp, so the border looks thinner on denser screens.
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
