/*
 * Chains a login after an earlier step succeeds. The earlier step's result is discarded, and the
 * client logs in with the uid, utype and token held in the CallData. The login's own error or
 * success is then sent to the original callback. An error from either step goes to that callback
 * unchanged.
 */
package com.altevan.teller;

import com.altevan.adviser.bean.CallData;
import com.altevan.fhcommon.FHBusiCallBack;

final class LoginThenCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final FHBusiCallBack callback;
    final CallData callData;

    LoginThenCallback(LiveSessionClient tellerClient, CallData data, FHBusiCallBack callback) {
        this.client = tellerClient;
        this.callData = data;
        this.callback = callback;
    }

    @Override
    public final void onError(String string) {
        this.client.onErrorBack(this.callback, string);
    }

    @Override
    public final void onSuccess(String string) {
        // The inner parameter named string hides the outer one, so each branch forwards the
        // login's own result.
        this.client.login(this.callData.getUid(), this.callData.getUtype(), this.callData.getToken(), new FHBusiCallBack() {
            @Override
            public final void onError(String string) {
                LoginThenCallback tellerClient = LoginThenCallback.this;
                tellerClient.client.onErrorBack(tellerClient.callback, string);
            }

            @Override
            public final void onSuccess(String string) {
                LoginThenCallback tellerClient = LoginThenCallback.this;
                tellerClient.client.onSuccessBack(tellerClient.callback, string);
            }
        });
    }
}
