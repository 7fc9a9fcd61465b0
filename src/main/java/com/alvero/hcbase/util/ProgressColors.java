/*
 * Two fully opaque ARGB colours, kept as long values.
 */
package com.alvero.hcbase.util;

/**
 * Colours of progress: on track with the plan, or behind it.
 */
public class ProgressColors {
    public static final long ON_TRACK = 0xFF34C759L;
    public static final long BEHIND = 0xFFFF9500L;
}
