/*
 * Calls the FETCH_BACKUPS cloud function with no parameters, turns each returned map into an
 * OnlineBackupItem and hands the list to the caller's callback.
 */
package com.alvero.hcdictbase.backup;

import com.alvero.hcdictbase.model.OnlineBackupItem;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's backups kept on the server.
 */
public class OnlineBackupManager {
    private static final OnlineBackupManager instance = new OnlineBackupManager();

    /**
     * Receives a list that is never null, possibly empty.
     */
    public interface Callback {
        void onDone(List<OnlineBackupItem> backups);
    }

    public static OnlineBackupManager getInstance() {
        return instance;
    }

    /** Gets the backups, newest first; none when the server can't be asked. */
    public void loadBackups(Callback callback) {
        // The empty map is the function's argument set; onStart does nothing, since no loading
        // state is kept here.
        CloudManager.call(CloudFunctions.FETCH_BACKUPS, new HashMap<String, Object>(), new CloudCallback<List<Map<String, Object>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void done(CloudResult<List<Map<String, Object>>> result, ParseException e) {
                List<OnlineBackupItem> backups = new ArrayList<>();
                // On failure the callback still gets an empty list; the exception is not passed
                // on, so callers can't tell a failure from having no backups.
                if (result.isSuccess()) {
                    // Rows are kept in the order the server returns them.
                    for (Map<String, Object> row : result.data) {
                        backups.add(new OnlineBackupItem(row));
                    }
                }
                callback.onDone(backups);
            }
        });
    }
}
