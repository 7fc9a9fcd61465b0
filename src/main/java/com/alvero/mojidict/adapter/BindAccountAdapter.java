/*
 * Turns bound-account entries into two-string rows for the profile list, one row for each entry in
 * the same order.
 */
package com.alvero.mojidict.adapter;

import android.content.Context;

import com.alvero.mojidict.entities.BindAccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound accounts: the service, and the account's name there under it.
 */
public class BindAccountAdapter extends ProfileListAdapter {

    /**
     * The context is not used.
     */
    public BindAccountAdapter(Context context) {
    }

    public void setItems(List<BindAccountItem> items) {
        List<String[]> rows = new ArrayList<>();
        for (BindAccountItem item : items) {
            // The platform comes first and the nickname second, matching the row layout described
            // above.
            rows.add(new String[]{item.getPlatform(), item.getNickname()});
        }
        setRows(rows);
    }
}
