/*
 * A singleton that sends favourite requests to the server through CloudManager.call. Answers go
 * only to the caller's callback, and nothing is stored locally. toCacheFolderId maps server folder
 * ids to cache ids as they are.
 */
package com.alvero.mojidict.cloud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's favourites on the server: which folders hold an item.
 */
public class FavCloudRepo {
    private static final FavCloudRepo instance = new FavCloudRepo();

    public static FavCloudRepo getInstance() {
        return instance;
    }

    /** The id of a server folder in the local cache: the cache keeps the server's ids. */
    public static String toCacheFolderId(String cloudFolderId) {
        // Returns the argument unchanged, null included.
        return cloudFolderId;
    }

    /**
     * Asks fetchFavFolderIds for the folders that hold targetId; the answer arrives as a list of
     * strings.
     */
    public void fetchFavFolderIds(String targetId, CloudCallback<List<String>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("targetId", targetId);
        CloudManager.call("fetchFavFolderIds", params, callback);
    }

    /** Puts the item into the folder, or takes it out. */
    public void setFavorite(String folderId, String targetId, int targetType, boolean fav, CloudCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("folderId", folderId);
        params.put("targetId", targetId);
        params.put("targetType", targetType);
        params.put("fav", fav);
        CloudManager.call("setFavorite", params, callback);
    }
}
