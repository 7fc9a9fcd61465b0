/*
 * A singleton map from a key of target type, target id and folder id to a favourite flag, with a
 * shared list of callbacks for favourite caching. The map methods are synchronized on the
 * instance, so writes on one thread are seen by reads on another. A key absent from the map means
 * unknown, and isCached tells that apart from a stored false.
 */
package com.alvero.mojidict.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What is known of favourites: for an item in a folder, whether it is a favourite there, as last
 * learned from the server or set by the user.
 */
public class FavFuncManager {
    private static final FavFuncManager instance = new FavFuncManager();
    private final Map<FavItemKey, Boolean> favorites = new HashMap<>();
    /**
     * Copy-on-write, so callbacks can be added or removed while another thread iterates the list.
     */
    private final List<FavCacheCallback> cacheCallbacks = new CopyOnWriteArrayList<>();

    public interface FavCacheCallback {
        void onCacheFavStart();

        void onCacheFavDone(FavItemKey key, boolean success);
    }

    public static class FavItemKey {
        public final int targetType;
        public final String targetId;
        public final String folderId;

        private FavItemKey(int targetType, String targetId, String folderId) {
            this.targetType = targetType;
            this.targetId = targetId;
            this.folderId = folderId;
        }

        public static FavItemKey create(int targetType, String targetId, String folderId) {
            return new FavItemKey(targetType, targetId, folderId);
        }

        @Override
        public boolean equals(Object o) {
            // Also returns false for null.
            if (!(o instanceof FavItemKey)) {
                return false;
            }
            FavItemKey key = (FavItemKey) o;
            // Ids compare null-safely, so keys whose ids are both null are equal when the other
            // fields match.
            return targetType == key.targetType && Objects.equals(targetId, key.targetId) && Objects.equals(folderId, key.folderId);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, which keeps map lookups
            // consistent: two calls of create(1, "a", "f") find the same entry.
            return Objects.hash(targetType, targetId, folderId);
        }
    }

    public static FavFuncManager getInstance() {
        return instance;
    }

    public List<FavCacheCallback> getCacheCallbacks() {
        // Returns the live list, so callers register by adding to it directly.
        return cacheCallbacks;
    }

    public synchronized boolean isCached(FavItemKey key) {
        return favorites.containsKey(key);
    }

    public synchronized void setFavorite(FavItemKey key, boolean favorite) {
        favorites.put(key, favorite);
    }

    public synchronized boolean isFavorite(FavItemKey key) {
        // An unknown key reads as false, the same as a stored false.
        return Boolean.TRUE.equals(favorites.get(key));
    }
}
