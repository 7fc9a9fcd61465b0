/*
 * Finds favourites folders in the files database, and makes the root folder on the first start if
 * it is missing.
 */
package com.alvero.mojidict.FilesManager;

import com.alvero.mojidict.Models.Wort;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Looks up favourites folders.
 */
public class FolderManager {
    /**
     * Made once when the class loads, so every caller shares one instance.
     */
    private static final FolderManager instance = new FolderManager();

    public static FolderManager getInstance() {
        return instance;
    }

    /** Makes the root folder on the first start. */
    public void initRootFolder(String title) {
        // The lookup makes repeated starts do nothing once the root exists.
        if (Folder.find("ROOT_FOLDER") == null) {
            Realm realm = FilesDBHandler.getInstance().getRealm();
            // Realm writes must run inside a transaction, and the new object is stored only on
            // commit.
            realm.beginTransaction();
            Folder root = realm.createObject(Folder.class);
            root.setFolderID("ROOT_FOLDER");
            root.setTitle(title);
            realm.commitTransaction();
        }
    }

    /** The folders holding the word; empty when it is in none. */
    public RealmResults<Folder> findFolders(String wordPk) {
        // Matches folders through their items' target ids, so the word counts as held if any item
        // in the folder points to it.
        return FilesDBHandler.getInstance().getRealm()
                .where(Folder.class)
                .equalTo("items.targetID", ItemInFolder.composeTargetID(Wort.class, wordPk))
                .findAll();
    }
}
