/*
 * Holds a guide bubble's text, resolved once from a string resource at construction, and its
 * placement; subclasses override the placement methods.
 */
package com.alvero.hcbase.widget;

import android.content.Context;

/**
 * The text of a guide bubble and where it sits: getAnchor tells which side of the anchor view
 * (1 left, 2 top, 3 right, 4 bottom), getFitPosition the Gravity of the bubble on that side.
 */
public abstract class GuideTip {
    private final String text;

    public GuideTip(Context context, int textResId) {
        text = context.getString(textResId);
    }

    public String getText() {
        return text;
    }

    public int getAnchor() {
        // By default the bubble sits below the anchor, centred.
        return 4;
    }

    public int getFitPosition() {
        return android.view.Gravity.CENTER;
    }
}
