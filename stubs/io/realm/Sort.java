// Stand-in for Realm Java (see Realm.java): sort order of a query.
package io.realm;

/**
 * Realm's Sort also offers getValue(); this stub lacks it.
 */
public enum Sort {
    ASCENDING, DESCENDING
}
