/*
 * Stores whether ads are shown, in the "gg_config" preferences file. init must run before
 * getInstance returns anything other than null.
 */
package com.alvero.mojidict.gg;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the app shows ads; on unless turned off.
 */
public class GGConfig {
    private static GGConfig instance;
    private final SharedPreferences preferences;

    private GGConfig(Context context) {
        preferences = context.getSharedPreferences("gg_config", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new GGConfig(context.getApplicationContext());
    }

    public static GGConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        // Defaults to true, so ads stay on until setEnabled(false) is stored.
        return preferences.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
    }
}
