/*
 * Answers RTC initialization. On success it creates the room named in the open reply and passes
 * the caller's callback on to VideoJoinCallback. On failure it reports a network error when
 * disconnected, and otherwise the given message.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;

class RoomJoinCallback implements FHBusiCallBack {
    final FHBusiCallBack back;
    final OpenInfo info;
    private final BaseAdviserManager manager;

    RoomJoinCallback(BaseAdviserManager manager, FHBusiCallBack back, OpenInfo openInfo) {
        this.manager = manager;
        this.back = back;
        this.info = openInfo;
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
        FHBusiCallBack back = this.back;
        OpenInfo info = this.info;
        // The room id comes from the stored OpenInfo, the same value ConnectCallback put into the
        // manager's roomId.
        VideoMeetingManager.getInstance().createRoom(info.getRoomid(), new VideoJoinCallback(adviserManager, back));
    }
}
