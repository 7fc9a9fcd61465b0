/*
 * Supplies the colors and drawables of the word-test pages. Each getter reads the night-mode flag
 * when it is called, so a caller that asks again after a mode switch gets the other look. Every
 * drawable getter builds a new object rather than handing out a shared one. The two icons are
 * plain colored shapes made by one helper. The root background and title color reuse the page
 * background and text color.
 */
package com.alvero.mojidict.theme;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alvero.hcbase.theme.ThemeManager;

/**
 * The look of the word-test pages, for day or night.
 */
public class TestPageTheme {

    private static boolean night() {
        return ThemeManager.isNightMode();
    }

    /**
     * Oval for the add icon and rectangle for the setting icon. setSize gives the shape a 48 by 48
     * intrinsic size; without it a GradientDrawable reports no intrinsic size.
     */
    private static Drawable shape(int color, boolean oval) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setSize(48, 48);
        return drawable;
    }

    public Drawable getBackground() {
        return new ColorDrawable(night() ? 0xFF1C1C1E : 0xFFF2F2F7);
    }

    public Drawable getRootBackground() {
        return getBackground();
    }

    public Drawable getSelectedBackground() {
        return new ColorDrawable(night() ? 0xFF3A3A3C : 0xFFFFF4CC);
    }

    public Drawable getUnselectedBackground() {
        return new ColorDrawable(night() ? 0xFF2C2C2E : 0xFFFFFFFF);
    }

    public Drawable getPickerDividerBackground() {
        return new ColorDrawable(night() ? 0xFF48484A : 0xFFE5E5EA);
    }

    public Drawable getPickerBackground() {
        return new ColorDrawable(night() ? 0xFF2C2C2E : 0xFFFFFFFF);
    }

    public Drawable getInputBackground() {
        return new ColorDrawable(night() ? 0xFF3A3A3C : 0xFFF2F2F7);
    }

    public int getTextColor() {
        return night() ? 0xFFF2F2F7 : 0xFF1C1C1E;
    }

    public Drawable getAddIcon() {
        return shape(0xFF34C759, true);
    }

    public Drawable getSettingIcon() {
        return shape(0xFF8E8E93, false);
    }

    public int getTitleColor() {
        return getTextColor();
    }
}
