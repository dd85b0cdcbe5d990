/* Stand-in for Zego LiveRoom's IZegoIMCallback: room messages and member updates. */
package com.zego.zegoliveroom.callback.im;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

public interface IZegoIMCallback {
    void onUserUpdate(ZegoUserState[] users, int updateType);

    void onRecvRoomMessage(String roomId, ZegoRoomMessage[] messages);

    void onUpdateOnlineCount(String roomId, int count);

    void onRecvBigRoomMessage(String roomId, ZegoBigRoomMessage[] messages);
}
