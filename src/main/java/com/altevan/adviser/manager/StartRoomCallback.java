/*
 * Answers the RTC room join. A failure is only logged as a video error event, so the caller is not
 * answered here.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.params.AlteVanParams;

class StartRoomCallback implements FHBusiCallBack {
    private final BaseAdviserManager manager;

    StartRoomCallback(BaseAdviserManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(String msg) {
        FHTellerBack.getInstance().addVideoEvent("fh_params_onError", "网络异常，加入房间失败");
    }

    @Override
    public void onSuccess(String response) {
        // For the qq and qq_in channels, joinRoom is left to the joinRoomSuccess UI event handled
        // by the subclass; other channels call it at once.
        if (!AlteVanParams.getVideoChannelType().equals("qq_in") &&
                !AlteVanParams.getVideoChannelType().equals("qq")) {
            manager.joinRoom();
        }
    }
}
