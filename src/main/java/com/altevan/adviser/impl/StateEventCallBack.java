/*
 * Wraps a callback so each successful response is first recorded on FHTellerBack as a
 * "USER_EVENT_STATE_CHANGE" event and then forwarded. Errors are forwarded unchanged, and a null
 * callback stops after the recording.
 */
package com.altevan.adviser.impl;

import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.fhcommon.FHBusiCallBack;

public final class StateEventCallBack implements FHBusiCallBack {
    final AdviserRequests requests;
    final FHBusiCallBack back;

    public StateEventCallBack(AdviserRequests requests, FHBusiCallBack back) {
        this.requests = requests;
        this.back = back;
    }

    @Override
    public final void onError(String errorMsg) {
        if (back != null) {
            back.onError(errorMsg);
        }
    }

    @Override
    public final void onSuccess(String response) {
        FHTellerBack.getInstance().addEvent("USER_EVENT_STATE_CHANGE", response);
        if (back != null) {
            back.onSuccess(response);
        }
    }
}
