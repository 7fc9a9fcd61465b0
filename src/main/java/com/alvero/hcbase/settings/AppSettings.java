/*
 * Keeps the app's switches in a private SharedPreferences file and builds the settings rows from
 * string resources. getInstance returns null until init has run, and each init call replaces the
 * instance. setSwitch finds a row by its shown title, so it depends on the titles that
 * getSettingRows writes.
 */
package com.alvero.hcbase.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvero.hcbase.R;
import com.alvero.hcbase.adapter.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's app settings, kept on the device.
 */
public class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        // init passes the application context here because the static instance outlives any single
        // screen.
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new AppSettings(context.getApplicationContext());
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isAutoPlaySound() {
        // Stays false until setSwitch stores the state of the auto-play row.
        return preferences.getBoolean("auto_play_sound", false);
    }

    public boolean isJaGuideShown() {
        return preferences.getBoolean("ja_guide_shown", false);
    }

    public void setJaGuideShown(boolean shown) {
        preferences.edit().putBoolean("ja_guide_shown", shown).apply();
    }

    /** The rows of the settings page; isShowOther adds the account's rows. */
    public List<SettingsAdapter.Row> getSettingRows(Context context, boolean isShowOther) {
        List<SettingsAdapter.Row> rows = new ArrayList<>();
        // The only row built with true and the stored state instead of false, false; setSwitch
        // recognises it by this same title.
        rows.add(new SettingsAdapter.Row(context.getString(R.string.setting_auto_play_sound), true, isAutoPlaySound()));
        if (isShowOther) {
            rows.add(new SettingsAdapter.Row(context.getString(R.string.settings_account_manager_force_login_title), false, false));
            rows.add(new SettingsAdapter.Row(context.getString(R.string.settings_account_manager_force_refresh_title), false, false));
        }
        // Always appended in this order after the auto-play row and, when isShowOther is true, the
        // two account rows, which makes 13 rows in all, or 11 without them.
        int[] titles = {R.string.setting_page_sound_pool_restart_title, R.string.setting_voice_restart_tts_title,
                R.string.setting_search_history_cache, R.string.setting_cache_clear_user_cache, R.string.setting_help,
                R.string.setting_contact_us, R.string.setting_share, R.string.about_title,
                R.string.setting_page_from_language_change_title, R.string.settings_skin_theme_dark_mode_title};
        for (int title : titles) {
            rows.add(new SettingsAdapter.Row(context.getString(title), false, false));
        }
        return rows;
    }

    /** Keeps the state of the switch row with the title. */
    public void setSwitch(Context context, String title, boolean isOpen) {
        // Compares against the localised title, so it matches only when the row was built from the
        // same locale's resources; any other title stores nothing.
        if (context.getString(R.string.setting_auto_play_sound).equals(title)) {
            preferences.edit().putBoolean("auto_play_sound", isOpen).apply();
        }
    }
}
