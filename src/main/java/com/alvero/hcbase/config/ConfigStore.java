/*
 * Keeps one theme object per key, created on first request through the class's no-argument
 * constructor, and gives the default page background.
 */
package com.alvero.hcbase.config;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.alvero.hcbase.theme.ThemeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The themes of the app's pages, by key: each theme class gives its own day and night values.
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();
    private final Map<String, Object> themes = new HashMap<>();

    public static ConfigStore getInstance() {
        return instance;
    }

    public synchronized <T> T getTheme(String key, Class<T> cls) {
        Object theme = themes.get(key);
        // If the key holds nothing, or an object of another class, a new instance replaces it, so
        // asking one key for two classes keeps swapping them.
        if (!cls.isInstance(theme)) {
            try {
                theme = cls.newInstance();
            } catch (ReflectiveOperationException e) {
                // A class without an accessible no-argument constructor gives
                // IllegalArgumentException.
                throw new IllegalArgumentException("No theme " + cls.getName(), e);
            }
            themes.put(key, theme);
        }
        return cls.cast(theme);
    }

    public Drawable getDefaultBackground() {
        return new ColorDrawable(ThemeManager.isNightMode() ? 0xFF1C1C1E : 0xFFF2F2F7);
    }
}
