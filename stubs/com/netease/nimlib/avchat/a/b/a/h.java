/* Stand-in for the NetEase IM SDK's obfuscated call request (avchat.a.b.a.h): callees, call type, notify options and whether it was aborted. */
package com.netease.nimlib.avchat.a.b.a;

import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.ArrayList;
import java.util.List;

public class h {
    private final List<String> callees = new ArrayList<>();
    private int type;
    private AVChatNotifyOption notifyOption;
    private boolean aborted;

    public List<String> d() { return callees; }

    public int e() { return type; }

    public AVChatNotifyOption f() { return notifyOption; }

    public boolean h() { return aborted; }
}
