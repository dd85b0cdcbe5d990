/*
 * Second step of the teller state change used after re-login: errors go straight to the wrapped
 * callback, while success triggers changeTellerState(1), and only that call's outcome reaches the
 * callback.
 */
package com.altevan.adviser.manager;

import com.altevan.FHLiveTeller;
import com.altevan.fhcommon.FHBusiCallBack;

// 设置座席状态回调
final class ChangeStateCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final FHBusiCallBack callback;

    ChangeStateCallback(TellerCallManager manager, FHBusiCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMsg) {
        TellerCallManager.notifyError(this.callback, errorMsg);
    }

    @Override
    public void onSuccess(String data) {
        // The result of the first state change is discarded; the caller hears success only once
        // state 1 is set.
        FHLiveTeller.getInstance().changeTellerState(1, new FHBusiCallBack() {
            @Override
            public void onError(String errorMsg) {
                TellerCallManager.notifyError(callback, errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                TellerCallManager.notifySuccess(callback, data);
            }
        });
    }
}
