package com.alvero.mojidict.config;

import com.alvero.hcbase.account.UserManager;
import com.zalveno.mojidict.core.model.Folder2;

import java.util.Objects;

/**
 * Whether the user may change a folder: a new one (null), or one the user made.
 */
public class ShareFolderChecker {

    public static boolean canEdit(Folder2 folder) {
        return folder == null || Objects.equals(folder.getCreatedBy(), UserManager.getInstance().getUserId());
    }
}
