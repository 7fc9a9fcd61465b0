package com.zalveno.mojidict.core;

import com.zalveno.mojidict.core.account.UserAccount;

import io.realm.Realm;

/**
 * The app's data core: the account whose data is shown.
 */
public class CoreManager {
    private static final CoreManager instance = new CoreManager();
    private final UserAccount account = new UserAccount("30");

    public static CoreManager getInstance() {
        return instance;
    }

    public UserAccount getAccount() {
        return account;
    }

    /** The account's user database. */
    public Realm getDatabase() {
        return account.getRealm();
    }
}
