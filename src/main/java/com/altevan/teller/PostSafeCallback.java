/*
 * Runs once the location request succeeds and builds the call request sent to busihallCall.
 * CallResponseCallback then handles the reply. The callid is the current epoch time in
 * milliseconds, and the same value is given to AdviserImpl and FHBankNotification. The IM and RTC
 * channels come from the server version, ImChannelState and AlteVanParams.
 */
package com.altevan.teller;

import android.content.Context;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHParams;
import com.altevan.adviser.bean.CallData;
import com.altevan.adviser.bean.FHBankSafe;
import com.altevan.adviser.bean.FHInnerData;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.bank.FHBankNotification;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;

import java.util.Date;

final class PostSafeCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final CallData callData;
    final FHBusiCallBack callback;
    final Context context;

    PostSafeCallback(LiveSessionClient tellerClient, CallData data, FHBusiCallBack callback, Context context) {
        this.client = tellerClient;
        this.callData = data;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onError(String string) {
        // A location failure clears both flags and always reports the fixed text
        // "getAddressLocationerror", not the incoming message.
        this.client.locationReady = false;
        this.client.tellerData.calling = false;
        this.client.onErrorBack(this.callback, "getAddressLocationerror");
    }

    @Override
    public final void onSuccess(String string) {
        this.client.locationReady = true;
        // Cleared for each new attempt; CallResponseCallback sets it again only when it starts a
        // retry.
        ImChannelState.getInstance().checked = false;
        String uid = this.callData.getUid();
        int chatMode = this.callData.getChatMode();
        String params = this.callData.getParams();
        String extData = this.callData.getExtData();
        CallResponseCallback callResponseCallback = new CallResponseCallback(this);
        // Example: a time of 1700000000000 ms becomes the string "1700000000000", used as both the
        // callid and the notification call id.
        String timeStamp = "" + new Date().getTime();
        AdviserImpl.getInstance().onStart(timeStamp);
        FHBankNotification.getInstance().setCallId(timeStamp);
        FHBankSafe fHBankSafe = new FHBankSafe();
        fHBankSafe.setUid(String.valueOf(uid));
        fHBankSafe.setUtype("0");
        fHBankSafe.setChatmode(String.valueOf(chatMode));
        fHBankSafe.setCallid(String.valueOf(timeStamp));
        fHBankSafe.setParams(String.valueOf(params));
        fHBankSafe.setExtData(extData);
        FHInnerData fHInnerData = new FHInnerData();
        // Call mode is 3 only for the more-custom call type, and 1 for every other type.
        if (FHLiveSessionParams.getCallType().equals("FH_LIVE_CALL_TYPE_MORE_CUSTOM")) {
            fHInnerData.setCallMode("3");
        } else {
            fHInnerData.setCallMode("1");
        }
        if (FHLiveSessionParams.isLandscapeVieo()) {
            fHInnerData.setStreamMorphology("1");
        } else {
            fHInnerData.setStreamMorphology("0");
        }
        fHInnerData.setLayoutBusinessType(FHLiveSessionParams.getCallBusinessType() + "");
        fHBankSafe.setInnerData(GsonUtil.toJson(fHInnerData));
        fHBankSafe.setRefreshtoken(FHParams.getRefreshtoken() + "");
        fHBankSafe.setAppKey("tzb");
        // A positive server version below 280400 forces qq and sets no RTC channel; a version of 0
        // or below skips this branch.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            fHBankSafe.setImChannel("qq");
        } else if (ImChannelState.getInstance().enabled) {
            fHBankSafe.setImChannel(AlteVanParams.getImChannelType());
            fHBankSafe.setRtcChannel("qq,qq_in,netease,zego");
        } else {
            // For "all", the IM channel follows the video channel: netease goes with netease, then
            // qq_in if private IM is set, otherwise qq.
            if (AlteVanParams.getImChannelType().equals("all")) {
                if (AlteVanParams.getVideoChannelType().equals("netease")) {
                    fHBankSafe.setImChannel("netease");
                } else if (AlteVanParams.isIsPrivateIM()) {
                    fHBankSafe.setImChannel("qq_in");
                } else {
                    fHBankSafe.setImChannel("qq");
                }
            } else {
                fHBankSafe.setImChannel(AlteVanParams.getImChannelType());
            }
            fHBankSafe.setRtcChannel(AlteVanParams.getVideoChannelType());
        }
        FHParams.postSafe(ApiPaths.busihallCall, GsonUtil.toJson(fHBankSafe), callResponseCallback);
    }
}
