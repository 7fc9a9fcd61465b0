/*
 * Static helpers that build display text from nullable strings.
 */
package com.alvero.hcbase.helper;

/**
 * Text helpers.
 */
public class TextHelper {

    /** The two texts on two lines; either may be empty. */
    public static String combine(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second == null ? "" : second;
        }
        // Example: ("a", "b") gives "a\nb", ("a", null) gives "a", and (null, null) gives "".
        return second == null || second.isEmpty() ? first : first + "\n" + second;
    }
}
