/*
 * After a logout succeeds, logs the teller back in with the current call's uid on the default IM
 * channel, then sets teller state 2 and hands over to ChangeStateCallback, which sets state 1.
 */
package com.altevan.adviser.manager;

import com.altevan.FHLiveTeller;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;

// 注销登录回调，登录回调，切换座席回调
final class LogoutLoginCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final FHBusiCallBack callback;

    LogoutLoginCallback(TellerCallManager manager, FHBusiCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMsg) {
        TellerCallManager.notifyError(this.callback, errorMsg);
    }

    @Override
    public void onSuccess(String data) {
        // manager.currentCall must be set before this runs, because its uid is read here; any
        // error along the chain goes to the wrapped callback.
        FHLiveTeller.getInstance().login(this.manager.currentCall.getUid(), ImChannelState.getInstance().defaultChannel, new FHBusiCallBack() {
            @Override
            public void onError(String errorMsg) {
                TellerCallManager.notifyError(callback, errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                FHLiveTeller.getInstance().changeTellerState(2, new ChangeStateCallback(manager, callback));
            }
        });
    }
}
