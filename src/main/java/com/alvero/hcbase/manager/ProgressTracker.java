/*
 * Keeps favourites as ItemInFolder rows in the Realm of a user database type, and records a
 * reading position per folder in SharedPreferences. toggleFavorite chooses the folder, either the
 * configured default or one the user picks in FolderPickerFragment, and both paths end in
 * setFavorite. setFavorite writes the Realm row, then tells FavFuncManager, then sends the change
 * to FavCloudRepo. init must run before getInstance, which returns null until then.
 */
package com.alvero.hcbase.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.FavCloudRepo;
import com.alvero.mojidict.config.FavFuncManager;
import com.alvero.mojidict.fav.FavConfig;
import com.alvero.mojidict.ui.fragment.FolderPickerFragment;
import com.parse.ParseException;
import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.ItemInFolder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites in the favourites folders of a user database (kept on the server too), and
 * how far the user got when going through a folder's words.
 */
public class ProgressTracker {
    private static ProgressTracker instance;
    /**
     * Keys are userDbType + "/" + folderId, in the private "folder_progress" file.
     */
    private final SharedPreferences positions;

    public interface Callback {
        void onDone(String targetId, int contentType, String folderId);
    }

    private ProgressTracker(Context context) {
        positions = context.getSharedPreferences("folder_progress", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Stores the application context rather than the caller's; calling init again replaces the
        // instance.
        instance = new ProgressTracker(context.getApplicationContext());
    }

    public static ProgressTracker getInstance() {
        return instance;
    }

    private static Realm realm(String userDbType) {
        // Every read and write goes through this, so all of them use the Realm that DbManager
        // returns for the type and the root folder id.
        return DbManager.getFolderDb(true, userDbType, FolderHelper.ROOT_FOLDER_ID).realm;
    }

    public boolean isFavEnabled() {
        return true;
    }

    /**
     * True if the item is in any folder of that database, not in one given folder.
     */
    public boolean isFavorited(String userDbType, int contentType, String targetId) {
        return realm(userDbType).where(ItemInFolder.class)
                .equalTo("targetId", targetId)
                .equalTo("targetType", contentType)
                .count() > 0;
    }

    private static List<Folder2> foldersHolding(Realm realm, int contentType, String targetId) {
        List<Folder2> folders = new ArrayList<>();
        // An item in two folders yields two entries, and an item whose parent folder FolderHelper
        // cannot find is skipped.
        for (ItemInFolder item : realm.where(ItemInFolder.class).equalTo("targetId", targetId).equalTo("targetType", contentType).findAll()) {
            Folder2 folder = FolderHelper.getFolder(realm, item.getParentFolderId());
            if (folder != null) {
                folders.add(folder);
            }
        }
        return folders;
    }

    /**
     * With a default folder set, puts the item into it or takes it out; otherwise lets the user
     * pick a folder (those holding the item are highlighted, and picking one of them takes the
     * item out).
     */
    public void toggleFavorite(FavoriteSource source, final String userDbType, final int contentType, final String targetId,
                               FragmentManager fragmentManager, final Callback callback) {
        final Realm realm = realm(userDbType);
        FolderHelper.getRootFolder(realm);
        if (FavConfig.getInstance().isDefaultFavOn()) {
            String folderId = FavConfig.getInstance().getDefaultFolder(new UserAccount(userDbType)).getFolderID();
            // Only the default folder is checked: with the item in folder A only and B as default,
            // inFolder is false, so the item is added to B while A keeps it.
            boolean inFolder = realm.where(ItemInFolder.class).equalTo("parentFolderId", folderId)
                    .equalTo("targetId", targetId).equalTo("targetType", contentType).count() > 0;
            setFavorite(userDbType, folderId, contentType, targetId, !inFolder);
            // The callback runs right after the local write, before the server answers.
            callback.onDone(targetId, contentType, folderId);
            return;
        }
        FolderPickerFragment.newInstance(foldersHolding(realm, contentType, targetId), (folder, isHighLight) -> {
            // Highlighted folders already hold the item, so isHighLight true gives fav false and
            // removes it; any other pick adds it.
            setFavorite(userDbType, folder.getFolderID(), contentType, targetId, !isHighLight);
            callback.onDone(targetId, contentType, folder.getFolderID());
        }).show(fragmentManager, "FolderPicker");
    }

    /** Puts the item into the folder or takes it out, here and on the server. */
    public void setFavorite(String userDbType, final String folderId, final int contentType, final String targetId, final boolean fav) {
        // Deleting all matching rows before inserting keeps at most one row per folder and item,
        // even after repeated adds.
        realm(userDbType).executeTransaction(r -> {
            r.where(ItemInFolder.class).equalTo("parentFolderId", folderId).equalTo("targetId", targetId)
                    .equalTo("targetType", contentType).findAll().deleteAllFromRealm();
            if (fav) {
                r.insertOrUpdate(new ItemInFolder(folderId, targetId, contentType));
            }
        });
        FavFuncManager.getInstance().setFavorite(FavFuncManager.FavItemKey.create(contentType, targetId, folderId), fav);
        // Both callbacks are empty; the local change stands whatever the server answers.
        FavCloudRepo.getInstance().setFavorite(folderId, targetId, contentType, fav, new CloudCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void done(CloudResult<Boolean> result, ParseException e) {
            }
        });
    }

    public int getPosition(String userDbType, String folderId) {
        // A folder that was never saved starts at 0.
        return positions.getInt(userDbType + "/" + folderId, 0);
    }

    /** The position is kept only while it lies inside the folder's total. */
    public void savePosition(String userDbType, String folderId, int position, int total) {
        // Example: with total 10, positions 0 to 9 are saved, while 10 or -1 are ignored and the
        // last saved value stays; with total 0 nothing is saved.
        if (position >= 0 && position < total) {
            positions.edit().putInt(userDbType + "/" + folderId, position).apply();
        }
    }
}
