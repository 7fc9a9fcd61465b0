/*
 * Holds an order id together with whether that order ended paid; both fields are final, so the
 * outcome is fixed once the result is built.
 */
package com.zalveno.mojipay;

/**
 * How the payment of an order ended.
 */
public class PayResult {
    public final String orderId;
    public final boolean paid;

    public PayResult(String orderId, boolean paid) {
        this.orderId = orderId;
        this.paid = paid;
    }
}
