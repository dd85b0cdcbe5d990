/*
 * Last step of answering a call: runs once the RTC room join finishes. For audio-only calls it
 * switches the camera off, then reports the session id to the caller.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.fhcommon.FHBusiCallBack;

final class AdviserRoomReadyCallback implements FHBusiCallBack {
    final AdviserManager manager;
    final FHBusiCallBack callback;
    final OpenInfo info;

    AdviserRoomReadyCallback(AdviserManager manager, FHBusiCallBack callback, OpenInfo info) {
        this.manager = manager;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public final void onError(String error) {
        // Any join failure reaches the caller as the same fixed message; the underlying error text
        // is dropped.
        AdviserManager.notifyError(callback, "网络异常，加入房间失败");
    }

    @Override
    public final void onSuccess(String joinJson) {
        // Audio-only calls stop the camera through FHTellerManager.changeAudio.
        if (!FHTellerParams.isIsVideo()) {
            FHTellerManager.getInstance().changeAudio();
        }
        AdviserManager.notifySuccess(callback, info.getSessionid());
    }
}
