/* Stand-in for the NetEase IM SDK's BaseService: base of the SDK's services; numbers each call's transaction. */
package com.netease.nimlib.service;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseService {

    private static final AtomicLong transactions = new AtomicLong();

    public static Object getTransaction() {
        return transactions.incrementAndGet();
    }
}
