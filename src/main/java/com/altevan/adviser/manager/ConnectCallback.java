/*
 * Handles the reply to the IM session start made by login. On success it parses the reply into
 * OpenInfo and stores session, room and timing data on the manager's session. It then initializes
 * RTC with a RoomJoinCallback that continues the join. On failure it either starts a logout and
 * re-login chain that retries login, or reports an error to the caller.
 */
package com.altevan.adviser.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHLiveTeller;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.core.ImChannelState;
import com.altevan.core.RoomEventListener;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;

class ConnectCallback implements FHBusiCallBack {
    final Context context;
    final String sessionId;
    final FHBusiCallBack back;
    final BaseAdviserManager outer;

    ConnectCallback(BaseAdviserManager outer, Context context, FHBusiCallBack back, String sessionId) {
        this.outer = outer;

        this.context = context;
        this.back = back;
        this.sessionId = sessionId;
    }

    @Override
    public void onError(String msg) {
        // A failed start clears the meeting flag; success sets it.
        outer.session.meeting = false;
        // With the IM channel enabled, an error text containing 40073 starts a chain of logout,
        // login and state changes through LoginCallback. ReLoginCallback then retries login for
        // the same session.
        if (ImChannelState.Config.getInstance().enabled &&
                msg.contains("40073")) {
            FHBusiCallBack busiCallBack = new ReLoginCallback(this);
            String uid = FHParams.getUid();
            LoginCallback loginCallback = new LoginCallback(outer, uid, busiCallBack);
            FHLiveTeller.getInstance().logout(loginCallback);
            return;
        }
        // While connected, a message containing a parenthesis is passed on as is; any other
        // failure becomes a generic network error.
        if (FHTellerParams.isConnected() && msg.contains("(")) {
            BaseAdviserManager.notifyError(back, msg);
            return;
        }
        BaseAdviserManager.notifyError(back, "网络异常，会话创建失败");
    }

    @Override
    public void onSuccess(String response) {
        outer.session.meeting = true;
        OpenInfo openInfo = new Gson().fromJson(response, OpenInfo.class);
        // A null reply is rejected before any of its fields are read below.
        if (openInfo == null) {
            BaseAdviserManager.notifyError(back, FHStringParams.fh_no_session_info);
            return;
        }

        // A non-empty RTC channel from the server overrides both the video and the recording
        // channel types.
        if (ImChannelState.Config.getInstance().enabled && !TextUtils.isEmpty(openInfo.getRtcChannel())) {
            FHLiveSessionParams.setVideoChannelType(openInfo.getRtcChannel());
            FHLiveSessionParams.setRecordVideoChannel(openInfo.getRtcChannel());
        }

        if (!StringUtil.isEmpty(openInfo.getTimestamp())) {
            // The offset is local minus server time in milliseconds: local 1,000,500 and server
            // 1,000,000 give 500. An unparsable timestamp stores 0.
            long div = 0L;
            try {
                long localTime = System.currentTimeMillis();
                long serverTime = Long.parseLong(openInfo.getTimestamp());
                div = localTime - serverTime;
            } catch (Exception ignored) {
            }
            outer.session.div = div;
        }

        Configuration configuration = context.getResources().getConfiguration();
        outer.session.setSessionId(openInfo.getSessionid());
        outer.session.callId = openInfo.getChatroomid();
        FHCommonParams.setSec(openInfo.getSec());

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AlteVanParams.setLandscape(true);
        } else {
            AlteVanParams.setLandscape(false);
        }
        outer.session.setRoomId(openInfo.getRoomid());

        // Session ids are stored even when the connection is lost; only roomId and RTC init wait
        // for a connection.
        if (!FHTellerParams.isConnected()) {
            BaseAdviserManager.notifyError(back, "网络异常，房间创建失败");
            return;
        }
        outer.roomId = openInfo.getRoomid();

        VideoMeetingManager.getInstance().initRtc(context.getApplicationContext(),
                AlteVanParams.getVideoChannelType(), new RoomEventListener(),
                new RoomJoinCallback(outer, back, openInfo));
    }
}
