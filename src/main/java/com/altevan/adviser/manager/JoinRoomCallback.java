/*
 * Receives the RTC initialisation result from TellerCallManager.open and, on success, hands the
 * parsed OpenInfo to joinRoomInternal to record the session and join the room.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.fhcommon.FHBusiCallBack;

final class JoinRoomCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final FHBusiCallBack callback;
    final OpenInfo openInfo;

    JoinRoomCallback(TellerCallManager manager, FHBusiCallBack callback, OpenInfo openInfo) {
        this.manager = manager;
        this.callback = callback;
        this.openInfo = openInfo;
    }

    @Override
    public void onError(String errorMsg) {
        // When FHTellerParams reports no connection, the SDK's message is replaced by a fixed
        // network-failure message; otherwise it is passed through.
        if (!FHTellerParams.isConnected()) {
            TellerCallManager.notifyError(this.callback, "网络异常，加入房间失败");
            return;
        }

        TellerCallManager.notifyError(this.callback, errorMsg);
    }

    @Override
    public void onSuccess(String data) {
        TellerCallManager.joinRoomInternal(this.manager, this.callback, this.openInfo);
    }
}
