/*
 * Holds the mutable loading state of the list that one CloudKey names. create is the only way to
 * build one.
 */
package com.alvero.mojidict.state;

/**
 * Where the loading of one list stands: whether its data came from the server (or a fresh copy),
 * whether a load is running, and when it was last fetched.
 */
public class CloudState {
    private final CloudKey key;
    private String token;
    private boolean fromCloud;
    private boolean fetching;
    private String fetchDate;

    private CloudState(CloudKey key) {
        this.key = key;
    }

    public static CloudState create(CloudKey key) {
        return new CloudState(key);
    }

    public CloudKey getKey() {
        return key;
    }

    /** The page token recorded for this list; null when none. */
    public String getToken() {
        return token;
    }

    /**
     * Both flags are set in one call, so they never disagree about a single fetch.
     */
    public void setFetchState(boolean fromCloud, boolean fetching) {
        this.fromCloud = fromCloud;
        this.fetching = fetching;
    }

    public String getFetchDate() {
        return fetchDate;
    }

    /**
     * Kept as whatever string the caller passes, and never parsed here.
     */
    public void setFetchDate(String fetchDate) {
        this.fetchDate = fetchDate;
    }
}
