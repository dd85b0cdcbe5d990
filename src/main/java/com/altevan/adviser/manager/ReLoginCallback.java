/*
 * Final step of the re-login chain. On success it repeats login with the original session id,
 * context and callback; on failure it reports to that callback.
 */
package com.altevan.adviser.manager;

import com.altevan.fhcommon.FHBusiCallBack;

class ReLoginCallback implements FHBusiCallBack {
    private final ConnectCallback outer;

    ReLoginCallback(ConnectCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onError(String msg) {
        BaseAdviserManager.notifyError(outer.back, msg);
    }

    @Override
    public void onSuccess(String response) {
        outer.outer.login(outer.sessionId, outer.context, outer.back);
    }
}
