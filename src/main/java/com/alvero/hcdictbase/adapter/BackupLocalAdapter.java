/*
 * Turns the folders listed by LocalBackupManager into two-column rows for the shared profile list:
 * the backup's name and, in edit mode, a delete label. reload is the one path that refreshes the
 * rows. Toggling edit mode and deleting both end in it, and each reload tells the fragment to
 * update its empty view.
 */
package com.alvero.hcdictbase.adapter;

import android.content.Context;

import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.backup.LocalBackupManager;
import com.alvero.hcdictbase.ui.fragment.BackupLocalFragment;
import com.alvero.mojidict.adapter.ProfileListAdapter;
import com.alvero.mojidict.adapter.SearchResultAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The backups on the device, newest first; in edit mode a tap on a backup deletes it.
 */
public class BackupLocalAdapter extends ProfileListAdapter {
    private final Context context;
    private final BackupLocalFragment fragment;
    /**
     * Kept in the same order as the rows, so a row's adapter position indexes the file it shows.
     */
    private List<File> backups = new ArrayList<>();
    private boolean editMode;

    public BackupLocalAdapter(Context context, BackupLocalFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void reload() {
        backups = LocalBackupManager.getInstance().getBackups();
        // Edit mode switches off once no backups are left, so it doesn't carry over to the next
        // backup made.
        if (backups.isEmpty()) {
            editMode = false;
        }
        List<String[]> rows = new ArrayList<>();
        for (File backup : backups) {
            rows.add(new String[]{backup.getName(), editMode ? context.getString(R2.string.user_backup_page_local_delete) : ""});
        }
        setRows(rows);
        fragment.updateEmptyView();
    }

    public void toggleEditMode() {
        editMode = !editMode;
        reload();
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Click listeners are set or cleared on every bind, so a recycled row follows the current
        // mode.
        holder.itemView.setOnClickListener(editMode ? v -> {
            // The position is read at click time, not at bind time, so the file deleted is the one
            // in that row now.
            LocalBackupManager.getInstance().delete(backups.get(holder.getAdapterPosition()));
            reload();
        } : null);
    }
}
