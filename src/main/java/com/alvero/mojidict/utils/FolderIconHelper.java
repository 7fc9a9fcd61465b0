/*
 * Picks the drawable for one row in a folder list.
 */
package com.alvero.mojidict.utils;

import com.alvero.mojidict.R;
import com.alvero.mojidict.config.ShareFolderChecker;
import com.zalveno.mojidict.core.model.Folder2;

/**
 * The icon of a folder in a folder list: the root, the user's own folders, and folders of others.
 */
public class FolderIconHelper {

    public static int getIconRes(Folder2 folder, boolean isRoot) {
        // The root check comes first, so the folder is not read for the root.
        if (isRoot) {
            return R.drawable.ic_folder_root;
        }
        // Folders the user can edit get the plain icon; all others get the shared one.
        return ShareFolderChecker.canEdit(folder) ? R.drawable.ic_folder : R.drawable.ic_folder_shared;
    }
}
