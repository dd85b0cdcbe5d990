package com.netease.nimlib.sdk;

/* Stand-in for the NetEase IM SDK's AbortableFuture: a pending request that can be aborted. */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
