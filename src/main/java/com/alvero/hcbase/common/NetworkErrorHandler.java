/*
 * Shows a short toast through one shared instance: network_error when the network failed,
 * request_failed otherwise.
 */
package com.alvero.hcbase.common;

import android.content.Context;
import android.widget.Toast;

import com.alvero.hcbase.R;

/**
 * Tells the user that a request failed, and whether the network was the cause.
 */
public class NetworkErrorHandler {
    private static final NetworkErrorHandler instance = new NetworkErrorHandler();

    public static NetworkErrorHandler getInstance() {
        return instance;
    }

    public void handle(Context context, boolean networkFailed) {
        // The context must be able to show a toast; the flag alone picks the text.
        Toast.makeText(context, networkFailed ? R.string.network_error : R.string.request_failed, Toast.LENGTH_SHORT).show();
    }
}
