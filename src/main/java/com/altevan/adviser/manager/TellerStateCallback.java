/*
 * Answers the change to teller state 2 in the re-login chain. On success it changes the state to 1
 * and reports that result to its callback, which is a ReLoginCallback when the chain starts in
 * ConnectCallback. Any failure is passed on unchanged.
 */
package com.altevan.adviser.manager;

import com.altevan.FHLiveTeller;
import com.altevan.fhcommon.FHBusiCallBack;

class TellerStateCallback implements FHBusiCallBack {
    final FHBusiCallBack back;
    private final BaseAdviserManager manager;

    TellerStateCallback(BaseAdviserManager manager, FHBusiCallBack back) {
        this.manager = manager;
        this.back = back;
    }

    @Override
    public void onError(String msg) {
        BaseAdviserManager.notifyError(back, msg);
    }

    @Override
    public void onSuccess(String response) {
        FHBusiCallBack callBack = new FHBusiCallBack() {
            @Override
            public void onError(String msg) {
                BaseAdviserManager.notifyError(back, msg);
            }

            @Override
            public void onSuccess(String response) {
                BaseAdviserManager.notifySuccess(back, response);
            }
        };
        FHLiveTeller.getInstance().changeTellerState(1, callBack);
    }
}
