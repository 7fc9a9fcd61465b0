// Stand-in for Google Analytics' Tracker (play-services-analytics is not served here, and analytics services are
// not rebuilt): it keeps the screen name and sends no hit anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Drops every hit, where the library's Tracker dispatches it to Google Analytics.
     */
    public void send(Map<String, String> hit) {
    }
}
