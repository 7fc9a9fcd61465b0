/*
 * Opens a Realm database named HistoriesDB.realm whose schema holds only SearchHistory, at schema
 * version 1 with a migration step, and caches it. getDbFile returns a File for that name under the
 * app's files directory.
 */
package com.zalveno.mojidict.core.history;

import android.content.Context;

import com.zalveno.mojidict.core.model.SearchHistory;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import java.io.File;

@RealmModule(classes = {SearchHistory.class})
public class HistoriesDBHandler {
  private Realm realm;

  public File getDbFile(Context context) {
    return new File(context.getFilesDir(), "HistoriesDB.realm");
  }

  public Realm getRealm() {
    // Built on the first call only; later calls return the same cached instance.
    if (realm == null) {
      realm = Realm.getInstance(new RealmConfiguration.Builder()
              .name("HistoriesDB.realm")
              .modules(this)
              .schemaVersion(1)
              .migration(new HistoryDBMigration("HistoryDBMigration"))
              .build());
    }
    return realm;
  }
}
