package com.alvero.hcbase.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings, kept on the device.
 */
public class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new AppSettings(context.getApplicationContext());
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isAutoPlaySound() {
        return preferences.getBoolean("auto_play_sound", false);
    }

    public boolean isJaGuideShown() {
        return preferences.getBoolean("ja_guide_shown", false);
    }

    public void setJaGuideShown(boolean shown) {
        preferences.edit().putBoolean("ja_guide_shown", shown).apply();
    }
}
