// Stand-in for Realm Java (see Realm.java): a configuration keeps its migration; the stand-in's files hold no schema to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
