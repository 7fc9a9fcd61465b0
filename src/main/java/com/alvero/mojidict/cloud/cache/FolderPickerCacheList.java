/*
 * Holds the folder rows a picker gathered and writes them to a Realm one item at a time.
 */
package com.alvero.mojidict.cloud.cache;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of folders a picker fetched from the server, kept in the local cache once the picker
 * closes.
 */
public class FolderPickerCacheList {
    public final List<FolderPickerCacheItem> items = new ArrayList<>();

    public void save(Realm realm) {
        // Each item commits in its own transaction, so a failure partway leaves the earlier
        // folders written.
        for (FolderPickerCacheItem item : items) {
            item.save(realm);
        }
    }
}
