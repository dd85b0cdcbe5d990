/*
 * Ends the open sequence started by ManagerInitCallback and reaches the client and the caller's
 * callback through it. Errors reset client state first, the same way the first step does.
 */
package com.altevan.teller;

import com.altevan.fhcommon.FHBusiCallBack;

final class ManagerReleaseCallback implements FHBusiCallBack {
    final ManagerInitCallback initCallback;

    ManagerReleaseCallback(ManagerInitCallback callback) {
        this.initCallback = callback;
    }

    @Override
    public final void onError(String string) {
        this.initCallback.client.resetState();
        this.initCallback.client.onErrorBack(this.initCallback.callback, string);
    }

    @Override
    public final void onSuccess(String string) {
        this.initCallback.client.onSuccessBack(this.initCallback.callback, string);
    }
}
