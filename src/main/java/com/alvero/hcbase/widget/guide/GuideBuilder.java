/*
 * Collects a guide bubble's settings through chained setters and passes itself to GuideView, which
 * reads these package-private fields directly when it shows.
 */
package com.alvero.hcbase.widget.guide;

import android.view.View;

import com.alvero.hcbase.widget.GuideTip;

/**
 * Sets up a guide bubble that points at a view.
 */
public class GuideBuilder {
    /**
     * Must be set before show, since GuideView reads its window token and height.
     */
    View anchor;
    /**
     * A cap in dp; GuideView multiplies it by the screen density.
     */
    int maxWidthDp = 240;
    boolean cancelable = true;
    boolean fullscreen;
    boolean showArrow = true;
    /**
     * 0 until set; GuideView first tries it as a colour resource, then falls back to the raw
     * value.
     */
    int backgroundColor;
    /**
     * Required: GuideView takes the text and the placement from it.
     */
    GuideTip tip;

    public GuideBuilder anchorTo(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public GuideBuilder setMaxWidth(int maxWidthDp) {
        this.maxWidthDp = maxWidthDp;
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public GuideBuilder setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    /** A colour resource id, or an ARGB colour. */
    public GuideBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuideBuilder setTip(GuideTip tip) {
        this.tip = tip;
        return this;
    }

    public GuideView build() {
        // Each build makes a new GuideView over this same builder, so later changes to the builder
        // show up in it.
        return new GuideView(this);
    }
}
