/*
 * Shows a folder picker whose first list is filled with the current user's recent folders.
 * newInstance copies the launching intent's extras into the fragment arguments. The base class
 * asks for two pickers through the two factory methods, and each adapter is built once and then
 * reused. Once the activity is created, the first adapter starts loading recent folders for the
 * current user and picker mode, and an analytics timer brackets the load. The first adapter must
 * already exist by then, since onActivityCreated calls it without a null check.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.account.UserManager;
import com.alvero.mojidict.adapter.FolderPickerAdapter;
import com.alvero.mojidict.adapter.FolderPicker;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.alvero.mojidict.data.DataSource;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

/**
 * 仅用于"最近"的FolderPicker
 */

public class RecentFolderPickerFragment extends BaseFolderPickerFragment {
    private FolderPickerAdapter firstAdapter;
    private FolderPickerAdapter secondAdapter;

    public static RecentFolderPickerFragment newInstance(Intent intent) {
        Bundle bundle = new Bundle();
        // Every extra the launching intent carried becomes readable through getArguments() on the
        // new fragment.
        bundle.putAll(intent.getExtras());

        RecentFolderPickerFragment fragment = new RecentFolderPickerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected FolderPicker newFirstFolderPicker(RecyclerView recyclerView) {
        // Built lazily and kept, so every later call returns the same adapter and the data it
        // already holds.
        if (firstAdapter == null) {
            firstAdapter = new FolderPickerAdapter(this);
        }
        return firstAdapter;
    }

    @Override
    protected FolderPicker newSecondFolderPicker(RecyclerView recyclerView) {
        if (secondAdapter == null) {
            secondAdapter = new FolderPickerAdapter(this);
        }
        return secondAdapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DataSource dataSource = DataSource.getInstance();

        // The callback starts the FOLDER_PICKER timer in onStart and ends it in done, whatever the
        // result or exception.
        firstAdapter.loadData(dataSource.loadRecentFolders(UserManager.getInstance().getUserId(), getPickerMode()), new CloudCallback<List<HashMap<String, Object>>>() {
            @Override
            public void onStart() {
                AnalyticsTracker.trackStart("FOLDER_PICKER");
            }

            @Override
            public void done(CloudResult<List<HashMap<String, Object>>> cloudResult, ParseException e) {
                // If the activity has been destroyed, done returns at once and the timer is not
                // ended.
                if (isActivityDestroyed()) {
                    return;
                }

                AnalyticsTracker.trackEnd("FOLDER_PICKER");
            }
        });
    }
}
