/*
 * Folder picker seeded with the target's favourite folder ids: both panes use FavFolderAdapter,
 * and once the activity exists the ids are fetched from the cloud and passed to the first
 * adapter's loadFavFolders. Each of the two requests is bracketed by trackStart and trackEnd under
 * the same FOLDER_PICKER name, with the end recorded in its done callback.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.adapter.FavFolderAdapter;
import com.alvero.mojidict.adapter.FolderPicker;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.FavCloudRepo;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

public class FavFolderPickerFragment extends BaseFolderPickerFragment {

    private FavFolderAdapter firstAdapter;
    private FavFolderAdapter secondAdapter;

    /**
     * Copies the intent extras into the arguments read by the base onCreate.
     */
    public static FavFolderPickerFragment newInstance(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        FavFolderPickerFragment fragment = new FavFolderPickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FolderPicker newFirstFolderPicker(RecyclerView recyclerView) {
        // Built once and returned again on later calls, so the field the cloud callback checks is
        // the adapter shown in the first pane.
        if (firstAdapter == null) {
            firstAdapter = new FavFolderAdapter(this);
        }
        return firstAdapter;
    }

    @Override
    protected FolderPicker newSecondFolderPicker(RecyclerView recyclerView) {
        if (secondAdapter == null) {
            secondAdapter = new FavFolderAdapter(this);
        }
        return secondAdapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // targetId was read from the arguments in the base onCreate, which runs before this
        // callback.
        FavCloudRepo.getInstance().fetchFavFolderIds(targetId, new CloudCallback<List<String>>() {
            @Override
            public void onStart() {
                if (isActivityDestroyed()) return;
                AnalyticsTracker.trackStart("FOLDER_PICKER");
            }

            @Override
            public void done(CloudResult<List<String>> result, ParseException e) {
                // The outer request's end is recorded unconditionally; the nested load starts only
                // if the first adapter has been created.
                AnalyticsTracker.trackEnd("FOLDER_PICKER");
                if (firstAdapter != null) {
                    firstAdapter.loadFavFolders(result.data, new CloudCallback<List<HashMap<String, Object>>>() {

                        @Override
                        public void onStart() {
                            AnalyticsTracker.trackStart("FOLDER_PICKER");
                        }

                        @Override
                        public void done(CloudResult<List<HashMap<String, Object>>> result, ParseException e) {
                            // End tracking for the second request runs even once the activity is
                            // gone, so the tracking started for it is always ended.
                            AnalyticsTracker.trackEnd("FOLDER_PICKER");
                            if (isActivityDestroyed()) return;
                        }
                    });
                } else {
                    AnalyticsTracker.trackEnd("FOLDER_PICKER");
                }
            }
        });
    }
}
