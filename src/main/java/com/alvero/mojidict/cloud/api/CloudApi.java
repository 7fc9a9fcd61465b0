/*
 * An implementation calls onStart first, then asks onLoadLocalData whether to stop there, and
 * otherwise reports onCacheDBLoadDone before done.
 */
package com.alvero.mojidict.cloud.api;

import com.alvero.mojidict.cloud.CloudResult;
import com.parse.ParseException;

/**
 * Server calls whose answer is also kept in the local cache.
 */
public interface CloudApi {

    interface Callback<T> {
        /** True when local data answers the call without the server. */
        boolean onLoadLocalData();

        /** The answer was written to the local cache (or, when false, nothing was). */
        void onCacheDBLoadDone(boolean hasMore);

        void done(CloudResult<T> result, ParseException e);

        void onStart();
    }
}
