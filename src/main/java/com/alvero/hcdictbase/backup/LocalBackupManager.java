/*
 * Keeps each backup as a subfolder of a "backups" directory under the app's files folder, holding
 * copies of whichever BackupFiles.NAMES exist. init must run before any other method, since the
 * directory is unset until then.
 */
package com.alvero.hcdictbase.backup;

import android.content.Context;

import com.zalveno.mojidict.core.backup.BackupResult;
import com.zalveno.mojidict.core.files.BackupFiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backups on the device: each a folder, named by its time, of copies of the user's data files.
 */
public class LocalBackupManager {
    private static final LocalBackupManager instance = new LocalBackupManager();
    private File backupsDir;

    public static LocalBackupManager getInstance() {
        return instance;
    }

    /** Keeps the backups in the app's files folder. */
    public void init(Context context) {
        backupsDir = new File(context.getFilesDir(), "backups");
    }

    /** The backups, newest first. */
    public List<File> getBackups() {
        // Only directories count as backups; listFiles gives null while the folder doesn't exist
        // yet, which is read as no backups.
        File[] folders = backupsDir.listFiles(File::isDirectory);
        List<File> backups = new ArrayList<>(folders == null ? new ArrayList<>() : Arrays.asList(folders));
        // Names sort newest first because the time pattern runs from year down to milliseconds in
        // fixed-width fields, so text order is time order.
        backups.sort((a, b) -> b.getName().compareTo(a.getName()));
        return backups;
    }

    public int getBackupCount() {
        return getBackups().size();
    }

    /** Copies the user's data files that exist into a new backup. */
    public void createBackup(Context context, BackupFiles.BackupCallback callback) {
        // Milliseconds in the name keep two backups made in the same second apart.
        File folder = new File(backupsDir, new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.US).format(new Date()));
        try {
            // This also creates the backups folder the first time.
            Files.createDirectories(folder.toPath());
            for (String name : BackupFiles.NAMES) {
                File file = new File(context.getFilesDir(), name);
                if (file.exists()) {
                    Files.copy(file.toPath(), new File(folder, name).toPath());
                }
            }
            callback.onSuccess(new BackupResult(folder));
        } catch (IOException e) {
            // A failed copy removes the partial backup before reporting failure, so no half-made
            // folder is listed.
            delete(folder);
            callback.onFail(false);
        }
    }

    public void delete(File backup) {
        // Files one level down go first, since File.delete won't remove a folder that still has
        // entries; the results are not checked.
        File[] files = backup.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        backup.delete();
    }
}
