/*
 * Declares the listener a pay page calls to report a payment's start and end, its PayResult
 * outcome, product-named errors, and when loading begins and ends.
 */
package com.zalveno.mojipay;

/**
 * What the pay page tells its host.
 */
public class PayFragmentCallbacks {

    public interface PayCallback {
        void onPayStart();

        void onPayFinished();

        void onPaySuccess(PayResult result);

        void onPayFail(PayResult result);

        void onPayError(PayResult result, String productName);

        void onLoadingStart();

        void onLoadingEnd();
    }
}
