/*
 * Singleton entry point for payments: init stores the config, its context and the required
 * TzPayImpl. launchPayment then keeps the callback and opens the cashier screen with the request
 * JSON. setTzCardPayForResult turns a JSON result into a local "callBack" broadcast carrying its
 * orderStatus.
 */
package com.allenix.tzpaylib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.allenix.tzpaylib.tzpay.TzPayImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierManager {

    private static CashierManager sCashierManager;
    private String tzCardPayForResult;
    private Context mContext;
    public TzPayImpl mTzPay;

    private CashierManager() {
    }

    /**
     * Double-checked lazy creation: the inner null check stops two threads that both passed the
     * outer check from building two instances.
     */
    public static CashierManager getInstance() {
        if (sCashierManager == null) {
            synchronized (CashierManager.class) {
                if (sCashierManager == null) {
                    sCashierManager = new CashierManager();
                }
            }
        }

        return sCashierManager;
    }

    public PayRequestConfig mPayRequestConfig;

    public void init(PayRequestConfig payRequestConfig) {
        mPayRequestConfig = payRequestConfig;
        mContext = payRequestConfig.getContext();

        mTzPay = payRequestConfig.getTzPay();

        // Fails at setup rather than later when the TzPayImpl is first needed.
        if (mTzPay == null) {
            throw new RuntimeException("请在调用的时候需实现TzPayImpl接口来完成一些功能");
        }
    }

    public PaymentCallback mPaymentCallback;

    public void launchPayment(String jsonStr, final PaymentCallback callback) {
        // mContext is only set by init, so calling this before init throws.
        if (mContext == null) {
            throw new RuntimeException("请先调用初始化(init())方法");
        }

        // Only the latest callback is kept; a second launch replaces the first.
        mPaymentCallback = callback;

        ShowCashierActivity.jumpShowCashier(mContext, jsonStr);
    }


    public JSONObject getTzCardPayForResult(JSONObject tzCardPayForResult) {
        return tzCardPayForResult;
    }


    public String getTzCardPayForResult() {
        return tzCardPayForResult;
    }

    public void setTzCardPayForResult(String tzCardPayForResult) {
        this.tzCardPayForResult = tzCardPayForResult;
        try {
            JSONObject object = new JSONObject(tzCardPayForResult);
            Intent intent2 = new Intent("callBack");
            Bundle b = new Bundle();
            // A missing orderStatus still sends the broadcast, carrying optString's default value.
            b.putString("result", object.optString("orderStatus"));
            intent2.putExtras(b);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
        } catch (JSONException e) {
            // Malformed JSON is only logged: the raw string stays stored but no broadcast is sent.
            e.printStackTrace();
        }
    }

    public TzPayImpl getTzPay() {
        return mTzPay;
    }
}
