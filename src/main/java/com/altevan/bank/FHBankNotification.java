/*
 * Abstract notification contract whose getInstance hands back BankCallNotification.getInstance(),
 * so callers reach that class's instance through init, cancel and setCallId.
 */
package com.altevan.bank;

import com.altevan.bank.client.BankCallNotification;

public abstract class FHBankNotification {
    public static FHBankNotification getInstance() {
        return BankCallNotification.getInstance();
    }
    abstract public void init();
    abstract public void cancel();
    abstract public void setCallId(String callId);
}
