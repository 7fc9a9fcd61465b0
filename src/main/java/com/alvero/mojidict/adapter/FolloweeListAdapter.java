/*
 * Turns the data the followee process last loaded into one row per followed user, showing the
 * user's name with an empty second line.
 */
package com.alvero.mojidict.adapter;

import android.app.Activity;

import com.alvero.mojidict.cloud.process.FolloweeProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The users a user follows, as the process last loaded them.
 */
public class FolloweeListAdapter extends ProfileListAdapter {
    /**
     * This stays null until setProcess is called, and refreshData shows no rows until then.
     */
    private FolloweeProcess process;

    public FolloweeListAdapter(Activity activity) {
    }

    public void setProcess(FolloweeProcess process) {
        this.process = process;
    }

    public void refreshData() {
        List<String[]> rows = new ArrayList<>();
        // With no process or no loaded data, the list is set to empty instead of keeping old rows.
        if (process != null && process.getData() != null) {
            for (Map<String, Object> user : process.getData()) {
                rows.add(new String[]{(String) user.get("name"), ""});
            }
        }
        setRows(rows);
    }

    public int getDataCount() {
        return getItemCount();
    }
}
