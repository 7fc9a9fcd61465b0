/*
 * Looks up the platform's own navigation bar height dimension by name at run time.
 */
package com.alvero.hcbase.util;

import android.content.Context;

/**
 * Sizes that depend on the device.
 */
public class DimenUtils {

    /**
     * The height of the system navigation bar, which bottom panels keep clear of; 0 without one.
     */
    public static int getBottomOffset(Context context) {
        // getIdentifier returns 0 when no such resource exists, so only a positive id is read.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
