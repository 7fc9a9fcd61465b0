/*
 * Lists the user database files that a backup copies, and declares the callback that reports the
 * outcome: success with a BackupResult, or failure.
 */
package com.zalveno.mojidict.core.files;

import com.zalveno.mojidict.core.backup.BackupResult;

/**
 * The user's data files that a backup holds.
 */
public class BackupFiles {
    /** The databases of the user's folders, favourites, histories and tests. */
    public static final String[] NAMES = {"UserDB30.realm", "UserDB31.realm", "FilesDB.realm", "HistoriesDB.realm"};

    public interface BackupCallback {
        void onSuccess(BackupResult result);

        void onFail(boolean networkFailed);
    }
}
