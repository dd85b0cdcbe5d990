/*
 * Handles the session-info fetch: on success the returned JSON goes to TellerCallManager.open
 * together with the context and callback, which parses it and starts the room setup.
 */
package com.altevan.adviser.manager;

import android.content.Context;

import com.altevan.adviser.FHTellerParams;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.fhcommon.FHBusiCallBack;

// 拉取会话信息
public final class OpenSessionCallback implements FHBusiCallBack {
    final TellerCallManager manager;
    final Context context;
    final FHBusiCallBack callback;

    public OpenSessionCallback(TellerCallManager manager, Context context, FHBusiCallBack callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMsg) {
        // A connected network with a message containing a parenthesis is reported as missing
        // session info; any other failure becomes a fixed network-failure message.
        if (FHTellerParams.isConnected() && errorMsg.contains("(")) {
            TellerCallManager.notifyError(this.callback, FHStringParams.fh_no_session_info);
            return;
        }

        TellerCallManager.notifyError(this.callback, "网络异常，会话创建失败");
    }

    @Override
    public void onSuccess(String data) {
        this.manager.open(this.context, data, this.callback);
    }
}
