// Stand-in for Realm Java (see Realm.java): the type a RealmMigration is handed.
package io.realm;

/**
 * Empty here; Realm's DynamicRealm offers getSchema() and access to objects by class and field
 * name.
 */
public class DynamicRealm {
}
