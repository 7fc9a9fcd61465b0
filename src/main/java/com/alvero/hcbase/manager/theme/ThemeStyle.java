/*
 * Gives icon tints and backgrounds, each picked from two fixed colours by ThemeManager.isNightMode
 * at call time, so a result kept by a caller does not follow a later change of mode.
 */
package com.alvero.hcbase.manager.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.alvero.hcbase.theme.ThemeManager;

/**
 * The colours of a word's page, for day or night.
 */
public class ThemeStyle {

    public ColorStateList getIconTint(Context context) {
        return ColorStateList.valueOf(ThemeManager.isNightMode() ? 0xFFE5E5EA : 0xFF3A3A3C);
    }

    public Drawable getListBackground(Context context) {
        return new ColorDrawable(ThemeManager.isNightMode() ? 0xFF1C1C1E : 0xFFFFFFFF);
    }

    public Drawable getPanelBackground(Context context) {
        return new ColorDrawable(ThemeManager.isNightMode() ? 0xFF2C2C2E : 0xFFF2F2F7);
    }

    public Drawable getButtonBackground(Context context) {
        // The button background ignores the mode and gives the same colour by day and by night.
        return new ColorDrawable(0x00000000);
    }
}
