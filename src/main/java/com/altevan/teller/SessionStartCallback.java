/*
 * Runs after the watermark check. It updates the sec setting, marks the session active, starts the
 * foreground service for the stored activity, and joins the session using the response that
 * InstIdCallback kept. A failed check clears calling and reports "getAddressLocationerror".
 */
package com.altevan.teller;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.params.FHCommonParams;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionStartCallback implements FHBusiCallBack {
    final InstIdCallback instIdCallback;
    final String sessionJson;

    SessionStartCallback(InstIdCallback callback, String string) {
        this.instIdCallback = callback;
        this.sessionJson = string;
    }

    @Override
    public final void onError(String string) {
        this.instIdCallback.client.tellerData.calling = false;
        InstIdCallback tmp = this.instIdCallback;
        tmp.client.onErrorBack(tmp.callback, "getAddressLocationerror");
    }

    @Override
    public final void onSuccess(String string) {
        try {
            // optInt keeps the current value when "sec" is missing or not a number.
            FHCommonParams.setSec(new JSONObject(string).optInt("sec", FHCommonParams.getSec()));
        } catch (JSONException jSONException) {
            // keep the current value when the response is not JSON
        }
        this.instIdCallback.client.tellerData.setSessionActive(true);
        this.instIdCallback.client.startLiveForegroundService(this.instIdCallback.client.tellerData.activity);
        // Example: "chatroomId" is already turned into "chatroomid" by the roomId step, because it
        // contains "roomId", so the last replace finds nothing left to change.
        this.instIdCallback.client.joinSession(this.sessionJson.replace("sessionId", "sessionid").replace("roomId", "roomid").replace("chatroomId", "chatroomid"), this.instIdCallback.callback);
    }
}
