/* Stand-in for mPaaS's lite-process IPC server side: request handlers by business name, in this process. */
package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class IpcMsgServer {
    private static final ConcurrentHashMap<String, Handler> sReqHandlers = new ConcurrentHashMap<>();

    public static void registerReqBizHandler(String biz, Handler handler) {
        sReqHandlers.put(biz, handler);
    }

    static Handler getReqBizHandler(String biz) {
        return sReqHandlers.get(biz);
    }

    public static void reply(Messenger replyTo, String biz, Message msg) {
        if (replyTo == null) {
            return;
        }
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            Log.w("IpcMsgServer", "reply " + biz, e);
        }
    }
}
