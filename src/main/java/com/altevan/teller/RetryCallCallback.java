/*
 * Runs after the client's channel retry. A success starts the whole call again with the original
 * context, data and callback, and an error is passed on to the caller. In both cases
 * ImChannelState.checked is cleared afterwards.
 */
package com.altevan.teller;

import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;

final class RetryCallCallback implements FHBusiCallBack {
    final CallResponseCallback responseCallback;

    RetryCallCallback(CallResponseCallback callback) {
        this.responseCallback = callback;
    }

    @Override
    public final void onError(String string) {
        PostSafeCallback tmp = this.responseCallback.postCallback;
        tmp.client.onErrorBack(tmp.callback, string);
        ImChannelState.getInstance().checked = false;
    }

    @Override
    public final void onSuccess(String string) {
        PostSafeCallback tmp = this.responseCallback.postCallback;
        // The new call runs before checked is cleared.
        tmp.client.call(tmp.context, tmp.callData, tmp.callback);
        ImChannelState.getInstance().checked = false;
    }
}
