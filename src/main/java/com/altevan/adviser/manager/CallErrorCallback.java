/*
 * Wraps a call callback so that AdviserImpl.onStart is called with an empty id before the result
 * is forwarded.
 */
package com.altevan.adviser.manager;

import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.fhcommon.FHBusiCallBack;

public final class CallErrorCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final FHBusiCallBack callback;

    public CallErrorCallback(TellerCallManager manager, FHBusiCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMsg) {
        // Errors whose message contains 40087 skip the onStart call but are still forwarded
        // unchanged.
        if (!errorMsg.contains("40087")) {
            AdviserImpl.getInstance().onStart("");
        }

        TellerCallManager.notifyError(this.callback, errorMsg);
    }

    @Override
    public void onSuccess(String data) {
        AdviserImpl.getInstance().onStart("");
        TellerCallManager.notifySuccess(this.callback, data);
    }
}
