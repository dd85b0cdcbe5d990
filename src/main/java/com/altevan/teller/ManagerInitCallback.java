/*
 * First step of opening the adviser manager: on success it opens CustomerAdviserManager with the
 * stored context and open parameters. ManagerReleaseCallback then reports the outcome.
 */
package com.altevan.teller;

import android.content.Context;

import com.altevan.adviser.manager.CustomerAdviserManager;
import com.altevan.fhcommon.FHBusiCallBack;

final class ManagerInitCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final String openParams;
    final FHBusiCallBack callback;
    final Context context;

    ManagerInitCallback(LiveSessionClient tellerClient, Context context, String string, FHBusiCallBack callback) {
        this.client = tellerClient;
        this.context = context;
        this.openParams = string;
        this.callback = callback;
    }

    @Override
    public final void onError(String string) {
        // Client state is reset before the error is reported, so the caller sees a client that can
        // be reused.
        this.client.resetState();
        this.client.onErrorBack(this.callback, string);
    }

    @Override
    public final void onSuccess(String string) {
        CustomerAdviserManager.getInstance().open(this.context, this.openParams, new ManagerReleaseCallback(this));
    }
}
