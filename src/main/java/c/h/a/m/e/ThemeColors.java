/*
 * Gives opaque ARGB colours for the sign-in pages and reads night mode on every call; the button
 * text colour is the same in both modes.
 */
package c.h.a.m.e;

import com.alvero.hcbase.theme.ThemeManager;

/**
 * The colours of the sign-in pages, for day or night.
 */
public class ThemeColors {

    public int getTextColor() {
        return ThemeManager.isNightMode() ? 0xFFF2F2F7 : 0xFF1C1C1E;
    }

    public int getBackgroundColor() {
        return ThemeManager.isNightMode() ? 0xFF48484A : 0xFFE5E5EA;
    }

    public int getButtonTextColor() {
        return 0xFF3A7BD5;
    }
}
