/*
 * Loads the most recently chosen folders from the server. When the fetch ends, it moves the cache
 * items from that fetch into a new cache list and empties the map.
 */
package com.alvero.mojidict.adapter;

import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.cache.FolderPickerCacheList;
import com.alvero.mojidict.ui.fragment.BaseFolderPickerFragment;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

/**
 * The folders chosen last, from the server; kept as one list in the local cache.
 */
public class FolderPickerAdapter extends CloudFolderPicker {

    public FolderPickerAdapter(BaseFolderPickerFragment fragment) {
        super(fragment);
    }

    public void loadData(List<String> recentFolderIds, final CloudCallback<List<HashMap<String, Object>>> callback) {
        fetch(recentFolderIds, new CloudCallback<List<HashMap<String, Object>>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void done(CloudResult<List<HashMap<String, Object>>> result, ParseException e) {
                // The fetch has already filled cacheItems and shown the folders by the time this
                // runs, so the list gets exactly this fetch's folders.
                cacheList = new FolderPickerCacheList();
                cacheList.items.addAll(cacheItems.values());
                // After this, getCacheItems is empty and getCacheList holds the items.
                cacheItems.clear();
                callback.done(result, e);
            }
        });
    }
}
