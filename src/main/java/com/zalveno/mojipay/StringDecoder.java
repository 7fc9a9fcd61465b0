/*
 * Offers one static decode call for the pay module's texts; callers get back the same String
 * reference they passed, null included.
 */
package com.zalveno.mojipay;

/**
 * Stand-in for the pay module's string decoder: decoding is not part of this build, so each text
 * is given back as it is and the keys it names stay in their encoded form.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
