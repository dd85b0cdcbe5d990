/*
 * Contract with one method, goTzCardPay, taking a JSONObject argument.
 */
package com.allenix.tzpaylib.tzpay;

import org.json.JSONObject;

public interface TzPayImpl {
    public void goTzCardPay(JSONObject obj);
}
