/* Stand-in for the NetEase IM SDK's obfuscated message notifier (j.b): posts missed-call messages to the message observers. */
package com.netease.nimlib.j;

import com.netease.nimlib.ipc.EventNotifier;
import com.netease.nimlib.q.a;

import java.util.ArrayList;

public final class b {

    private b() {
    }

    public static void b(ArrayList<a> messages) {
        EventNotifier.post("MsgServiceObserve/observeReceiveMessage", messages);
    }
}
