/*
 * Wraps a caller's FHBusiCallBack: errors go through AdviserRequests.notifyError, and success
 * results go straight to the wrapped callback if one is set.
 */
package com.altevan.adviser.impl;

import com.altevan.fhcommon.FHBusiCallBack;

final class DelegatingCallBack implements FHBusiCallBack {

    final AdviserRequests requests;
    final FHBusiCallBack callBack;

    DelegatingCallBack(AdviserRequests requests, FHBusiCallBack callBack) {
        this.requests = requests;
        this.callBack = callBack;
    }

    @Override
    public final void onError(String message) {
        AdviserRequests.notifyError(this.callBack, message);
    }

    @Override
    public final void onSuccess(String result) {
        // A null wrapped callback means the success result is dropped without any error.
        if (callBack != null) {
            callBack.onSuccess(result);
        }

    }
}
