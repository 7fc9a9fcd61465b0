/*
 * Gives one shared Realm for the favourites folder database, stored as FilesDB.realm at schema
 * version 1, with this class as its Realm module. Callers reach it through
 * getInstance().getRealm().
 */
package com.alvero.mojidict.FilesManager;

import io.realm.annotations.RealmModule;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * 这个类是配置收藏夹数据库的、数据建模的类不在这里
 */

@RealmModule
public class FilesDBHandler
{
    private static final FilesDBHandler instance = new FilesDBHandler();
    
    private RealmConfiguration realmConfig = null;
    private Realm realm = null;
    
    
    public static FilesDBHandler getInstance()
    {
        return instance;
    }
    
    
    public void initConfig()
    {
        realmConfig = new RealmConfiguration.Builder()
            .name("FilesDB.realm")
            .modules(new FilesDBHandler())
            .schemaVersion(1)
            .build();
    }
    
    
    public Realm getRealm()
    {
        // The Realm opens on first use and reopens after it has been closed. initConfig runs again
        // each time, so the configuration is rebuilt before every open.
        if (realm == null || realm.isClosed()) {
            initConfig();
            realm = Realm.getInstance(realmConfig);
        }
        return realm;
    }
    
    
    
    private FilesDBHandler() {};  // hide for singleton
}
