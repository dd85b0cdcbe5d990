/*
 * Continues into TellerCallManager.startCall once the preceding operation succeeds; failures are
 * forwarded to the wrapped callback without starting a call.
 */
package com.altevan.adviser.manager;

import com.altevan.fhcommon.FHBusiCallBack;

public final class ChangeTellerCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final FHBusiCallBack callback;

    public ChangeTellerCallback(TellerCallManager manager, FHBusiCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMsg) {
        TellerCallManager.notifyError(this.callback, errorMsg);
    }

    @Override
    public void onSuccess(String data) {
        // The success data is dropped; startCall reports to the same callback.
        this.manager.startCall(this.callback);
    }
}
