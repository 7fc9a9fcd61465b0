/*
 * Turns a stored model name into its model class with an exact, case-sensitive string match.
 */
package com.alvero.mojidict.util;

import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Example;
import com.alvero.mojidict.Models.Subdetails;
import com.alvero.mojidict.Models.Wort;

/**
 * Maps the model name stored with a reference ("Wort", "Details", "Subdetails", "Example") to its class;
 * null for any other name.
 */
public class ModelResolver {

    public static Class resolveClass(String className) {
        // Needed because a switch on a null String throws a NullPointerException instead of
        // reaching default.
        if (className == null) {
            return null;
        }
        switch (className) {
            case "Wort":
                return Wort.class;
            case "Details":
                return Details.class;
            case "Subdetails":
                return Subdetails.class;
            case "Example":
                return Example.class;
            default:
                // e.g. "wort" or "Word" end up here, so callers must handle the null.
                return null;
        }
    }
}
