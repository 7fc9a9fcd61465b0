/*
 * Decides whether a folder can take more items: the user must be allowed to edit it, and it must
 * hold fewer than MAX_ITEMS items.
 */
package com.alvero.mojidict.folder;

import com.alvero.mojidict.config.ShareFolderChecker;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.ItemInFolder;

/**
 * Whether items can still be added to a folder: one the user may change, holding fewer than
 * MAX_ITEMS entries.
 */
public class FolderWordCounter {
    public static final int MAX_ITEMS = 1000;

    public static boolean isShareable(Folder2 folder) {
        // The edit check comes first, so the count query runs only for editable folders. Items of
        // every type whose parent is this folder are counted, so a folder at 1000 items returns
        // false.
        return ShareFolderChecker.canEdit(folder)
                && folder.getRealm().where(ItemInFolder.class).equalTo("parentFolderId", folder.getFolderID()).count() < MAX_ITEMS;
    }
}
