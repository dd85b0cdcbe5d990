/* Stand-in for mPaaS's lite-process IPC client side: messages go to the request handler registered in this process. */
package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class IpcMsgClient {
    private static final ConcurrentHashMap<String, Handler> sRspHandlers = new ConcurrentHashMap<>();

    public static void registerRspBizHandler(String biz, Handler handler) {
        sRspHandlers.put(biz, handler);
    }

    /** Delivers msg to the biz's request handler; replies go to the biz's response handler. */
    public static void send(String biz, Message msg) {
        Handler server = IpcMsgServer.getReqBizHandler(biz);
        if (server == null) {
            Log.w("IpcMsgClient", "no request handler for " + biz);
            return;
        }
        Handler rsp = sRspHandlers.get(biz);
        if (rsp != null && msg.replyTo == null) {
            msg.replyTo = new Messenger(rsp);
        }
        Message copy = Message.obtain(msg);
        copy.setTarget(server);
        copy.sendToTarget();
    }
}
