/*
 * A plain mutable holder for one recommendation, filled field by field without checks.
 */
package com.zalveno.base.recommend;

/**
 * An app to recommend: its package name (the key of its banner), icon, texts and an optional link.
 */
public class AppRecommendItem {
    public String id;
    public int iconResId;
    public CharSequence title;
    public CharSequence summary;
    public String link;
}
