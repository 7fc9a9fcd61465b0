package com.alvero.mojidict.FilesManager;

import com.alvero.mojidict.Models.Wort;

import io.realm.RealmResults;

/**
 * Looks up favourites folders.
 */
public class FolderManager {
    private static final FolderManager instance = new FolderManager();

    public static FolderManager getInstance() {
        return instance;
    }

    /** The folders holding the word; empty when it is in none. */
    public RealmResults<Folder> findFolders(String wordPk) {
        return FilesDBHandler.getInstance().getRealm()
                .where(Folder.class)
                .equalTo("items.targetID", ItemInFolder.composeTargetID(Wort.class, wordPk))
                .findAll();
    }
}
