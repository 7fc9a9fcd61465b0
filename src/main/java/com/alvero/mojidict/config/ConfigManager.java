/*
 * A singleton that forwards a request to add a schedule to the listener registered last.
 */
package com.alvero.mojidict.config;

/**
 * Hands app-wide requests to the screen that takes them: one listener at a time.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private ConfigListener listener;

    public interface ConfigListener {
        void onAddSchedule();
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /** Asks the listening screen for a new schedule; with no screen listening nothing happens. */
    public void addSchedule() {
        if (listener != null) {
            listener.onAddSchedule();
        }
    }
}
