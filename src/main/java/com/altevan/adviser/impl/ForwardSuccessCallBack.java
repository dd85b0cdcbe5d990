/*
 * Adapts FHBusiCallBack for a two-step request. Errors go to AdviserRequests.notifyError with the
 * caller's callback. A success result is not given to the caller directly. It goes, with the
 * stored requests and user info, to AdviserRequests.onKeyInfoLoaded.
 */
package com.altevan.adviser.impl;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHUInfo;

final class ForwardSuccessCallBack implements FHBusiCallBack {

    final AdviserRequests requests;
    final FHUInfo info;
    final FHBusiCallBack callBack;

    ForwardSuccessCallBack(AdviserRequests requests, FHUInfo info, FHBusiCallBack callBack) {
        this.requests = requests;
        this.info = info;
        this.callBack = callBack;
    }

    @Override
    public final void onError(String message) {
        AdviserRequests.notifyError(this.callBack, message);
    }

    @Override
    public final void onSuccess(String result) {
        // The raw result string is passed along with info and the caller's callback, so the caller
        // only hears from onKeyInfoLoaded.
        AdviserRequests.onKeyInfoLoaded(this.requests, result, this.info, this.callBack);
    }

}
