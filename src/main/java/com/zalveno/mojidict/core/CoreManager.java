/*
 * Holds, in one singleton built up front, the account of user database type "30" and the
 * shared-folder cache.
 */
package com.zalveno.mojidict.core;

import com.zalveno.mojidict.core.account.UserAccount;

import io.realm.Realm;

/**
 * The app's data core: the account whose data is shown, and the shared folders loaded from the
 * server.
 */
public class CoreManager {
    private static final CoreManager instance = new CoreManager();
    private final UserAccount account = new UserAccount("30");
    private final SharedDataManager sharedDataManager = new SharedDataManager();

    public static CoreManager getInstance() {
        return instance;
    }

    public UserAccount getAccount() {
        return account;
    }

    public SharedDataManager getSharedDataManager() {
        return sharedDataManager;
    }

    /** The account's user database. */
    public Realm getDatabase() {
        // Goes through UserAccount.getRealm to DbManager.getFolderDb(true, "30", null), which
        // opens UserDB30.realm.
        return account.getRealm();
    }
}
