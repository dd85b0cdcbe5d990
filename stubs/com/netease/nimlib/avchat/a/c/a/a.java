/* Stand-in for the NetEase IM SDK's obfuscated account-mapping notice (avchat.a.c.a.a): accounts and their uids. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

import java.util.HashMap;
import java.util.Map;

public class a extends a_2 {
    protected Map<String, Long> accountUids = new HashMap<>();

    public Map<String, Long> a() { return accountUids; }
}
