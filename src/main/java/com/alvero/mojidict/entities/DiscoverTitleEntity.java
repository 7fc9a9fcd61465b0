/*
 * Holds the resource id of a feed section's title text.
 */
package com.alvero.mojidict.entities;

/**
 * A section title of the discover feed.
 */
public class DiscoverTitleEntity {
    public final int titleRes;

    public DiscoverTitleEntity(int titleRes) {
        this.titleRes = titleRes;
    }
}
