/*
 * Identifies one list loaded from the server and sets how long a loaded copy stays fresh. Equality
 * and hashing use only the id, so two keys with the same id but different durations are equal.
 */
package com.alvero.mojidict.state;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Names one list the app loads from the server (its id) and how long a copy of it stays fresh.
 */
public class CloudKey {
    public final String id;
    private final Config config;

    /** How long a loaded list may be shown before it is asked for again. */
    public static class Config {
        private final long cacheDuration;

        Config(long cacheDuration) {
            this.cacheDuration = cacheDuration;
        }

        public long getCacheDuration() {
            return cacheDuration;
        }

        public boolean isCacheEnabled() {
            // A duration of zero or less turns caching off.
            return cacheDuration > 0;
        }
    }

    public CloudKey(String id, long cacheDuration) {
        this.id = id;
        this.config = new Config(cacheDuration);
    }

    /** The shared folders of a source type, fresh for ten minutes. */
    public static CloudKey sharedFolders(int sourceType) {
        // Example: source type 0 gives the id "shared_folders_0" and a duration of 600,000 ms.
        return new CloudKey("shared_folders_" + sourceType, TimeUnit.MINUTES.toMillis(10));
    }

    public Config getConfig() {
        return config;
    }

    /** The key of its fetch date in the request-state cache. */
    public String getUpdateType() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only, and Objects.equals lets two null ids match.
        return o instanceof CloudKey && Objects.equals(id, ((CloudKey) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
