/*
 * Resolves a model class from its name, finds the object with that pk, and asks it for its owning
 * Wort.
 */
package com.zalveno.mojidict.repository;

import com.alvero.mojidict.Models.DataModel;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.util.ModelResolver;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Finds dictionary entries.
 */
public class WortRepository {

    /**
     * The word that owns the object of the named model class ("Wort", "Details", ...) with that
     * pk; null when there is none.
     */
    public static Wort getWort(Realm realm, String id, String className) {
        Class type = ModelResolver.resolveClass(className);
        if (type == null) {
            return null;
        }
        RealmModel object = realm.where(type).equalTo("pk", id).findFirst();
        // The cast needs the resolved class to be a DataModel. An unknown class name or pk returns
        // null before any cast.
        return object == null ? null : ((DataModel) object).fetchOwner();
    }
}
