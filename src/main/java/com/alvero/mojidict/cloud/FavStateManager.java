/*
 * Holds a process-wide, in-memory map from favourite item keys to booleans and combines it with
 * FavFuncManager's cache to decide when an item's folder membership must be fetched again.
 * refreshFavState tells every cache callback a refresh started, fetches the item's cloud folder
 * ids only when the item is not marked here or not cached in FavFuncManager, writes each resulting
 * key into both this map and FavFuncManager, then sends the done notification. The instance
 * registers with UserManager when the class loads, so login and logout both empty the map.
 */
package com.alvero.mojidict.cloud;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alvero.hcbase.account.UserManager;
import com.alvero.mojidict.config.FavFuncManager;
import com.alvero.mojidict.lifecycle.MainPageLifecycleManager;
import com.parse.ParseException;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录页面的收藏状态
 */
public class FavStateManager implements LifecycleEventObserver, UserManager.StateListener {

    private ConcurrentHashMap<FavFuncManager.FavItemKey, Boolean> favStateMap;

    private static final FavStateManager instance = new FavStateManager();
    public static FavStateManager getInstance() {
        return instance;
    }

    private FavStateManager() {
        favStateMap = new ConcurrentHashMap<>();
        UserManager.getInstance().addStateListener(this);
        MainPageLifecycleManager.getInstance().addObserver(this);
    }

    /**
     * A null key or an absent key reads as false.
     */
    public boolean isFavorited(FavFuncManager.FavItemKey key) {
        if (key != null && favStateMap.containsKey(key) && favStateMap.get(key) != null) {
            return favStateMap.get(key);
        }
        return false;
    }

    public void setFavorited(FavFuncManager.FavItemKey key, boolean fav) {
        if (key == null) {
            return;
        }
        favStateMap.put(key, fav);
    }

    public void removeFavorited(FavFuncManager.FavItemKey key) {
        if (key == null) {
            return;
        }
        favStateMap.remove(key);
    }

    /**
     * The done notification reports FavFuncManager's isFavorite for the original item rather than
     * the fetch outcome, and reuses the callback list read at the start, even after the
     * asynchronous fetch. Example: an item marked true here and cached in FavFuncManager skips the
     * network and is reported at once.
     */
    public void refreshFavState(final FavFuncManager.FavItemKey item) {
        final List<FavFuncManager.FavCacheCallback> callbackList = FavFuncManager.getInstance().getCacheCallbacks();
        notifyCacheFavStart(callbackList);
        // A null item gets the start notification and then a failed done notification.
        if (item == null) {
            notifyCacheFavDone(callbackList, null, false);
            return;
        }
        if (!isFavorited(item) || !FavFuncManager.getInstance().isCached(item)) {
            FavCloudRepo.getInstance().fetchFavFolderIds(item.targetId, new CloudCallback<List<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void done(CloudResult<List<String>> result, ParseException e) {
                    // With no cloud folders, the item's key with an empty folder id is marked true
                    // in this map but recorded as not favourited in FavFuncManager.
                    if (result.data == null || result.data.isEmpty()) {
                        FavFuncManager.FavItemKey key = FavFuncManager.FavItemKey.create(item.targetType, item.targetId, "");
                        FavStateManager.this.setFavorited(key, true);
                        FavFuncManager.getInstance().setFavorite(key, false);
                    } else {
                        // Each cloud id is converted with FavCloudRepo.toCacheFolderId before the
                        // key is built, and that key is marked true in both places.
                        for (String cloudFolderId : result.data) {
                            String cacheFolderId = FavCloudRepo.toCacheFolderId(cloudFolderId);
                            FavFuncManager.FavItemKey key = FavFuncManager.FavItemKey.create(item.targetType, item.targetId, cacheFolderId);
                            FavStateManager.this.setFavorited(key, true);
                            FavFuncManager.getInstance().setFavorite(key, true);
                        }
                    }
                    FavStateManager.this.notifyCacheFavDone(callbackList, item, FavFuncManager.getInstance().isFavorite(item));
                }
            });
        } else {
            notifyCacheFavDone(callbackList, item, FavFuncManager.getInstance().isFavorite(item));
        }
    }

    /**
     * A null or empty list sends nothing, and null entries are skipped.
     */
    private void notifyCacheFavStart(List<FavFuncManager.FavCacheCallback> callbackList) {
        if (callbackList != null && !callbackList.isEmpty()) {
            for (FavFuncManager.FavCacheCallback callback : callbackList) {
                if (callback != null) {
                    callback.onCacheFavStart();
                }
            }
        }
    }

    private void notifyCacheFavDone(List<FavFuncManager.FavCacheCallback> callbackList, FavFuncManager.FavItemKey key, boolean success) {
        if (callbackList != null && !callbackList.isEmpty()) {
            for (FavFuncManager.FavCacheCallback callback : callbackList) {
                if (callback != null) {
                    callback.onCacheFavDone(key, success);
                }
            }
        }
    }

    public void clear() {
        if (favStateMap != null) {
            favStateMap.clear();
        }
    }

    /**
     * Lifecycle and combined login-state callbacks are ignored; only onLogin and onLogout clear
     * the map.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onLoginStateChanged(boolean isLogin, UserManager.ChangeCallback callback) {

    }

    @Override
    public void onLogin() {
        clear();
    }

    @Override
    public void onLogout() {
        clear();
    }
}
