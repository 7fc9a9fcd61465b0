/*
 * Base for profile lists loaded from one cloud function. refresh sends the user's id, shows the
 * refresh header while the call runs, then converts each answer row with the subclass's toRow. All
 * rows go to the adapter at once. The empty-view picture and text are set once, when the list is
 * built.
 */
package com.alvero.mojidict.ui.fragment.userprofile;

import android.content.Context;

import com.alvero.mojidict.adapter.ProfileListAdapter;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.entities.UserInfoItem;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A profile list that a cloud function gives for the user: each answer row becomes a list row.
 */
abstract class CloudListViewHelper extends AbsProfileViewHelper<ProfileListAdapter> {
    private final String function;

    CloudListViewHelper(Context context, UserInfoItem userInfoItem, String function, int emptyImage, int emptyText) {
        super(context, userInfoItem);
        this.function = function;
        showData(emptyImage, context.getString(emptyText));
    }

    @Override
    protected ProfileListAdapter newAdapter() {
        return new ProfileListAdapter();
    }

    /**
     * The subclasses shown return two strings for each row.
     */
    abstract String[] toRow(Map<String, Object> row);

    @Override
    public void refresh(boolean forceRefresh) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfoItem.getUserId());
        CloudManager.call(function, params, new CloudCallback<List<Map<String, Object>>>() {
            @Override
            public void onStart() {
                recyclerViewFrameLayout.startRefreshing();
            }

            @Override
            public void done(CloudResult<List<Map<String, Object>>> result, ParseException e) {
                // The header is stopped before the rows are built, on success and failure alike.
                recyclerViewFrameLayout.finishRefreshing();
                List<String[]> rows = new ArrayList<>();
                // With no data, an empty row list is still set, which replaces the rows from an
                // earlier load.
                if (result.data != null) {
                    for (Map<String, Object> row : result.data) {
                        rows.add(toRow(row));
                    }
                }
                adapter.setRows(rows);
            }
        });
    }
}
