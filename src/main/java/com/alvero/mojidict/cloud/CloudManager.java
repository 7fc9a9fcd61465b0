package com.alvero.mojidict.cloud;

import com.parse.ParseCloud;
import com.zalveno.mojidict.core.model.Folder2;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls the server's cloud functions.
 */
public class CloudManager {
    private static final CloudManager instance = new CloudManager();

    public static CloudManager getInstance() {
        return instance;
    }

    /** Runs the function and hands its answer, typed, to the callback. */
    public static <T> void call(String function, Map<String, ?> params, final CloudCallback<T> callback) {
        callback.onStart();
        ParseCloud.<T>callFunctionInBackground(function, params, (object, e) -> callback.done(new CloudResult<>(e == null, object), e));
    }

    public void updateFolder(Folder2 folder, CloudCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("folderId", folder.getFolderID());
        params.put("title", folder.getTitle());
        params.put("brief", folder.getBrief());
        call("updateFolder", params, callback);
    }
}
