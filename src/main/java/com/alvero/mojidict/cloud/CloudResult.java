/*
 * CloudManager.call builds it, with success true exactly when no exception came back; data is
 * public and may be null.
 */
package com.alvero.mojidict.cloud;

/**
 * The answer of a server call: whether it succeeded and what it returned.
 */
public class CloudResult<T> {
    public final T data;
    private final boolean success;

    public CloudResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }
}
