/*
 * Walks the favourites folder tree stored in a Realm. Folder2 rows are the folders, and
 * ItemInFolder rows with targetType CloudTypes.FOLDER link a parent folder to a child through the
 * child's folderID. getRootFolder creates the fixed root row on first use, getChildren resolves
 * one level of links, and getSubfolders recurses from the root to flatten the whole tree.
 */
package com.zalveno.mojidict.core.files;

import com.alvero.mojidict.cloud.CloudTypes;
import com.zalveno.mojidict.core.bean.FolderEntry;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.ItemInFolder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites folder tree of a user database: the root, folders by id, and sub-folders (the
 * entries of folder type).
 */
public class FolderHelper {
    public static final String ROOT_FOLDER_ID = "ROOT_FOLDER";
    public static final String ROOT_FOLDER_TITLE = "Favourites";

    /** The root folder, made on first use. */
    public static Folder2 getRootFolder(Realm realm) {
        Folder2 root = getFolder(realm, ROOT_FOLDER_ID);
        if (root == null) {
            // insertOrUpdate returns nothing and the new Folder2 stays unmanaged, so the root is
            // read back by id. executeTransaction starts its own write, so this must not run while
            // the realm is already in one.
            realm.executeTransaction(r -> r.insertOrUpdate(new Folder2(ROOT_FOLDER_ID, ROOT_FOLDER_TITLE, "", null)));
            root = getFolder(realm, ROOT_FOLDER_ID);
        }
        return root;
    }

    /** Null for an unknown id. */
    public static Folder2 getFolder(Realm realm, String folderId) {
        return realm.where(Folder2.class).equalTo("folderID", folderId).findFirst();
    }

    /** The folders directly inside the folder, in the order they were made. */
    public static List<Folder2> getChildren(Realm realm, String folderId) {
        List<Folder2> children = new ArrayList<>();
        // Links are ordered oldest first by the entry's creationDate, and a link whose target
        // folder no longer exists is skipped.
        for (ItemInFolder item : realm.where(ItemInFolder.class).equalTo("parentFolderId", folderId)
                .equalTo("targetType", CloudTypes.FOLDER).sort("creationDate").findAll()) {
            Folder2 child = getFolder(realm, item.getOrgID());
            if (child != null) {
                children.add(child);
            }
        }
        return children;
    }

    /** Every folder below the root, depth first, each with its depth. */
    public static List<FolderEntry> getSubfolders(Realm realm) {
        List<FolderEntry> entries = new ArrayList<>();
        // Depth starts at 1 for the root's direct children; for example, root → A → A1 and root →
        // B gives A:1, A1:2, B:1.
        addSubfolders(realm, ROOT_FOLDER_ID, 1, entries);
        return entries;
    }

    private static void addSubfolders(Realm realm, String folderId, int level, List<FolderEntry> entries) {
        for (Folder2 child : getChildren(realm, folderId)) {
            entries.add(new FolderEntry(child, level));
            addSubfolders(realm, child.getFolderID(), level + 1, entries);
        }
    }
}
