/* Stand-in for mPaaS push SDK's open/ignore reporting. There is no push server to report to: the event is logged. */
package com.alipay.pushsdk.content;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.log.LogUtil;

public final class AliPushRcvServiceReporter {
    public static void reportPushOpen(MPPushMsg msg) {
        LogUtil.d("mPush.Reporter", "push opened, not reported (no push server): " + msg);
    }

    public static void reportPushIgnored(MPPushMsg msg) {
        LogUtil.d("mPush.Reporter", "push ignored, not reported (no push server): " + msg);
    }
}
