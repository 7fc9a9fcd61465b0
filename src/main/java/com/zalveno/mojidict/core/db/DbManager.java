package com.zalveno.mojidict.core.db;

import com.alvero.mojidict.Database.DBHandler;
import com.zalveno.mojidict.core.files.modules.FilesCacheModulesV1;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The databases: the shipped dictionary, and the user's data (history, views, favourites) of each
 * user database type, "30" being the default. A cached holder is for the main thread and stays
 * open; an uncached one is opened for the caller, which closes it.
 */
public class DbManager {
    private static DbHolder mainDb;
    private static final Map<String, DbHolder> userDbs = new HashMap<>();

    public static class DbHolder {
        public final Realm realm;

        DbHolder(Realm realm) {
            this.realm = realm;
        }
    }

    public static synchronized DbHolder mainDb(boolean cached) {
        if (!cached) {
            return new DbHolder(DBHandler.getInstance().getRealm());
        }
        if (mainDb == null || mainDb.realm.isClosed()) {
            mainDb = new DbHolder(DBHandler.getInstance().getRealm());
        }
        return mainDb;
    }

    private static synchronized DbHolder userDb(boolean cached, String userDbType) {
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("UserDB" + userDbType + ".realm")
                .modules(new FilesCacheModulesV1())
                .schemaVersion(1)
                .build();
        if (!cached) {
            return new DbHolder(Realm.getInstance(configuration));
        }
        DbHolder holder = userDbs.get(userDbType);
        if (holder == null || holder.realm.isClosed()) {
            holder = new DbHolder(Realm.getInstance(configuration));
            userDbs.put(userDbType, holder);
        }
        return holder;
    }

    public static DbHolder userDb30(boolean cached) {
        return userDb(cached, "30");
    }

    public static DbHolder userDb31(boolean cached) {
        return userDb(cached, "31");
    }

    /** The user database of the given type, which holds the folder. */
    public static DbHolder getFolderDb(boolean cached, String userDbType, String folderId) {
        return userDb(cached, userDbType);
    }
}
