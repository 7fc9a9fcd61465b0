/*
 * Decides from a folder's id and creator whether the signed-in user may edit it.
 */
package com.alvero.mojidict.config;

import com.alvero.hcbase.account.UserManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;

import java.util.Objects;

/**
 * Whether the user may change a folder: a new one (null), the root, one with no creator (made
 * while signed out), or one the user made.
 */
public class ShareFolderChecker {

    public static boolean canEdit(Folder2 folder) {
        // The earlier test leaves createdBy non-null, so Objects.equals is true only when it
        // matches the user id; a null user id never matches.
        return folder == null || FolderHelper.ROOT_FOLDER_ID.equals(folder.getFolderID()) || folder.getCreatedBy() == null
                || Objects.equals(folder.getCreatedBy(), UserManager.getInstance().getUserId());
    }
}
