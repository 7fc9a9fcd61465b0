/*
 * Chooses the Realm for a model class: the ad classes go to a separate cache file, and everything
 * else goes to the user database of this account's type.
 */
package com.zalveno.mojidict.core.account;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.modules.FilesCacheModulesV1;
import com.zalveno.mojidict.core.model.GGItem;
import com.zalveno.mojidict.core.model.GGItemState;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

/**
 * The account whose data the app shows: its user database, and the ads database.
 */
public class UserAccount {
    private final String userDbType;

    public UserAccount(String userDbType) {
        this.userDbType = userDbType;
    }

    public Realm getRealm() {
        // For type "30" this opens UserDB30.realm; the folder id is passed as null.
        return DbManager.getFolderDb(true, userDbType, null).realm;
    }

    /** The Realm that holds the model class: the ads one for ad items, else the user database. */
    public Realm getRealm(Class<? extends RealmModel> modelClass) {
        if (modelClass == GGItem.class || modelClass == GGItemState.class) {
            // Each call builds the configuration again and opens GGCache.realm with only the ad
            // module, at schema version 1; Realm counts every getInstance until the matching
            // close.
            return Realm.getInstance(new RealmConfiguration.Builder()
                    .name("GGCache.realm")
                    .modules(new FilesCacheModulesV1.GGModulesV1())
                    .schemaVersion(1)
                    .build());
        }
        return getRealm();
    }
}
