/*
 * Forwards an error to the caller unchanged; on success it asks the client to enter the room with
 * the response, unless the video channel is qq or qq_in.
 */
package com.altevan.teller;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.params.AlteVanParams;

final class ChannelCheckCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final FHBusiCallBack callback;

    ChannelCheckCallback(LiveSessionClient tellerClient, FHBusiCallBack callback) {
        this.client = tellerClient;
        this.callback = callback;
    }

    @Override
    public final void onError(String string) {
        this.client.onErrorBack(this.callback, string);
    }

    @Override
    public final void onSuccess(String string) {
        // For qq and qq_in, success does nothing here and the wrapped callback is not called.
        if (!AlteVanParams.getVideoChannelType().equals("qq_in") && !AlteVanParams.getVideoChannelType().equals("qq")) {
            this.client.enterRoom(string);
        }
    }
}
