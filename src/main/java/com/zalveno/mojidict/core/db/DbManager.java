/*
 * Opens Realm databases and wraps each one in a DbHolder. The dictionary comes from DBHandler, and
 * each user database type has its own file named after the type. userDb30, userDb31 and
 * getFolderDb all lead to the same private builder.
 */
package com.zalveno.mojidict.core.db;

import com.alvero.mojidict.Database.DBHandler;
import com.zalveno.mojidict.core.files.modules.FilesCacheModulesV1;

import io.realm.Realm;
import io.realm.RealmConfiguration;


/**
 * The databases: the shipped dictionary, and the user's data (history, views, favourites) of each
 * user database type, "30" being the default. A cached holder is for the main thread and stays
 * open (Realm keeps one instance a file); an uncached one is opened for the caller, which closes it.
 */
public class DbManager {

    public static class DbHolder {
        public final Realm realm;

        DbHolder(Realm realm) {
            this.realm = realm;
        }
    }

    public static DbHolder mainDb(boolean cached) {
        return new DbHolder(DBHandler.getInstance().getRealm());
    }

    private static DbHolder userDb(boolean cached, String userDbType) {
        // e.g. type "31" opens UserDB31.realm. Every call builds the configuration again and takes
        // a new Realm instance, which Realm counts until it is closed.
        return new DbHolder(Realm.getInstance(new RealmConfiguration.Builder()
                .name("UserDB" + userDbType + ".realm")
                .modules(new FilesCacheModulesV1())
                .schemaVersion(1)
                .build()));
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
