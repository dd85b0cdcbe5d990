/* Stand-in for the NetEase IM SDK's obfuscated incoming-call notice (avchat.a.c.a.b): caller text, caller account, call type, call id, time, time tag, account uids, extra and a flag. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

import java.util.Map;

public class b extends a_2 {
    protected String pushContent;
    protected String account;
    protected int type;
    protected long chatId;
    protected long time;
    protected long timeTag;
    protected Map<String, Long> accountUids;
    protected String extra;
    protected boolean flag;

    public String a() { return pushContent; }

    public String b() { return account; }

    public int c() { return type; }

    public long d() { return chatId; }

    public long e() { return time; }

    public long f() { return timeTag; }

    public Map<String, Long> g() { return accountUids; }

    public String h() { return extra; }

    public boolean i() { return flag; }
}
