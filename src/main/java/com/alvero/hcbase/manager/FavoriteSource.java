/*
 * An immutable pair of the activity and the page kind that a favourite comes from, built only
 * through of.
 */
package com.alvero.hcbase.manager;

import androidx.fragment.app.FragmentActivity;

/**
 * Where a favourite is added from: the screen, and the kind of page (0 = a word's page).
 */
public class FavoriteSource {
    public final FragmentActivity activity;
    public final int page;

    private FavoriteSource(FragmentActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    /**
     * A static factory over the private constructor; it does not check for null.
     */
    public static FavoriteSource of(FragmentActivity activity, int page) {
        return new FavoriteSource(activity, page);
    }
}
