/*
 * Loads the shared folders of one source type through the cloud function in the params, using an
 * empty keyword. The callback first shows the local copy. On a first load, with something shown
 * and a fresh cache for the account, the server is skipped. Otherwise the key is marked as
 * fetching for the length of the call. A success stores the list in the shared data manager under
 * the key's id and records the fetch time, so later freshness checks see it. The callback always
 * gets onCacheDBLoadDone and then done, with the same result.
 */
package com.alvero.mojidict.cloud.process;

import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.CloudStateManager;
import com.alvero.mojidict.entities.NetApiParams;
import com.alvero.mojidict.state.CloudKey;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.zalveno.mojidict.core.CoreManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the shared folders of a source type: the copy loaded before first, then the server's unless
 * that copy is still fresh; the list is kept in the shared data.
 */
public class SharedFolderProcess {
    private final NetApiParams params;
    private final int sharedType;

    public interface Callback {
        void onStart();

        /** Called when the server answered: the answer, its error, and whether the network was used. */
        void onCacheDBLoadDone(CloudResult<HashMap<String, Object>> result, ParseException e, boolean hasNetwork);

        /** Shows the list loaded before; true when it has folders. */
        boolean onLoadLocalData();

        void done(CloudResult<HashMap<String, Object>> result, ParseException e);
    }

    public SharedFolderProcess(NetApiParams params, int sharedType) {
        this.params = params;
        this.sharedType = sharedType;
    }

    /** The folders last loaded, or null. */
    public List<Map<String, Object>> getData() {
        // Reads the shared data manager rather than a field, so it also sees a list stored by
        // another instance with the same key.
        return CoreManager.getInstance().getSharedDataManager().get(params.key.id);
    }

    /** With first, a fresh copy is used without asking the server. */
    public void load(boolean first, final Callback callback) {
        callback.onStart();
        boolean shown = callback.onLoadLocalData();
        CloudStateManager states = CloudStateManager.getInstance();
        // All three conditions must hold to skip the server, so a refresh (first false) always
        // asks it.
        if (first && shown && states.isCacheFresh(CoreManager.getInstance().getAccount(), params.key)) {
            return;
        }
        // params.key must be set, and only the four-argument NetApiParams factory sets it.
        states.setFetching(params.key, true);
        HashMap<String, Object> request = new HashMap<>();
        request.put("sourceType", sharedType);
        request.put("keyword", "");
        ParseCloud.<List<Map<String, Object>>>callFunctionInBackground(params.function, request, (folders, e) -> {
            states.setFetching(params.key, false);
            if (e == null) {
                CoreManager.getInstance().getSharedDataManager().put(params.key.id, folders);
                // The fetch date is kept as epoch milliseconds in text form; it is written to the
                // in-memory state first and then saved for the current account.
                states.getState(params.key).setFetchDate(String.valueOf(System.currentTimeMillis()));
                states.saveLastFetchDate(CoreManager.getInstance().getAccount(), params.key);
            }
            HashMap<String, Object> answer = new HashMap<>();
            answer.put("result", folders);
            CloudResult<HashMap<String, Object>> result = new CloudResult<>(e == null, answer);
            // hasNetwork is always true here, because this path runs only after the server has
            // answered.
            callback.onCacheDBLoadDone(result, e, true);
            callback.done(result, e);
        });
    }
}
