/* Stand-in for mPaaS push SDK's user binding call. Binding is done by the push server, which is not here: bind and unBind log and return false. */
package com.alipay.pushsdk.rpc;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;

public class BIND {
    public boolean bind(Context context, String userId, String token) {
        LogUtil.w("mPush.BIND", "bind " + userId + ": push server not available");
        return false;
    }

    public boolean unBind(Context context, String userId, String token) {
        LogUtil.w("mPush.BIND", "unBind " + userId + ": push server not available");
        return false;
    }
}
