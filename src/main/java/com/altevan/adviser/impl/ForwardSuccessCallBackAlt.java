/*
 * Same behavior as ForwardSuccessCallBack. Errors are reported through
 * AdviserRequests.notifyError. A success result, with the stored requests and user info, goes to
 * AdviserRequests.onKeyInfoLoaded instead of the caller's callback.
 */
package com.altevan.adviser.impl;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHUInfo;

final class ForwardSuccessCallBackAlt implements FHBusiCallBack {

    final AdviserRequests requests;
    final FHUInfo info;
    final FHBusiCallBack callBack;

    ForwardSuccessCallBackAlt(AdviserRequests requests, FHUInfo info, FHBusiCallBack callBack) {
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
        // The caller's callback is passed on rather than invoked here, so onKeyInfoLoaded controls
        // what reaches it.
        AdviserRequests.onKeyInfoLoaded(this.requests, result, this.info, this.callBack);
    }

}
