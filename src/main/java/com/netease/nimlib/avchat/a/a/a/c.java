/*
 * Processes a synced call-record result. Each m entry that yields a non-null i is passed to e.a,
 * and Missed entries get further handling. The e(12) value of each such entry is collected. If any
 * values were collected, one request carrying them all is sent through e_2, with bytes 9 and 11
 * set on it.
 */
package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.m;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.i;
import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.d.d.e.g;
import com.netease.nimlib.d.e_2;
import com.netease.nimlib.q.h;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步通话记录结果处理
 */
public final class c extends i_2 {
    @Override
    public void a(a_2 result) {
        if (!result.n())
            return;
        g r = (m) result;
        // The list is sized to the entry count, but entries whose i.b(...) returns null add
        // nothing to it.
        List<Long> confirmList = new ArrayList<Long>(r.a().size());
        for (com.netease.nimlib.o.d.b.c item : r.a()) {
            i callInfo = i.b(item.c(10));

            if (callInfo != null) {
                // This flag is the inverse of the one in the read handler: true for every state
                // except Missed.
                e.a(callInfo, callInfo.getState() != AVChatRecordState.Missed);
                if (callInfo.getState() == AVChatRecordState.Missed) {
                    // The lookup key is callInfo.b() as a string. A hit is wrapped in a
                    // one-element list for com.netease.nimlib.j.b.b, and e.a(callInfo) runs for
                    // Missed records either way.
                    com.netease.nimlib.q.a missedCall = (com.netease.nimlib.q.a) h.a(String.valueOf(callInfo.b()));
                    if (missedCall != null) {
                        ArrayList<com.netease.nimlib.q.a> mcs = new ArrayList<com.netease.nimlib.q.a>();
                        mcs.add(missedCall);
                        com.netease.nimlib.j.b.b(mcs);
                    }
                    e.a(callInfo);
                }
                confirmList.add(item.e(12));
            }
        }

        if (!confirmList.isEmpty()) {
            com.netease.nimlib.d.c.d.a p_call_confirm = new com.netease.nimlib.d.c.d.a();
            p_call_confirm.a((byte) 9);
            p_call_confirm.b((byte) 11);
            p_call_confirm.a(confirmList);
            e_2.a().a(p_call_confirm, com.netease.nimlib.d.f.a.d);
        }
    }
}
