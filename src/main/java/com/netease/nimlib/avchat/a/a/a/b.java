/*
 * Returns at once unless result.n() is true. It then builds an i from the l payload via i.b, calls
 * d() on it, and passes it to e.a. The flag is true only when the state is Missed.
 */
package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.l;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.i;
import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

/**
 * 读取通话记录结果处理
 */
public final class b extends i_2 {
    @Override
    public void a(a_2 result) {
        if (!result.n())
            return;
        l result2 = (l) result;
        i callInfo = i.b(result2.a().c(10));
        callInfo.d();
        e.a(callInfo, callInfo.getState() == AVChatRecordState.Missed);
    }
}
