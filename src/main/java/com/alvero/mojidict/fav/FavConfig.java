/*
 * Stores the favourites settings in the "fav_config" preferences file. Folders are kept as ids and
 * looked up in the account's Realm through FolderHelper each time they are read, so a folder
 * deleted later is handled at read time. init must run before getInstance returns anything other
 * than null.
 */
package com.alvero.mojidict.fav;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;

/**
 * The favourites settings: a default folder that new favourites go into without asking, and a
 * folder that opened words are put into (importing the search history).
 */
public class FavConfig {
    private static FavConfig instance;
    private final SharedPreferences preferences;

    private FavConfig(Context context) {
        preferences = context.getSharedPreferences("fav_config", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new FavConfig(context.getApplicationContext());
    }

    public static FavConfig getInstance() {
        return instance;
    }

    public boolean isDefaultFavOn() {
        // Off until it is turned on.
        return preferences.getBoolean("default_fav_on", false);
    }

    public void setDefaultFavOn(boolean on) {
        preferences.edit().putBoolean("default_fav_on", on).apply();
    }

    /** The chosen default folder, the root until one is chosen. */
    public Folder2 getDefaultFolder(UserAccount account) {
        // The stored id can point to a folder that has since been deleted. When the lookup finds
        // nothing, the root folder is used, so this getter falls back to a folder.
        Folder2 folder = FolderHelper.getFolder(account.getRealm(), preferences.getString("default_folder_id", FolderHelper.ROOT_FOLDER_ID));
        return folder != null ? folder : FolderHelper.getRootFolder(account.getRealm());
    }

    public void setDefaultFolderId(String folderId) {
        // The id is stored without checking it; getDefaultFolder deals with ids that do not
        // resolve.
        preferences.edit().putString("default_folder_id", folderId).apply();
    }

    public boolean isHistoryImportOn() {
        // Off until it is turned on.
        return preferences.getBoolean("history_import_on", false);
    }

    public void setHistoryImportOn(boolean on) {
        preferences.edit().putBoolean("history_import_on", on).apply();
    }

    /** Null until a folder is chosen. */
    public Folder2 getAutoImportFolder(UserAccount account) {
        return FolderHelper.getFolder(account.getRealm(), preferences.getString("auto_import_folder_id", null));
    }

    public void setAutoImportFolderId(String folderId) {
        // Stored apart from the on/off switch, so choosing a folder does not turn history import
        // on.
        preferences.edit().putString("auto_import_folder_id", folderId).apply();
    }
}
