/*
 * Gives one shared Realm for the history database, stored as HistoriesDB.realm, with this class as
 * its Realm module. Unlike the files database, it sets no schema version.
 */
package com.alvero.mojidict.HistoriesManager;

import io.realm.annotations.RealmModule;
import io.realm.Realm;
import io.realm.RealmConfiguration;

@RealmModule
public class HistoriesDBHandler
{
    private static final HistoriesDBHandler instance = new HistoriesDBHandler();
    
    private RealmConfiguration realmConfig = null;
    private Realm realm = null;
    
    
    public static HistoriesDBHandler getInstance()
    {
        return instance;
    }
    
    
    public void initConfig()
    {
        realmConfig = new RealmConfiguration.Builder()
            .name("HistoriesDB.realm")
            .modules(new HistoriesDBHandler())
            .build();
    }
    
    
    public Realm getRealm()
    {
        // The Realm opens on first use and reopens after it has been closed, rebuilding the
        // configuration first.
        if (realm == null || realm.isClosed()) {
            initConfig();
            realm = Realm.getInstance(realmConfig);

        }
        return realm;
    }
    
    
    
    private HistoriesDBHandler() {};  // hide for singleton
}
