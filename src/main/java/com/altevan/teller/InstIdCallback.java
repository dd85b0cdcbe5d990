/*
 * On success it starts the watermark check with a copy of the response in which "instId" reads
 * "accoutType". The unchanged response is kept in SessionStartCallback for the session step that
 * follows.
 */
package com.altevan.teller;

import com.altevan.fhcommon.FHBusiCallBack;

final class InstIdCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final FHBusiCallBack callback;

    InstIdCallback(LiveSessionClient tellerClient, FHBusiCallBack callback) {
        this.client = tellerClient;
        this.callback = callback;
    }

    @Override
    public final void onError(String string) {
        this.client.onErrorBack(this.callback, string);
    }

    @Override
    public final void onSuccess(String string) {
        this.client.checkWaterMark(string.replace("instId", "accoutType"), new SessionStartCallback(this, string));
    }
}
