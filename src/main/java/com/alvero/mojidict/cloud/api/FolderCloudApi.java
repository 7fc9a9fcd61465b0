/*
 * createFolder starts the callback, lets local data answer in place of the server, and otherwise
 * calls the createFolder cloud function with the title, brief and parent id. When the call
 * succeeds and saveToCache is set, the returned folder and its link under the parent go into the
 * user database in one realm transaction. The callback then hears onCacheDBLoadDone followed by
 * done, so the cache is written before done reports the result.
 */
package com.alvero.mojidict.cloud.api;

import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.CloudTypes;
import com.alvero.mojidict.entities.NetApiParams;
import com.parse.ParseCloud;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.ItemInFolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Folders on the server, mirrored into the local cache under their parent folder.
 */
public class FolderCloudApi implements CloudApi {
    private final NetApiParams params;
    private final String parentFolderId;
    private final boolean saveToCache;

    public FolderCloudApi(NetApiParams params, String parentFolderId, boolean saveToCache) {
        this.params = params;
        this.parentFolderId = parentFolderId;
        this.saveToCache = saveToCache;
    }

    public void createFolder(Folder2 newFolder, final String parentFolderId, final Callback<HashMap<String, Object>> callback) {
        callback.onStart();
        // When local data answers, no request is sent and neither onCacheDBLoadDone nor done is
        // called.
        if (callback.onLoadLocalData()) {
            return;
        }
        Map<String, Object> request = new HashMap<>();
        request.put("title", newFolder.getTitle());
        request.put("brief", newFolder.getBrief());
        request.put("parentFolderId", parentFolderId);
        ParseCloud.<HashMap<String, Object>>callFunctionInBackground("createFolder", request, (folder, e) -> {
            // Nothing is written when the call failed or caching is off, and onCacheDBLoadDone
            // then receives false.
            boolean saved = e == null && saveToCache;
            if (saved) {
                // The folder and its link share one transaction, so both are stored or neither is;
                // the link's target type CloudTypes.FOLDER marks the child as a folder.
                DbManager.userDb30(true).realm.executeTransaction(realm -> {
                    realm.insertOrUpdate(new Folder2((String) folder.get("objectId"), (String) folder.get("title"),
                            (String) folder.get("brief"), (String) folder.get("createdBy")));
                    realm.insertOrUpdate(new ItemInFolder(parentFolderId, (String) folder.get("objectId"), CloudTypes.FOLDER));
                });
            }
            callback.onCacheDBLoadDone(saved);
            callback.done(new CloudResult<>(e == null, folder), e);
        });
    }
}
