/*
 * Splits milliseconds into hours, minutes and seconds and picks one of three string formats by the
 * largest unit that is not zero.
 */
package com.alvero.hcbase.utils;

import android.content.Context;

import com.alvero.hcbase.R;

/**
 * Durations as the user reads them.
 */
public class TimeFormatUtils {

    /** Example: 3725000 ms gives "1h 2m 5s"; under an hour "2m 5s"; under a minute "5s". */
    public static String formatDuration(Context context, long millis) {
        // Integer division drops anything under a second, so 999 ms shows zero seconds.
        long seconds = millis / 1000;
        long h = seconds / 3600;
        // Minutes come from what is left after whole hours, so they stay below 60.
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return context.getString(R.string.duration_hms, h, m, s);
        }
        return m > 0 ? context.getString(R.string.duration_ms, m, s) : context.getString(R.string.duration_s, s);
    }
}
