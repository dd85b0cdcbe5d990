/*
 * Ends the logout/login retry started by StartCallCallback: on success the original call data is
 * requested again with the original callback, and in both outcomes ImChannelState.checked is
 * cleared.
 */
package com.altevan.adviser.manager;

import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;

final class RetryLogoutCallback implements FHBusiCallBack {
    final StartCallCallback startCallCallback;

    RetryLogoutCallback(StartCallCallback startCallCallback) {
        this.startCallCallback = startCallCallback;
    }

    @Override
    public void onError(String errorMsg) {
        TellerCallManager.notifyError(this.startCallCallback.callback, errorMsg);
        // Cleared after the error is forwarded, so the flag is still set while the callback runs.
        ImChannelState.getInstance().checked = false;
    }

    @Override
    public void onSuccess(String data) {
        this.startCallCallback.manager.requestCall(this.startCallCallback.callData, this.startCallCallback.callback);
        ImChannelState.getInstance().checked = false;
    }
}
