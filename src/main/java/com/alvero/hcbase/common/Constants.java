package com.alvero.hcbase.common;

/**
 * Fixed values of the app.
 */
public class Constants {
    /** Opens a word in the app when followed by the word's pk. */
    public static final String WORD_LINK_PREFIX = "alverodict://word/";
}
