/* Stand-in for the video-teller SDK's teller JoinRoomCallback: a failed room join goes back to the caller; success is answered later by enterRoom. */
package com.altevan.teller;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;

final class JoinRoomCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final FHBusiCallBack callback;

    JoinRoomCallback(LiveSessionClient client, FHBusiCallBack callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onError(String msg) {
        client.onErrorBack(callback, msg);
    }

    @Override
    public void onSuccess(String data) {
        FHLog.addLog("joinRoom: " + data);
    }
}
