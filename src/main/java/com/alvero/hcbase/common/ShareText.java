/*
 * Fixed text placed before and after a shared word's link.
 */
package com.alvero.hcbase.common;

/**
 * The parts of a shared word around its link.
 */
public class ShareText {
    public static final String HEADER = "|";
    public static final String FOOTER = "(Dictionary)";
}
