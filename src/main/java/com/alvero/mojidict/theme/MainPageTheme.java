/*
 * Picks the main page's title color from the night-mode flag, read anew on each call.
 */
package com.alvero.mojidict.theme;

import com.alvero.hcbase.theme.ThemeManager;

/**
 * The look of the main page, for day or night.
 */
public class MainPageTheme {

    public int getTitleColor() {
        return ThemeManager.isNightMode() ? 0xFFF2F2F7 : 0xFFE84848;
    }
}
