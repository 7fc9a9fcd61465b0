/*
 * A single shared source of the notification icon and of the app's page urls.
 */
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

    public String getTermsOfUseUrl() {
        return "file:///android_asset/pages/terms.html";
    }

    public String getPrivacyUrl() {
        return "file:///android_asset/pages/privacy.html";
    }

    public String getHelpUrl() {
        return "file:///android_asset/pages/help.html";
    }
}
