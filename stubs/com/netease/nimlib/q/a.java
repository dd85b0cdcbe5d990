/* Stand-in for the NetEase IM SDK's obfuscated stored message (q.a): a message kept in the local store. */
package com.netease.nimlib.q;

public class a {
    private final String uuid;

    public a(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
