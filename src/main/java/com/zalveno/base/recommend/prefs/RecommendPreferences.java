/*
 * Stores a closed flag for each banner id in a private preferences file, through a singleton that
 * init creates.
 */
package com.zalveno.base.recommend.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which recommendation banners the user closed.
 */
public class RecommendPreferences {
    private static RecommendPreferences instance;
    private final SharedPreferences preferences;

    private RecommendPreferences(Context context) {
        preferences = context.getSharedPreferences("app_recommend", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Keeps the application context, so no activity is held. getInstance returns null until
        // this has run, and a second call replaces the instance.
        instance = new RecommendPreferences(context.getApplicationContext());
    }

    public static RecommendPreferences getInstance() {
        return instance;
    }

    public boolean isClosed(String id) {
        return preferences.getBoolean("closed_" + id, false);
    }

    public void setClosed(String id, boolean closed) {
        // apply writes in the background, but isClosed sees the new value at once.
        preferences.edit().putBoolean("closed_" + id, closed).apply();
    }
}
