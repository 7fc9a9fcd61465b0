/*
 * Keeps the recently chosen folder ids as one comma-joined string under the key
 * "recent_<userId>_<pickerMode>". The list is newest first and holds at most MAX_RECENT ids.
 */
package com.alvero.mojidict.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvero.hcbase.account.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folders last chosen in the folder pickers, newest first, per user and picker mode.
 */
public class FolderPickerPrefs {
    public static final int MAX_RECENT = 10;
    private static FolderPickerPrefs instance;
    private final SharedPreferences preferences;

    private FolderPickerPrefs(Context context) {
        preferences = context.getSharedPreferences("folder_picker", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new FolderPickerPrefs(context.getApplicationContext());
    }

    public static FolderPickerPrefs getInstance() {
        return instance;
    }

    /** Recorded for the signed-in user. */
    public void saveLastFolderId(String folderId, int pickerMode) {
        // A null user id still makes a key, because string concatenation turns null into "null".
        String userId = UserManager.getInstance().getUserId();
        List<String> recent = getRecentFolderIds(userId, pickerMode);
        // Moves an id that is already listed to the front instead of listing it twice. Example:
        // saving b to [a, b, c] gives [b, a, c].
        recent.remove(folderId);
        recent.add(0, folderId);
        // Drops the oldest ids, so an eleventh id pushes out the last one.
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        // Joined with commas here; getRecentFolderIds splits the string on commas again.
        preferences.edit().putString("recent_" + userId + "_" + pickerMode, String.join(",", recent)).apply();
    }

    public List<String> getRecentFolderIds(String userId, int pickerMode) {
        String ids = preferences.getString("recent_" + userId + "_" + pickerMode, "");
        // An empty string gives an empty list instead of a list holding one empty id. The result
        // is copied into an ArrayList so it can be changed, which saveLastFolderId needs.
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }
}
