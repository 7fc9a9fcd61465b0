/*
 * Counts the word-type items whose parent is the given folder, in the folder's own realm, and
 * wraps the count in an Observable.
 */
package com.alvero.mojidict.data;

import com.alvero.mojidict.cloud.CloudTypes;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.ItemInFolder;

import io.reactivex.Observable;

/**
 * Counts the words in a favourites folder; the count comes on the thread that asks, the main one.
 */
public class FolderWordCounter {

    public static Observable<Integer> count(Folder2 folder) {
        // Observable.just takes a value already computed, so the query runs when count is called,
        // on the caller's thread, not on subscription. The folder must be a managed object of a
        // realm open on that thread.
        return Observable.just((int) folder.getRealm().where(ItemInFolder.class)
                .equalTo("parentFolderId", folder.getFolderID())
                .equalTo("targetType", CloudTypes.WORD).count());
    }
}
