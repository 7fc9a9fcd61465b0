/*
 * A singleton front for the lists pickers load; recent folders come from FolderPickerPrefs, keyed
 * by user and picker mode.
 */
package com.alvero.mojidict.data;

import com.alvero.mojidict.prefs.FolderPickerPrefs;

import java.util.List;

/**
 * Where the pickers' lists come from.
 */
public class DataSource {
    private static final DataSource instance = new DataSource();

    public static DataSource getInstance() {
        return instance;
    }

    /** The ids of the folders the user chose last in pickers of the mode, newest first. */
    public List<String> loadRecentFolders(String userId, int pickerMode) {
        // Pure delegation: the order and contents are whatever the prefs store holds.
        return FolderPickerPrefs.getInstance().getRecentFolderIds(userId, pickerMode);
    }
}
