/*
 * Relays an error to the caller; on success it ignores the response and continues by asking the
 * client for the location, passing the same caller callback on.
 */
package com.altevan.teller;

import com.altevan.fhcommon.FHBusiCallBack;

final class ClearAfterCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final FHBusiCallBack callback;

    ClearAfterCallback(LiveSessionClient tellerClient, FHBusiCallBack callback) {
        this.client = tellerClient;
        this.callback = callback;
    }

    @Override
    public final void onError(String string) {
        this.client.onErrorBack(this.callback, string);
    }

    @Override
    public final void onSuccess(String string) {
        this.client.requestLocation(this.callback);
    }
}
