/*
 * A mutable pair of a folder and its level in the tree; neither field is checked.
 */
package com.zalveno.mojidict.core.bean;

import com.zalveno.mojidict.core.model.Folder2;

/**
 * A folder in the folder tree, with its depth below the root (1 for the root's sub-folders).
 */
public class FolderEntry {
    public Folder2 folder;
    public int level;

    public FolderEntry(Folder2 folder, int level) {
        this.folder = folder;
        this.level = level;
    }
}
