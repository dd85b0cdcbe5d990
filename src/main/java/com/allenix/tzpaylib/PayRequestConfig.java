/*
 * Bundles the context, TzPayImpl, cashier web URL and production flag that CashierManager.init
 * reads. Values are collected through the chained Builder setters, then copied into a new instance
 * by builder(). Setters on the built config can still change each value afterwards.
 */
package com.allenix.tzpaylib;

import android.content.Context;

import com.allenix.tzpaylib.tzpay.TzPayImpl;

public class PayRequestConfig {
    private Context mContext;
    private TzPayImpl mTzPay;
    private String mCashierWebUrl;
    private boolean mIsProdEnv;

    /**
     * Copies the builder's fields once, so later builder changes do not reach this instance.
     */
    public PayRequestConfig(Builder builder) {
        mContext = builder.mContext;
        mTzPay = builder.mTzPay;
        mCashierWebUrl = builder.mCashierWebUrl;
        mIsProdEnv = builder.mIsProdEnv;
    }

    /**
     * Each setter returns the same builder so calls can be chained, for example new
     * Builder().setContext(c).setTzPay(p).builder().
     */
    public static class Builder {
        public Context mContext;
        public TzPayImpl mTzPay;
        public String mCashierWebUrl;
        public boolean mIsProdEnv;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setTzPay(TzPayImpl tzPay) {
            mTzPay = tzPay;
            return this;
        }

        public Builder setCashierWebUrl(String webUrl) {
            mCashierWebUrl = webUrl;
            return this;
        }

        public Builder setProdEnv(boolean isProdEnv) {
            mIsProdEnv = isProdEnv;
            return this;
        }

        /**
         * Performs no validation; a missing TzPayImpl is only rejected later by
         * CashierManager.init.
         */
        public PayRequestConfig builder() {
            return new PayRequestConfig(this);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public TzPayImpl getTzPay() {
        return mTzPay;
    }

    public void setTzPay(TzPayImpl tzPay) {
        mTzPay = tzPay;
    }

    public String getCashierWebUrl() {
        return mCashierWebUrl;
    }

    public void setCashierWebUrl(String cashierWebUrl) {
        mCashierWebUrl = cashierWebUrl;
    }

    public boolean isProdEnv() {
        return mIsProdEnv;
    }

    public void setProdEnv(boolean isProdEnv) {
        mIsProdEnv = isProdEnv;
    }
}
