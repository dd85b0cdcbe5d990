/*
 * Starts the teller's room setup chain once the open-session request answers. It parses the
 * session info and stores the session, call and room ids and the clock offset in the shared state.
 * It then initialises RTC so RoomOpenCallBack and JoinRoomCallBack can continue. Every step
 * reports failure to the same caller callback, which finally receives the session id.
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

/**
 * 会话创建回调
 * 1.会话创建成功&创建失败
 * 2.判断客户是否挂断
 * 3.保存会话状态
 * 4.initRtc，成功后由RoomOpenCallBack创建房间
 * 5.创建房间成功后由JoinRoomCallBack请求业务大厅，保存joinToken并开启客户进房超时计时
 */
public final class SessionOpenCallBack implements FHBusiCallBack {
    final BankTellerManager manager;
    final FHBusiCallBack callback;
    final Context context;

    public SessionOpenCallBack(BankTellerManager manager, FHBusiCallBack callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onError(String error) {
        // sessionOpened decides whether endSession closes the session on the server or only
        // cancels the teller stat.
        manager.state.sessionOpened = false;
        // While connected, errors containing a parenthesis are passed through; any other error
        // becomes a generic network message.
        if (FHTellerParams.isConnected() && error.contains("(")) {
            BankTellerManager.notifyError(callback, error);
            return;
        }
        BankTellerManager.notifyError(callback, "网络异常，会话创建失败");
    }

    @Override
    public void onSuccess(String data) {
        // Set before any check, so even an early return below still leads endSession to close the
        // session.
        manager.state.sessionOpened = true;

        if (manager.state.customerHungUp) {
            BankTellerManager.notifyError(callback, "客户已挂断，会话结束");
            return;
        }

        // Gson returns null for empty input, which is reported as missing session info.
        OpenInfo openInfo = new Gson().fromJson(data, OpenInfo.class);

        if (openInfo == null) {
            BankTellerManager.notifyError(callback, FHStringParams.fh_no_session_info);
            return;

        }


        //保存会话状态
        manager.state.setSessionId(openInfo.getSessionid());
        manager.state.callId = openInfo.getChatroomid();
        if (!StringUtil.isEmpty(openInfo.getTimestamp())) {
            // The offset is local minus server time, for example local 1700 and server 1500 give
            // 200; an unparsable timestamp leaves the offset at 0.
            long serviceTime = 0;
            try {
                long localTime = System.currentTimeMillis();
                serviceTime = Long.parseLong(openInfo.getTimestamp());
                serviceTime = localTime - serviceTime;
            } catch (Exception ignored) {

            }

            manager.state.timeOffset = serviceTime;

        }

        AlteVanParams.setIdentity("teller");
        manager.state.setRoomId(openInfo.getRoomid());
        // Checked again just before the RTC work begins, so a hang-up flagged since the first
        // check still stops the chain.
        if (manager.state.customerHungUp) {
            BankTellerManager.notifyError(callback, "客户已挂断，会话结束");
            return;

        }
        if (!FHTellerParams.isConnected()) {

            BankTellerManager.notifyError(callback, "网络异常，房间创建失败");

            return;

        }


        // Orientation and video quality are set before initRtc is called.
        AlteVanParams.setLandscapeVieo(FHLiveSessionParams.isLandscapeVieo());
        AlteVanParams.setVideoQuality(FHTellerParams.getVideoQuality());
        // The manager keeps this room id for the later custJoin event, which joins the same room.
        manager.roomId = openInfo.getRoomid();
        // RTC is initialised with the application context, and RoomOpenCallBack continues with
        // room creation.
        VideoMeetingManager.getInstance().initRtc(context.getApplicationContext(), AlteVanParams.getVideoChannelType(), new RoomEventListener(), new RoomOpenCallBack(manager, callback, openInfo));

    }
}
