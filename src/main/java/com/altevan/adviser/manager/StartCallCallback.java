/*
 * Interprets the reply to AdviserRequests.startBankCall. A successful reply sets audio or video
 * mode, parses the CusCallInfo, updates the call id and RTC channel, maps succtype to a call event
 * and reports the hint message. A 40073 error with the IM channel enabled instead starts a logout,
 * login and state-change chain, after which RetryLogoutCallback repeats requestCall with the same
 * CallData and callback.
 */
package com.altevan.adviser.manager;

import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHLiveTeller;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.CallData;
import com.altevan.adviser.bean.CusCallInfo;
import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.utils.StringUtil;

// 进行呼叫回调
final class StartCallCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final CallData callData;
    final FHBusiCallBack callback;

    StartCallCallback(TellerCallManager manager, CallData callData, FHBusiCallBack callback) {
        this.manager = manager;
        this.callData = callData;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMsg) {
        // ImChannelState.checked stays set while the retry runs; RetryLogoutCallback and
        // requestCall clear it again.
        if (ImChannelState.getInstance().enabled && errorMsg.contains("40073")) {
            ImChannelState.getInstance().checked = true;
            FHLiveTeller.getInstance().logout(new LogoutLoginCallback(this.manager, new RetryLogoutCallback(this)));
            return;
        }

        TellerCallManager.notifyError(this.callback, errorMsg);
    }

    @Override
    public void onSuccess(String data) {
        String event;
        // Chat mode 3 is treated as video; every other mode, for example 1 or 2, is set up as
        // audio.
        if (this.callData.getChatMode() == 3) {
            FHTellerParams.setIsVideo(true);
            FHTellerParams.setVideoType("video");
        } else {
            FHTellerParams.setIsVideo(false);
            FHTellerParams.setVideoType("audio");
        }

        CusCallInfo callInfo = GsonUtil.fromJson(data, CusCallInfo.class);
        // A reply that does not parse to CusCallInfo is reported as the generic HTTP error.
        if (callInfo == null) {
            TellerCallManager.notifyError(this.callback, FHContents.getFhLiveHttpError());
            return;
        }

        if (!StringUtil.isEmpty(callInfo.getCallid())) {
            AdviserImpl.getInstance().onStart(callInfo.getCallid());
        }

        if (ImChannelState.getInstance().enabled && !TextUtils.isEmpty(callInfo.getRtcChannel())) {
            FHLiveSessionParams.setVideoChannelType(callInfo.getRtcChannel());
        }

        // Mapping: 0 gives BUSY, 1 RING, 4 REGAIN, while 2 and any other value, such as 3, give
        // QUEUE.
        if (callInfo.getSucctype().equals("0")) {
            event = "CALL_EVENT_BUSY";
        } else if (callInfo.getSucctype().equals("1")) {
            event = "CALL_EVENT_RING";
        } else if (!callInfo.getSucctype().equals("2")) {
            if (callInfo.getSucctype().equals("4")) {
                event = "CALL_EVENT_REGAIN";
            }
            else {
                event = "CALL_EVENT_QUEUE";
            }
        } else {
            event = "CALL_EVENT_QUEUE";
        }

        // The event is stored on the shared session before the callback runs, and the video call
        // event is added afterwards.
        this.manager.callState.extraParam = event;
        TellerCallManager.notifySuccess(this.callback, callInfo.getHintmsg());
        FHTellerBack.getInstance().addVideoCallEvent(event, callInfo.getHintmsg());
    }
}
