/*
 * Fetches from the server the folders that already hold the picker's item. It first records their
 * ids so the picker can mark them without asking the database.
 */
package com.alvero.mojidict.adapter;

import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.ui.fragment.BaseFolderPickerFragment;

import java.util.HashMap;
import java.util.List;

/**
 * The folders that already hold the picker's item, from the server.
 */
public class FavFolderAdapter extends CloudFolderPicker {

    public FavFolderAdapter(BaseFolderPickerFragment fragment) {
        super(fragment);
    }

    public void loadFavFolders(List<String> favFolderIds, CloudCallback<List<HashMap<String, Object>>> callback) {
        if (favFolderIds != null) {
            // The ids are added to the ones from earlier loads, so marks build up.
            this.favFolderIds.addAll(favFolderIds);
        }
        fetch(favFolderIds, callback);
    }
}
