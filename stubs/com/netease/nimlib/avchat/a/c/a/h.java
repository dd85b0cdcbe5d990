/* Stand-in for the NetEase IM SDK's obfuscated join response (avchat.a.c.a.h): time, call id, account uids, push text, extra and the joined channel name. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

import java.util.Map;

public class h extends a_2 {
    protected long time;
    protected long chatId;
    protected Map<String, Long> accountUids;
    protected String pushContent;
    protected String extra;
    protected String channelName;

    public long a() { return time; }

    public long b() { return chatId; }

    public Map<String, Long> c() { return accountUids; }

    public String d() { return pushContent; }

    public String e() { return extra; }

    public String f() { return channelName; }
}
