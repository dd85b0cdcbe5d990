/*
 * Receives the result of RTC initialisation and, unless the customer has hung up, creates the room
 * named in the open info with a JoinRoomCallBack that carries the same caller callback. Errors
 * follow the same rule as JoinRoomCallBack: a network message when disconnected, otherwise the
 * original error.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;

final class RoomOpenCallBack implements FHBusiCallBack {
    final BankTellerManager manager;
    final FHBusiCallBack callback;
    final OpenInfo info;

    RoomOpenCallBack(BankTellerManager manager, FHBusiCallBack callback, OpenInfo info) {
        this.manager = manager;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onError(String error) {

        if (!FHTellerParams.isConnected()) {
            BankTellerManager.notifyError(callback, "网络异常，房间创建失败");
            return;
        }
        BankTellerManager.notifyError(callback, error);
    }

    @Override
    public void onSuccess(String data) {
        if (manager.state.customerHungUp) {
            BankTellerManager.notifyError(callback, "客户已挂断，会话结束");
            return;
        }

        VideoMeetingManager.getInstance().createRoom(info.getRoomid(), new JoinRoomCallBack(manager, callback, info));

    }
}
