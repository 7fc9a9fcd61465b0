package com.zalveno.mojidict.core.account;

import com.zalveno.mojidict.core.db.DbManager;

import io.realm.Realm;

/**
 * The account whose data the app shows: its user database.
 */
public class UserAccount {
    private final String userDbType;

    public UserAccount(String userDbType) {
        this.userDbType = userDbType;
    }

    public Realm getRealm() {
        return DbManager.getFolderDb(true, userDbType, null).realm;
    }
}
