/* Stand-in for the NetEase IM SDK's obfuscated join request (avchat.a.b.a.e): whether it was aborted. */
package com.netease.nimlib.avchat.a.b.a;

public class e {
    private boolean aborted;

    public boolean e() { return aborted; }
}
