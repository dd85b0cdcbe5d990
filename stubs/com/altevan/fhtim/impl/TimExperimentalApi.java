/* Stand-in for the newer IMSDK's V2TIMManager.callExperimentalAPI, which IMSDK 5.1.62 lacks: no experimental call (such as a custom IM server) can be made, so each one is refused. */
package com.altevan.fhtim.impl;

import com.tencent.imsdk.BaseConstants;
import com.tencent.imsdk.v2.V2TIMValueCallback;

final class TimExperimentalApi {

    private TimExperimentalApi() {
    }

    /**
     * Every call fails here with ERR_INVALID_PARAMETERS, unlike IMSDK's callExperimentalAPI, which
     * runs the named API.
     */
    static void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        if (callback != null) {
            callback.onError(BaseConstants.ERR_INVALID_PARAMETERS, "experimental API not supported: " + api);
        }
    }
}
