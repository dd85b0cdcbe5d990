/* Stand-in for the NetEase IM SDK's obfuscated request sender (d.e): sends requests that no one waits on to the IM server; there is no connection to it, so they go nowhere. */
package com.netease.nimlib.d;

import com.netease.nimlib.log.impl.wrapper.NimLog;

public final class e_2 {

    private static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }

    public void a(Object request) {
        a(request, com.netease.nimlib.d.f.a.d);
    }

    public void a(Object request, int priority) {
        NimLog.info("RequestSender", "no connection, " + request.getClass().getSimpleName() + " not sent");
    }
}
