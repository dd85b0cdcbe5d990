/*
 * Second step of answering a call: receives the result of the RTC setup started by
 * AdviserOpenCallback and, while the session is still live, joins the room named in the OpenInfo.
 * Success is handed to AdviserRoomReadyCallback, which keeps the same caller callback. Errors go
 * back to that callback.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;

final class AdviserJoinRoomCallback implements FHBusiCallBack {
    final AdviserManager manager;
    final FHBusiCallBack callback;
    final OpenInfo info;

    AdviserJoinRoomCallback(AdviserManager manager, FHBusiCallBack callback, OpenInfo info) {
        this.manager = manager;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public final void onError(String error) {
        // When the device is offline, the lower-level error text is replaced by a fixed join-room
        // failure message.
        if (!FHTellerParams.isConnected()) {
            AdviserManager.notifyError(callback, "网络异常，加入房间失败");
            return;
        }
        AdviserManager.notifyError(callback, error);
    }

    @Override
    public final void onSuccess(String initJson) {
        // Checked again because the session can end while RTC initialises. The initJson payload is
        // ignored.
        if (manager.session.sessionEnded) {
            AdviserManager.notifyError(callback, "接听失败，此会话已结束");
        } else {
            VideoMeetingManager.getInstance().joinRoom(info.getRoomid(), new AdviserRoomReadyCallback(manager, callback, info));
        }
    }
}
