/*
 * Converts dp to pixels by the screen density, unrounded: 10 dp at density 3 gives 30 px.
 */
package com.alvero.hcbase.utils;

import android.content.Context;

/**
 * Screen units.
 */
public class DisplayUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
