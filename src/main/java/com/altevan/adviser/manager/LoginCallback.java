/*
 * Continues the re-login chain after logout. On success it logs in again with the uid and the IM
 * channel token, then changes the teller state to 2 and hands on to TellerStateCallback. Any
 * failure along the way goes to the callback it was given.
 */
package com.altevan.adviser.manager;

import com.altevan.FHLiveTeller;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;

class LoginCallback implements FHBusiCallBack {
    final String uid;
    final FHBusiCallBack back;
    private final BaseAdviserManager manager;

    LoginCallback(BaseAdviserManager manager, String uid, FHBusiCallBack back) {
        this.manager = manager;
        this.uid = uid;
        this.back = back;
    }

    @Override
    public void onError(String msg) {
        BaseAdviserManager.notifyError(back, msg);
    }

    @Override
    public void onSuccess(String response) {
        // The token is read when logout succeeds, not when this object is built.
        String token = ImChannelState.Config.getInstance().token;
        FHBusiCallBack busiCallBack = new FHBusiCallBack() {
            @Override
            public void onError(String msg) {
                BaseAdviserManager.notifyError(back, msg);
            }

            @Override
            public void onSuccess(String response) {
                BaseAdviserManager adviserManager = manager;
                FHBusiCallBack back = LoginCallback.this.back;
                FHLiveTeller.getInstance().changeTellerState(2, new TellerStateCallback(adviserManager, back));
            }
        };
        FHLiveTeller.getInstance().login(uid, token, busiCallBack);
    }
}
