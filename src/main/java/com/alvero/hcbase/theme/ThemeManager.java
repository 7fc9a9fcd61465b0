/*
 * Counts as night only when the default mode is MODE_NIGHT_YES; following the system counts as
 * day.
 */
package com.alvero.hcbase.theme;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's day or night look.
 */
public class ThemeManager {

    public static boolean isNightMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }
}
