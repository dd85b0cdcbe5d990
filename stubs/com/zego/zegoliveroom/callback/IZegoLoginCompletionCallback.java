/* Stand-in for Zego LiveRoom's IZegoLoginCompletionCallback: room login result (0 is success) and the room's streams. */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams);
}
