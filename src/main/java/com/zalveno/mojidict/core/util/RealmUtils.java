/*
 * Small Realm helpers: a close that tolerates a null or already closed realm, and a write routed
 * to the account's database that holds a given model class.
 */
package com.zalveno.mojidict.core.util;

import com.zalveno.mojidict.core.account.UserAccount;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Realm helpers.
 */
public class RealmUtils {

    public static void close(Realm realm) {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /** Runs the write on the account's database, which holds the model class. */
    public static void executeTransaction(UserAccount account, Class<? extends RealmModel> modelClass, Realm.Transaction transaction) {
        account.getRealm(modelClass).executeTransaction(transaction);
    }
}
