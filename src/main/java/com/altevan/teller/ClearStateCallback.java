/*
 * Relays an error to the caller; on success it ignores the response and asks the client for the
 * location, handing the same caller callback on.
 */
package com.altevan.teller;

import com.altevan.fhcommon.FHBusiCallBack;

final class ClearStateCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final FHBusiCallBack callback;

    ClearStateCallback(LiveSessionClient client, FHBusiCallBack callback) {
        this.client = client;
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
