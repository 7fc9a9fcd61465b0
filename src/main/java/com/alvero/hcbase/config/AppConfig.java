package com.alvero.hcbase.config;

import com.alvero.hcbase.R;

/**
 * App-wide settings of the base library.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public int getNotificationLargeIcon() {
        return R.drawable.ic_notification_large;
    }
}
