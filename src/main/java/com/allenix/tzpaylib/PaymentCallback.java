/*
 * Callback that launchPayment stores; paymentResult delivers a code string.
 */
package com.allenix.tzpaylib;

public interface PaymentCallback {
    void paymentResult(String code);
}
