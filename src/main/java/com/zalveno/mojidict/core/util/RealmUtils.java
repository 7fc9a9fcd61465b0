package com.zalveno.mojidict.core.util;

import io.realm.Realm;

/**
 * Realm helpers.
 */
public class RealmUtils {

    public static void close(Realm realm) {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
