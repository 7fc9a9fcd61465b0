/*
 * Has the callback show cached followees first. When that showed something and no refresh is
 * forced, it stops there. Otherwise it calls the configured cloud function in the background, with
 * the user id as the only parameter. On success the answer is kept for getData. Either way, the
 * callback learns whether the call succeeded and then receives the list wrapped under "result".
 */
package com.alvero.mojidict.cloud.process;

import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.api.CloudApi;
import com.alvero.mojidict.entities.NetApiParams;
import com.parse.ParseCloud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the users a user follows: the list loaded before is shown first, then the server's.
 */
public class FolloweeProcess {
    private final NetApiParams params;
    private final String userId;
    private List<Map<String, Object>> data;

    public FolloweeProcess(NetApiParams params, String userId) {
        this.params = params;
        this.userId = userId;
    }

    /** The followees last loaded, or null. */
    public List<Map<String, Object>> getData() {
        return data;
    }

    /** Without forceRefresh, followees already shown are not asked of the server again. */
    public void load(boolean forceRefresh, final CloudApi.Callback<HashMap<String, Object>> callback) {
        callback.onStart();
        if (callback.onLoadLocalData() && !forceRefresh) {
            return;
        }
        HashMap<String, Object> request = new HashMap<>();
        request.put("userId", userId);
        ParseCloud.<List<Map<String, Object>>>callFunctionInBackground(params.function, request, (users, e) -> {
            if (e == null) {
                // A failed call keeps the list from the previous success.
                data = users;
            }
            callback.onCacheDBLoadDone(e == null);
            HashMap<String, Object> result = new HashMap<>();
            // The returned list is passed on even when the call failed.
            result.put("result", users);
            callback.done(new CloudResult<>(e == null, result), e);
        });
    }
}
