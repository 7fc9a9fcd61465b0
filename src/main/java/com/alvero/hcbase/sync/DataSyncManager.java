/*
 * Relays account and sync events to registered listeners. Login and logout from UserManager become
 * onAccountChanged. load sends onLoad to each listener and calls the SYNC_USER_DATA cloud
 * function, then gives the result to the callback and onSyncFinished to every listener. The single
 * instance registers with UserManager when the class is first used.
 */
package com.alvero.hcbase.sync;

import com.alvero.hcbase.account.UserManager;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.CloudStateManager;
import com.alvero.mojidict.cloud.FavStateManager;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the account's data from the server again, and tells the pages that follow it when the
 * account changes and when a load has finished.
 */
public class DataSyncManager implements UserManager.StateListener {
    private static final DataSyncManager instance = new DataSyncManager();
    /**
     * Copy-on-write, so a listener may add or remove listeners, itself included, while a loop over
     * the list runs; each loop sees the list as it was when the loop began.
     */
    private final List<DataSyncListener> listeners = new CopyOnWriteArrayList<>();

    /** Gets the ids of the account's objects on the server, or null when the load failed. */
    public interface DataLoadCallback {
        void onLoaded(List<String> objectIDList);
    }

    public interface DataSyncListener {
        void onAccountChanged();

        void onLoad(boolean forceUpdate, DataLoadCallback callback);

        void onSyncFinished();
    }

    private DataSyncManager() {
        UserManager.getInstance().addStateListener(this);
    }

    public static DataSyncManager getInstance() {
        return instance;
    }

    public void addListener(DataSyncListener listener) {
        // Adding the same listener twice keeps one entry, so that listener hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DataSyncListener listener) {
        listeners.remove(listener);
    }

    /** Loads the account's data; a forced load also forgets which pages are up to date. */
    public void load(boolean force, DataLoadCallback callback) {
        if (force) {
            // Both are cleared before any listener hears onLoad, so listeners see the reset state.
            CloudStateManager.getInstance().clear();
            FavStateManager.getInstance().clear();
        }
        // Listeners hear onLoad before the cloud call starts, and onSyncFinished only after it
        // returns.
        for (DataSyncListener listener : listeners) {
            listener.onLoad(force, callback);
        }
        CloudManager.call(CloudFunctions.SYNC_USER_DATA, new HashMap<String, Object>(), new CloudCallback<List<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void done(CloudResult<List<String>> result, ParseException e) {
                if (callback != null) {
                    // A failed result gives the callback null instead of an id list. A null
                    // callback is skipped, but the listeners still get onSyncFinished.
                    callback.onLoaded(result.isSuccess() ? result.data : null);
                }
                for (DataSyncListener listener : listeners) {
                    listener.onSyncFinished();
                }
            }
        });
    }

    @Override
    public void onLogin() {
        notifyAccountChanged();
    }

    @Override
    public void onLogout() {
        notifyAccountChanged();
    }

    private void notifyAccountChanged() {
        for (DataSyncListener listener : listeners) {
            listener.onAccountChanged();
        }
    }

    /**
     * Left empty, because only onLogin and onLogout lead to onAccountChanged.
     */
    @Override
    public void onLoginStateChanged(boolean isLogin, UserManager.ChangeCallback callback) {
    }
}
