/*
 * Fetches folders from the server through the "fetchFolders" cloud function. It stores each
 * returned folder in the shared cache map, keyed by folder id, and then shows them. The caller's
 * callback gets its start and finish only after this class has done its own work.
 */
package com.alvero.mojidict.adapter;

import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.cache.FolderPickerCacheItem;
import com.alvero.mojidict.ui.fragment.BaseFolderPickerFragment;
import com.parse.ParseException;
import com.zalveno.mojidict.core.model.Folder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Folders fetched from the server by id, in the order of the ids.
 */
abstract class CloudFolderPicker extends FolderPicker {

    CloudFolderPicker(BaseFolderPickerFragment fragment) {
        super(fragment);
    }

    /** Fetches and shows the folders; each fetched folder becomes a cache item. */
    void fetch(List<String> folderIds, final CloudCallback<List<HashMap<String, Object>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Null ids are sent as an empty list, so the server call always receives a list.
        params.put("folderIds", folderIds == null ? new ArrayList<String>() : folderIds);
        CloudManager.call("fetchFolders", params, new CloudCallback<List<HashMap<String, Object>>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void done(CloudResult<List<HashMap<String, Object>>> result, ParseException e) {
                List<Folder2> fetched = new ArrayList<>();
                if (result.data != null) {
                    for (HashMap<String, Object> folder : result.data) {
                        FolderPickerCacheItem item = new FolderPickerCacheItem(folder);
                        // Keying by folder id means a folder returned twice keeps only its last
                        // cache item.
                        cacheItems.put(item.folder.getFolderID(), item);
                        fetched.add(item.folder);
                    }
                }
                // The list and cache are updated before callback.done, so the caller's callback
                // can read the cache that was just filled.
                show(fetched);
                callback.done(result, e);
            }
        });
    }
}
