/*
 * Turns one server folder row into a Folder2 and writes it to a Realm, replacing any stored folder
 * with the same key.
 */
package com.alvero.mojidict.cloud.cache;

import com.zalveno.mojidict.core.model.Folder2;

import io.realm.Realm;

import java.util.Map;

/**
 * A folder a picker fetched from the server, kept in the local cache once the picker closes.
 */
public class FolderPickerCacheItem {
    public final Folder2 folder;

    public FolderPickerCacheItem(Map<String, Object> cloudFolder) {
        // Values are cast straight to String, so a field of another type throws ClassCastException
        // here, while a missing field becomes null.
        folder = new Folder2((String) cloudFolder.get("objectId"), (String) cloudFolder.get("title"),
                (String) cloudFolder.get("brief"), (String) cloudFolder.get("createdBy"));
    }

    public void save(Realm realm) {
        // Opens its own transaction, so it must not be called while a transaction is already open
        // on the same realm.
        realm.executeTransaction(r -> r.insertOrUpdate(folder));
    }
}
