/*
 * Wraps one shared-folder search result as a row of the feed.
 */
package com.alvero.mojidict.entities;

/**
 * A shared folder card of the discover feed.
 */
public class DiscoverShareEntity {
    public final SearchResultItem folder;

    public DiscoverShareEntity(SearchResultItem folder) {
        this.folder = folder;
    }
}
