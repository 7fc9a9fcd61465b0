/*
 * Small text helpers: formatting in the device locale, trimming input that may be null, and
 * checking mail addresses with the platform's pattern.
 */
package com.alvero.hcbase.util;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtils {

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /** The text as typed, without the spaces around it; "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** Whether the text reads as a mail address. */
    public static boolean isEmail(String text) {
        // A null text is never a mail address, and the whole text must match, not just part of it.
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
