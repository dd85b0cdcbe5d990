/*
 * Handles the result of creating the RTC room. On success it tells the server the business hall
 * has started, then arms the customer-join timeout and gives the session id to the caller. While
 * connected, errors pass through unchanged; otherwise they become a network message. A customer
 * hang-up stops the chain before the start request.
 */
package com.altevan.adviser.manager;

import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.utils.FHPEEvent;

import java.util.Map;

final class JoinRoomCallBack implements FHBusiCallBack {
    final BankTellerManager manager;
    final FHBusiCallBack callback;
    final OpenInfo info;

    JoinRoomCallBack(BankTellerManager manager, FHBusiCallBack callback, OpenInfo info) {
        this.manager = manager;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onError(String error) {

        if (!FHTellerParams.isConnected()) {
            BankTellerManager.notifyError(callback, "网络异常，房间创建失败");
            return;
        }

        BankTellerManager.notifyError(callback, error);
    }

    @Override
    public void onSuccess(String data) {
        if (manager.state.customerHungUp) {
            BankTellerManager.notifyError(callback, "客户已挂断，会话结束");
            return;
        }

        FHBusiCallBack startCallback = new FHBusiCallBack() {
            @Override
            public void onError(String tip) {
                BankTellerManager.notifyError(callback, tip);
            }

            @Override
            public void onSuccess(String data) {
                // The token is the current time in milliseconds; BankTellerManager.asyEvent
                // compares it with manager.joinToken after sleeping, so only the latest armed
                // timer can raise the timeout.
                manager.joinToken = System.currentTimeMillis() + "";
                //开始客户进房超时计时
                FHPEEvent.postAsy("fh_adviser_custJoinTimeOut", manager.joinToken);

                BankTellerManager.notifySuccess(callback, info.getSessionid());
            }
        };
        Map params = FHParams.getParams();
        params.put("sessionid", "" + AdviserSession.getInstance().sessionId);
        // Channel id 0 is sent at start; the real channel id is reported through TELLER_JOIN once
        // the customer joins.
        params.put("channelid", "0");
        FHParams.postSafeNew(ApiPaths.BUSIHALL_START, params, startCallback);
    }
}
