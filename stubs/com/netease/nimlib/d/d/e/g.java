/* Stand-in for the NetEase IM SDK's obfuscated list response (d.d.e.g): a response carrying a list of records. */
package com.netease.nimlib.d.d.e;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.o.d.b.c;

import java.util.ArrayList;
import java.util.List;

public class g extends a_2 {
    protected List<c> records = new ArrayList<>();

    public List<c> a() {
        return records;
    }
}
