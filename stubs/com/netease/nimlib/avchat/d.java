/* Stand-in for the NetEase IM SDK's obfuscated call-record cache (avchat.d): the records of calls seen in this run, by call id. */
package com.netease.nimlib.avchat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class d {

    static final Map<Long, i> records = new ConcurrentHashMap<>();

    private d() {
    }

    public static i a(long chatId) {
        return records.get(chatId);
    }
}
