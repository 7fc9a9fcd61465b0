// Stand-in for the store's billing, which is not rebuilt: every payment answers unpaid. Only a
// test's own call to setPaidForTest makes it answer paid.
package com.zalveno.mojipay;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

public class StoreBilling {
    /**
     * Shared by every pay call in the process and changed only through setPaidForTest, so a test
     * that sets it has to reset it afterwards.
     */
    private static boolean paid;

    public interface Callback {
        void onResult(boolean paid);
    }

    @VisibleForTesting
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Asks the store to take the price; the answer comes on the main thread. */
    public static void pay(String orderId, String productName, float price, Callback callback) {
        // Read before posting, so the callback reports the flag as it stood at call time, even if
        // a test flips it before the main looper runs the callback.
        boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer));
    }
}
