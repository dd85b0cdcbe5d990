/* Stand-in for the NetEase IM SDK's obfuscated observer notifier (j.a): posts an event under an observer's name. */
package com.netease.nimlib.j;

import com.netease.nimlib.ipc.EventNotifier;

public final class a_2 {

    private a_2() {
    }

    public static void a(String name, Object event) {
        EventNotifier.post(name, event);
    }
}
