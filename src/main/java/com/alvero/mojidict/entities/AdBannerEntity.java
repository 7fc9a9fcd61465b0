/*
 * Wraps one ad item as a row of the feed.
 */
package com.alvero.mojidict.entities;

import com.zalveno.mojidict.core.model.GGItem;

/**
 * An ad banner of the discover feed.
 */
public class AdBannerEntity {
    public final GGItem item;

    public AdBannerEntity(GGItem item) {
        this.item = item;
    }
}
