/* Stand-in for the NetEase IM SDK's RemoteServiceBase: base of the services that run in the SDK's process; hands each call a ResultHandler. */
package com.netease.nimlib.ipc;

public abstract class RemoteServiceBase {

    protected <T> ResultHandler<T> createHandler() {
        return new ResultHandler<>(getClass().getSimpleName());
    }
}
