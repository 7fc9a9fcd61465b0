/*
 * CloudManager.call invokes onStart at once and then done once, with a null exception on success.
 */
package com.alvero.mojidict.cloud;

import com.parse.ParseException;

/**
 * Follows a server call: onStart before it is sent, done with its answer on the main thread.
 */
public interface CloudCallback<T> {
    void onStart();

    void done(CloudResult<T> result, ParseException e);
}
