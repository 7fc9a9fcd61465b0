/*
 * Writes history entries into a Realm, each keyed by a target id: a word's primary key, or the
 * searched text behind "q#". Both public record methods go through one private method that runs a
 * transaction, creating the entry the first time and raising its count on every call. Word records
 * can also mark the word as a favourite in the account's auto-import folder.
 */
package com.alvero.hcbase.util;

import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.fav.FavConfig;
import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.SearchHistory;

import io.realm.Realm;

import java.util.Date;

/**
 * The history of opened words and searched texts in the user database: one entry a word or text,
 * counting how often it came up; opened words can go into a favourites folder too (FavConfig).
 */
public class HistoryManager {
    /**
     * The type is stored only when an entry is created, so a later record of the same id keeps the
     * first type.
     */
    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_WORD = 102;
    private static final HistoryManager instance = new HistoryManager();

    public static HistoryManager getInstance() {
        return instance;
    }

    /** Also puts the word into the import folder while the history import is on. */
    public void record(Realm realm, Wort wort) {
        record(realm, wort.getPk(), wort.formalTitle(), TYPE_WORD);
        // The folder is fetched for the current account; the favourite is set only when the import
        // is on and that account has a folder.
        Folder2 folder = FavConfig.getInstance().getAutoImportFolder(CoreManager.getInstance().getAccount());
        if (FavConfig.getInstance().isHistoryImportOn() && folder != null) {
            // The word's pk is used here just as it is for the history entry.
            ProgressTracker.getInstance().setFavorite("30", folder.getFolderID(), TYPE_WORD, wort.getPk(), true);
        }
    }

    public void recordSearch(Realm realm, String text) {
        record(realm, "q#" + text, text, TYPE_SEARCH);
    }

    /**
     * executeTransaction runs on the caller's thread, and callers must not already be inside a
     * transaction on this Realm.
     */
    private void record(Realm realm, final String targetId, final String title, final int targetType) {
        realm.executeTransaction(r -> {
            // The lookup decides between updating and creating, since createObject with an
            // existing primary key would throw.
            SearchHistory history = r.where(SearchHistory.class).equalTo("targetId", targetId).findFirst();
            if (history == null) {
                history = r.createObject(SearchHistory.class, targetId);
                history.setCreationDate(new Date());
                history.setTargetType(targetType);
            }
            // The title is overwritten on every call, so the latest text wins, and the count goes
            // up by one each time, the first call included.
            history.setTitle(title);
            history.setCount(history.getCount() + 1);
        });
    }
}
