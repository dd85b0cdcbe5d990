/*
 * Handles the joinRoom result: any failure is replaced by a fixed network-failure message, and
 * success moves on to TellerCallManager.enterRoom with the returned data as status.
 */
package com.altevan.adviser.manager;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.params.AlteVanParams;

final class ChannelCheckCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final FHBusiCallBack callback;

    ChannelCheckCallback(TellerCallManager manager, FHBusiCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMsg) {
        TellerCallManager.notifyError(this.callback, "网络异常，加入房间失败");
    }

    @Override
    public void onSuccess(String data) {
        // For the qq and qq_in channel types nothing is done here, leaving enterRoom to mainEvent,
        // which calls it with status 0 on the join-success UI event.
        if (!AlteVanParams.getVideoChannelType().equals("qq_in") && !AlteVanParams.getVideoChannelType().equals("qq")) {
            this.manager.enterRoom(data);
        }
    }
}
