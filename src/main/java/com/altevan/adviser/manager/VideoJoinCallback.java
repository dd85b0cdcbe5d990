/*
 * Answers room creation. On success it stores the caller's callback in the manager's
 * pendingCallBack, which joinRoom needs, and joins the RTC room by the manager's roomId with a
 * StartRoomCallback. On failure it reports a network error when disconnected, and otherwise the
 * message.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.FHTellerParams;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;

class VideoJoinCallback implements FHBusiCallBack {
    final FHBusiCallBack back;
    private final BaseAdviserManager manager;

    VideoJoinCallback(BaseAdviserManager manager, FHBusiCallBack back) {
        this.manager = manager;
        this.back = back;
    }

    @Override
    public void onError(String msg) {
        if (!FHTellerParams.isConnected()) {
            BaseAdviserManager.notifyError(back, "网络异常，房间创建失败");
            return;
        }
        BaseAdviserManager.notifyError(back, msg);
    }

    @Override
    public void onSuccess(String response) {
        BaseAdviserManager adviserManager = manager;
        // This is set before the join because StartRoomCallback or the UI event may run joinRoom
        // right after it.
        adviserManager.pendingCallBack = back;
        VideoMeetingManager.getInstance().joinRoom(adviserManager.roomId, new StartRoomCallback(adviserManager));
    }
}
