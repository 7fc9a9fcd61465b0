package com.alvero.mojidict.util;

import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Example;
import com.alvero.mojidict.Models.Subdetails;
import com.alvero.mojidict.Models.Wort;

/**
 * Maps the model name stored with a reference ("Wort", "Details", "Subdetails", "Example") to its class.
 */
public class ModelResolver {

    public static Class resolveClass(String className) {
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
                throw new IllegalArgumentException("Unknown model: " + className);
        }
    }
}
