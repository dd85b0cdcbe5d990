/*
 * First step of answering a call: handles the server's open-session reply. It parses an OpenInfo,
 * copies its timing, call id and room id into the shared AdviserSession, and sets the identity,
 * orientation and video quality for RTC. It then starts RTC with an AdviserJoinRoomCallback, which
 * joins the room next. sessionEnded is checked both before parsing and after state is set, since
 * the call may end in between.
 */
package com.altevan.adviser.manager;

import android.content.Context;

import com.altevan.FHLiveSessionParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.core.RoomEventListener;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;

public final class AdviserOpenCallback implements FHBusiCallBack {
    final AdviserManager manager;
    final FHBusiCallBack callback;
    final Context context;

    public AdviserOpenCallback(AdviserManager manager, FHBusiCallBack callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onError(String error) {
        // Errors are passed through only when online and the text contains "(". Every other error
        // becomes a fixed session-creation failure message.
        if (!FHTellerParams.isConnected() || !error.contains("(")) {
            AdviserManager.notifyError(callback, "网络异常，会话创建失败");
            return;
        }
        AdviserManager.notifyError(callback, error);
    }

    @Override
    public final void onSuccess(String openJson) {
        if (manager.session.sessionEnded) {
            AdviserManager.notifyError(callback, "接听失败，此会话已结束");
            return;
        }
        OpenInfo openInfo = new Gson().fromJson(openJson, OpenInfo.class);
        // A null openInfo returns early, so it never reaches the code below.
        if (openInfo == null) {
            AdviserManager.notifyError(callback, FHStringParams.fh_no_session_info);
            return;
        }
        // Clock offset example: now 1,000,500 and timestamp "1000000" give timeOffset 500 ms. A
        // non-numeric timestamp stores 0, and an empty one leaves the previous offset untouched.
        if (!StringUtil.isEmpty(openInfo.getTimestamp())) {
            long delta = 0L;
            try {
                long now = System.currentTimeMillis();
                long then = Long.parseLong(openInfo.getTimestamp());
                delta = now - then;
            } catch (Exception e) {
                // a malformed timestamp leaves the offset at 0
            }
            manager.session.timeOffset = delta;
        }
        // These session fields are written even if the session ends just after, because the check
        // below comes later.
        manager.session.callId = openInfo.getChatroomid();
        manager.session.setRoomId(openInfo.getRoomid());
        AlteVanParams.setIdentity("other");
        AlteVanParams.setLandscapeVieo(FHLiveSessionParams.isLandscapeVieo());
        AlteVanParams.setVideoQuality(FHTellerParams.getVideoQuality());
        if (manager.session.sessionEnded) {
            AdviserManager.notifyError(callback, "接听失败，此会话已结束");
        } else {
            AdviserJoinRoomCallback roomCallback = new AdviserJoinRoomCallback(manager, callback, openInfo);
            // The application context is used so the RTC engine does not hold the caller's
            // Context.
            VideoMeetingManager.getInstance().initRtc(context.getApplicationContext(), AlteVanParams.getVideoChannelType(), new RoomEventListener(), roomCallback);
        }
    }
}
