package com.alvero.hcbase.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.ItemInFolder;

import io.realm.Realm;

/**
 * The user's favourites in the favourites folders of a user database, and how far the user got
 * when going through a folder's words.
 */
public class ProgressTracker {
    public static final String ROOT_FOLDER_ID = "ROOT_FOLDER";
    private static ProgressTracker instance;
    private final SharedPreferences positions;

    public interface Callback {
        void onDone(String targetId, int contentType, String folderId);
    }

    private ProgressTracker(Context context) {
        positions = context.getSharedPreferences("folder_progress", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new ProgressTracker(context.getApplicationContext());
    }

    public static ProgressTracker getInstance() {
        return instance;
    }

    private static Realm realm(String userDbType) {
        return DbManager.getFolderDb(true, userDbType, ROOT_FOLDER_ID).realm;
    }

    public boolean isFavEnabled() {
        return true;
    }

    public boolean isFavorited(String userDbType, int contentType, String targetId) {
        return realm(userDbType).where(ItemInFolder.class)
                .equalTo("targetId", targetId)
                .equalTo("targetType", contentType)
                .count() > 0;
    }

    /**
     * Takes a favourite out of every folder holding it, or puts it into the root folder.
     */
    public void toggleFavorite(FavoriteSource source, String userDbType, final int contentType, final String targetId,
                               FragmentManager fragmentManager, Callback callback) {
        final boolean favorited = isFavorited(userDbType, contentType, targetId);
        realm(userDbType).executeTransaction(r -> {
            if (favorited) {
                r.where(ItemInFolder.class).equalTo("targetId", targetId).equalTo("targetType", contentType)
                        .findAll().deleteAllFromRealm();
            } else {
                if (r.where(Folder2.class).equalTo("folderID", ROOT_FOLDER_ID).findFirst() == null) {
                    r.createObject(Folder2.class, ROOT_FOLDER_ID);
                }
                r.insertOrUpdate(new ItemInFolder(ROOT_FOLDER_ID, targetId, contentType));
            }
        });
        callback.onDone(targetId, contentType, ROOT_FOLDER_ID);
    }

    public int getPosition(String userDbType, String folderId) {
        return positions.getInt(userDbType + "/" + folderId, 0);
    }

    /** The position is kept only while it lies inside the folder's total. */
    public void savePosition(String userDbType, String folderId, int position, int total) {
        if (position >= 0 && position < total) {
            positions.edit().putInt(userDbType + "/" + folderId, position).apply();
        }
    }
}
