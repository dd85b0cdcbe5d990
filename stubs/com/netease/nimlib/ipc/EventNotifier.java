/* Stand-in for the NetEase IM SDK's EventNotifier: hands an event to the app process's observers of that name; no app-side observer is registered in this build, so the event is logged. */
package com.netease.nimlib.ipc;

import com.netease.nimlib.log.impl.wrapper.NimLog;

public final class EventNotifier {

    private EventNotifier() {
    }

    public static void post(String name, Object event) {
        NimLog.info("EventNotifier", name);
    }
}
