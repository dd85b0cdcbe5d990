/*
 * Handles the server's answer to the call request that PostSafeCallback sends, and reaches the
 * client and the caller's callback through that PostSafeCallback. An error clears the call flags,
 * then either starts a channel retry or is passed on. A success is parsed, its RTC channel is
 * checked when ImChannelState is enabled, and its result code is replaced by an event name before
 * it is returned as JSON.
 */
package com.altevan.teller;

import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.adviser.bean.CusCallInfo;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.GsonUtil;

final class CallResponseCallback implements FHBusiCallBack {
    final PostSafeCallback postCallback;

    CallResponseCallback(PostSafeCallback callback) {
        this.postCallback = callback;
    }

    @Override
    public final void onError(String string) {
        // Both flags are cleared on every error, including the retry path.
        this.postCallback.client.locationReady = false;
        this.postCallback.client.tellerData.calling = false;
        // A message containing 40073 starts a retry only while ImChannelState is enabled; checked
        // is set here and RetryCallCallback clears it when the retry ends.
        if (ImChannelState.getInstance().enabled && string.contains("40073")) {
            ImChannelState.getInstance().checked = true;
            PostSafeCallback tmp = this.postCallback;
            tmp.client.retryCall(tmp.callData, new RetryCallCallback(this));
        } else {
            PostSafeCallback tmp2 = this.postCallback;
            tmp2.client.onErrorBack(tmp2.callback, string);
        }
    }

    @Override
    public final void onSuccess(String string) {
        CusCallInfo cusCallInfo = GsonUtil.fromJson(string, CusCallInfo.class);
        // A response that parses to null ends the call with the generic HTTP error.
        if (cusCallInfo == null) {
            PostSafeCallback tmp = this.postCallback;
            tmp.client.tellerData.calling = false;
            tmp.client.onErrorBack(tmp.callback, FHContents.getFhLiveHttpError());
        } else {
            if (ImChannelState.getInstance().enabled) {
                // An empty channel is rejected, and the returned channel must occur within the
                // same list PostSafeCallback offered.
                if (TextUtils.isEmpty(cusCallInfo.getRtcChannel()) || !"qq,qq_in,netease,zego".contains(cusCallInfo.getRtcChannel())) {
                    PostSafeCallback tmp2 = this.postCallback;
                    tmp2.client.tellerData.calling = false;
                    tmp2.client.onErrorBack(tmp2.callback, "无可用RTC通道");
                    return;
                }
                FHLiveSessionParams.setVideoChannelType(cusCallInfo.getRtcChannel());
            }
            String str = "CALL_EVENT_QUEUE";
            // Trace: "0" gives BUSY, "1" gives RING, "4" gives REGAIN, and "2" or any other value
            // keeps QUEUE.
            if (cusCallInfo.getSucctype().equals("0")) {
                str = "CALL_EVENT_BUSY";
            } else if (cusCallInfo.getSucctype().equals("1")) {
                str = "CALL_EVENT_RING";
            } else if (!cusCallInfo.getSucctype().equals("2") && cusCallInfo.getSucctype().equals("4")) {
                str = "CALL_EVENT_REGAIN";
            }
            cusCallInfo.setSucctype(str);
            // The event name goes into the JSON sent to the caller and is also stored on the
            // shared AdviserSession.
            AdviserSession.getInstance().extraParam = str;
            PostSafeCallback tmp3 = this.postCallback;
            tmp3.client.onSuccessBack(tmp3.callback, GsonUtil.toJson(cusCallInfo));
        }
    }
}
