/*
 * Every request goes through the static call, which runs onStart on the caller's thread and then
 * starts the Parse cloud function in the background. When the answer comes back, done receives a
 * CloudResult whose success is just whether the exception is null. The three nested services only
 * build parameter maps for particular function names and then reuse call. One instance of each
 * service lives in the singleton and is reached through its getter. updateFolder works the same
 * way for a folder's id, title and brief.
 */
package com.alvero.mojidict.cloud;

import com.parse.ParseCloud;
import com.zalveno.mojidict.core.model.Folder2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the server's cloud functions.
 */
public class CloudManager {
    private static final CloudManager instance = new CloudManager();
    private final TestService testService = new TestService();
    private final GGService ggService = new GGService();
    private final AccountService accountService = new AccountService();

    public static CloudManager getInstance() {
        return instance;
    }

    /** Runs the function and hands its answer, typed, to the callback. */
    public static <T> void call(String function, Map<String, ?> params, final CloudCallback<T> callback) {
        callback.onStart();
        // Success depends only on e: a null exception counts as success even when the returned
        // object is null.
        ParseCloud.<T>callFunctionInBackground(function, params, (object, e) -> callback.done(new CloudResult<>(e == null, object), e));
    }

    public AccountService getAccountService() {
        return accountService;
    }

    /** Server calls about the account. */
    public static class AccountService {

        public void fetchBindAccounts(CloudCallback<HashMap<String, Object>> callback) {
            call(CloudFunctions.FETCH_BIND_ACCOUNTS, new HashMap<String, Object>(), callback);
        }
    }

    public TestService getTestService() {
        return testService;
    }

    /** Server calls of the word tests. */
    public static class TestService {

        /** How many words the folders hold on the server; the answer's "result". */
        public void fetchTestTargetCount(List<String> folderIds, CloudCallback<HashMap<String, Object>> callback) {
            Map<String, Object> params = new HashMap<>();
            // The whole list goes to the server as one folderIds parameter.
            params.put("folderIds", folderIds);
            call(CloudFunctions.FETCH_TEST_TARGET_COUNT, params, callback);
        }
    }

    public GGService getGGService() {
        return ggService;
    }

    /** Server calls of the ads. */
    public static class GGService {

        /** Records that an ad was shown or opened (viewType 1). */
        public void reportEvent(String objectId, String key, int viewType, CloudCallback<Boolean> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("objectId", objectId);
            params.put("key", key);
            params.put("viewType", viewType);
            // A null callback is replaced by one that ignores both events, so call never has to
            // check for null.
            call("reportGGEvent", params, callback != null ? callback : new CloudCallback<Boolean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void done(CloudResult<Boolean> result, com.parse.ParseException e) {
                }
            });
        }
    }

    public void updateFolder(Folder2 folder, CloudCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        // Only the id, title and brief are sent; no other folder fields are part of the request.
        params.put("folderId", folder.getFolderID());
        params.put("title", folder.getTitle());
        params.put("brief", folder.getBrief());
        call("updateFolder", params, callback);
    }
}
