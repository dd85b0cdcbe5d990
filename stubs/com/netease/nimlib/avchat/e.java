/* Stand-in for the NetEase IM SDK's obfuscated call-record keeper (avchat.e): stores call records, ends finished ones and hands incoming calls on. */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.impl.wrapper.NimLog;

public final class e {

    private e() {
    }

    /** Stores or updates a record; unread marks it as one the user has not seen (a missed or rejected call). */
    public static void a(i record, boolean unread) {
        d.records.put(record.b(), record);
        NimLog.info("AVChatRecord", "record " + record.b() + " state " + record.getState() + (unread ? " unread" : ""));
    }

    /** Stores a record that has ended. */
    public static void a(i record) {
        d.records.put(record.b(), record);
    }

    /** Drops a finished call from the cache. */
    public static void b(i record) {
        d.records.remove(record.b());
    }

    /** An incoming call for the app; no app-side observer is registered in this build, so it is logged. */
    public static void a(c incoming) {
        NimLog.info("AVChatRecord", "incoming call " + incoming.getChatId());
    }
}
