/*
 * Disposes an RxJava subscription only when it exists and is still live, so callers can call it
 * repeatedly.
 */
package com.alvero.hcbase.util;

import io.reactivex.disposables.Disposable;

/**
 * Stops a running task; null or already stopped is fine.
 */
public class DisposableUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
