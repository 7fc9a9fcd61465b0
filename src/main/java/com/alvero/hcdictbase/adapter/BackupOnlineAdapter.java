/*
 * Maps each server backup to a two-column row for the shared profile list.
 */
package com.alvero.hcdictbase.adapter;

import com.alvero.hcdictbase.model.OnlineBackupItem;
import com.alvero.mojidict.adapter.ProfileListAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The backups on the server: the name, and the time it was made under it.
 */
public class BackupOnlineAdapter extends ProfileListAdapter {

    public void setData(List<OnlineBackupItem> backups) {
        List<String[]> rows = new ArrayList<>();
        for (OnlineBackupItem backup : backups) {
            // A missing date leaves the second column empty; otherwise the default locale's medium
            // date-time style formats it.
            rows.add(new String[]{backup.name, backup.date == null ? "" : DateFormat.getDateTimeInstance().format(backup.date)});
        }
        setRows(rows);
    }
}
