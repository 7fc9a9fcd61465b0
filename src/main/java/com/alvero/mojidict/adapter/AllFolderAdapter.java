/*
 * Lists folders from the local database for the folder picker, either one folder alone as the top
 * of the tree or the children of a folder.
 */
package com.alvero.mojidict.adapter;

import com.alvero.mojidict.ui.fragment.BaseFolderPickerFragment;
import com.zalveno.mojidict.core.model.Folder2;

import java.util.Collections;

/**
 * Every folder, from the local cache.
 */
public class AllFolderAdapter extends FolderPicker {

    public AllFolderAdapter(BaseFolderPickerFragment fragment) {
        super(fragment);
    }

    /** The folder itself as the one row (the top of the tree), or the folders inside it. */
    public void showFolder(Folder2 folder, boolean asTop) {
        // In top mode the list holds exactly one row, which is the given folder.
        if (asTop) {
            show(Collections.singletonList(folder));
        } else {
            loadFolder(folder);
        }
    }
}
