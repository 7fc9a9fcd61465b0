/*
 * Realm calls migrate when the stored history schema version is below the configured one; this
 * migration changes no schema and copies no rows at any step.
 */
package com.zalveno.mojidict.core.history;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration of the history database, named for the log. Schema 1 is the first one that holds SearchHistory,
 * so no version before it has rows to carry over.
 */
public class HistoryDBMigration implements RealmMigration {
    private final String name;

    public HistoryDBMigration(String name) {
        this.name = name;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
