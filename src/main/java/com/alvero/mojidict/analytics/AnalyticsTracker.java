/*
 * Holds one static Tracker set by init and a map of start times keyed by event name. Every hit
 * goes through send, which drops it while no tracker is set. trackStart and trackEnd pair up by
 * key and are synchronized because they share the map. Durations use elapsedRealtime, which counts
 * time asleep and does not jump when the wall clock changes.
 */
package com.alvero.mojidict.analytics;

import android.os.SystemClock;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's events to the analytics tracker: how long a task took from trackStart to
 * trackEnd, a state that was turned on or off, and a value logged on a page.
 */
public class AnalyticsTracker {
    private static Tracker tracker;
    private static final Map<String, Long> startTimes = new HashMap<>();

    public static void init(Tracker appTracker) {
        tracker = appTracker;
    }

    private static void send(HitBuilders.EventBuilder event) {
        if (tracker != null) {
            tracker.send(event.build());
        }
    }

    public static synchronized void trackStart(String key) {
        // A second start for the same key overwrites the first, so only the latest start is
        // measured.
        startTimes.put(key, SystemClock.elapsedRealtime());
    }

    /** Sends the time since trackStart of the same key; nothing without one. */
    public static synchronized void trackEnd(String key) {
        Long start = startTimes.remove(key);
        if (start != null) {
            // For example, a start at 1000 ms and an end at 4500 ms send the value 3500 with the
            // action "duration"; removing the key means a second trackEnd sends nothing.
            send(new HitBuilders.EventBuilder(key, "duration").setValue(SystemClock.elapsedRealtime() - start));
        }
    }

    public static void trackState(String key, boolean on) {
        send(new HitBuilders.EventBuilder(key, on ? "on" : "off"));
    }

    public static void logEvent(String page, String value) {
        send(new HitBuilders.EventBuilder(page, "event").setLabel(value));
    }

    public static void logLoginSuccess(String page) {
        send(new HitBuilders.EventBuilder(page, "login"));
    }
}
