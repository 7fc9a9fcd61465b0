/*
 * An immutable result that points at the folder a backup was written to.
 */
package com.zalveno.mojidict.core.backup;

import java.io.File;

/**
 * A backup just made: the folder that holds its copies.
 */
public class BackupResult {
    public final File folder;

    public BackupResult(File folder) {
        this.folder = folder;
    }
}
