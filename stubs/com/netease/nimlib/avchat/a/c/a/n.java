/* Stand-in for the NetEase IM SDK's obfuscated call response (avchat.a.c.a.n): the new call's time, id, peer, time tag, account uids, extra and push text. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

import java.util.Map;

public class n extends a_2 {
    protected long time;
    protected long chatId;
    protected String account;
    protected long timeTag;
    protected Map<String, Long> accountUids;
    protected String extra;
    protected String pushContent;

    public long a() { return time; }

    public long b() { return chatId; }

    public String c() { return account; }

    public long d() { return timeTag; }

    public Map<String, Long> e() { return accountUids; }

    public String f() { return extra; }

    public String g() { return pushContent; }
}
