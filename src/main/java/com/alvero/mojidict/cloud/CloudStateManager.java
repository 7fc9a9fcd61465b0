/*
 * Keeps a process-wide, in-memory map from CloudKey to CloudState that records each page's refresh
 * progress, and links it to the per-account RequestStateCache rows stored through Realm. getState
 * lazily creates and stores a state per key, the fetching setters flip its fetch flags, and
 * isCacheFresh and saveLastFetchDate move the last fetch time between that state and the database.
 * The single instance registers with UserManager when the class is first used, so each login or
 * logout empties the map and states start over.
 */
package com.alvero.mojidict.cloud;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.files.RequestStateCacheRepo;
import com.zalveno.mojidict.core.model.RequestStateCache;
import com.zalveno.mojidict.core.util.RealmUtils;
import com.alvero.hcbase.account.UserManager;
import com.alvero.mojidict.lifecycle.MainPageLifecycleManager;
import com.alvero.mojidict.state.CloudKey;
import com.alvero.mojidict.state.CloudState;

import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录页面的刷新状态，类似收藏
 */
public class CloudStateManager implements LifecycleEventObserver, UserManager.StateListener {

    /**
     * Entries are added by getState and putState and removed only all at once by clear; the
     * concurrent map lets callbacks on different threads touch it without extra locking.
     */
    private ConcurrentHashMap<CloudKey, CloudState> stateMap;

    private static final CloudStateManager instance = new CloudStateManager();
    public static CloudStateManager getInstance() {
        return instance;
    }

    private CloudStateManager() {
        stateMap = new ConcurrentHashMap<>();
        UserManager.getInstance().addStateListener(this);
        MainPageLifecycleManager.getInstance().addObserver(this);
    }

    /**
     * Returns the stored state, or creates one with CloudState.create and stores it, so later
     * calls with an equal key get the same object. A null key yields a new, unstored state on
     * every call.
     */
    public CloudState getState(CloudKey key) {
        if (key != null && stateMap.containsKey(key) && stateMap.get(key) != null) {
            return stateMap.get(key);
        }
        CloudState state = CloudState.create(key);
        putState(key, state);
        return state;
    }

    public void putState(CloudKey key, CloudState state) {
        if (key == null) {
            return;
        }
        stateMap.put(key, state);
    }

    public interface TokenMatcher {

        boolean matches(String token);
    }

    /**
     * Only a state that carries a token together with a non-null matcher can produce false; the
     * matcher's answer is returned unchanged.
     */
    public boolean matchesToken(CloudKey key, TokenMatcher matcher) {
        CloudState state = getState(key);
        // 如果state没设置过token，就不比较
        if (TextUtils.isEmpty(state.getToken())) {
            return true;
        }
        if (matcher != null) {
            return matcher.matches(state.getToken());
        }
        return true;
    }

    public void setFetching(CloudKey key, boolean fetching) {
        if (key == null) {
            return;
        }
        getState(key).setFetchState(true, fetching);
    }

    /**
     * Matches on the key's id field alone, so every stored state whose key shares that id is
     * updated; keys not yet in the map are not created here.
     */
    public void setFetchingById(String key, boolean fetching) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (Map.Entry<CloudKey, CloudState> entry : stateMap.entrySet()) {
            if (TextUtils.equals(entry.getKey().id, key)) {
                entry.getValue().setFetchState(true, fetching);
            }
        }
    }

    public void clear() {
        if (stateMap != null) {
            stateMap.clear();
        }
    }

    @Override
    public void onLogin() {
        clear();
    }

    @Override
    public void onLogout() {
        clear();
    }

    /**
     * Elapsed milliseconds compared inclusively with the key's cache duration: with a duration of
     * 60000, a fetch 60000 ms ago is fresh and one 60001 ms ago is not.
     */
    private boolean isFresh(long fetchDate, CloudKey key) {
        return System.currentTimeMillis() - fetchDate <= key.getConfig().getCacheDuration();
    }

    /**
     * A missing stored row counts as time 0, which is stale unless the duration spans the whole
     * epoch. When fresh, the stored time is copied into the state as decimal text, the form
     * saveLastFetchDate parses back.
     */
    public boolean isCacheFresh(UserAccount handle, CloudKey key) {
        if (!key.getConfig().isCacheEnabled()) {
            return false;
        }
        CloudState state = CloudStateManager.getInstance().getState(key);
        RequestStateCache stateCache = RequestStateCacheRepo.find(handle, key.getUpdateType());
        long fetchDate = stateCache == null ? 0L : stateCache.getLastFetchDate();
        boolean isFresh = isFresh(fetchDate, key);
        if (isFresh) {
            state.setFetchState(false, true);
            state.setFetchDate(String.valueOf(fetchDate));
        }
        return isFresh;
    }

    /**
     * Reads the database directly, ignoring the state's own fetch date; a null argument, a key
     * without caching or no stored row all give an empty string.
     */
    public String getLastFetchDateText(UserAccount handle, CloudState state) {
        if (handle == null || state == null) {
            return "";
        }
        CloudKey key = state.getKey();
        if (!key.getConfig().isCacheEnabled()) {
            return "";
        }
        RequestStateCache stateCache = RequestStateCacheRepo.find(handle, key.getUpdateType());
        return stateCache == null ? "" : String.valueOf(stateCache.getLastFetchDate());
    }

    /**
     * Text that fails to parse, or parses to 0, writes nothing; otherwise insertOrUpdate
     * overwrites any row with the same primary key in the account's database.
     */
    public void saveLastFetchDate(UserAccount handle, CloudKey key) {
        if (!key.getConfig().isCacheEnabled()) {
            return;
        }
        long time = 0;
        try {
            time = Long.parseLong(CloudStateManager.getInstance().getState(key).getFetchDate());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (time == 0) {
            return;
        }
        final RequestStateCache cache = new RequestStateCache(key.getUpdateType());
        cache.setUpdateType(key.getUpdateType());
        cache.setLastFetchDate(time);
        RealmUtils.executeTransaction(handle, RequestStateCache.class, new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.insertOrUpdate(cache);
            }
        });
    }

    /**
     * Lifecycle and combined login-state callbacks are ignored; only onLogin and onLogout change
     * the map.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onLoginStateChanged(boolean isLogin, UserManager.ChangeCallback callback) {

    }
}
