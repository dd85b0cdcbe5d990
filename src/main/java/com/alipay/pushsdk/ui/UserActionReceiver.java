/*
 * Handles the broadcasts fired from push notifications. A tap reports the open and then opens the
 * message's URL; a dismissal reports the ignore. The message is read back from the extra that
 * ActionIntents stored.
 */
package com.alipay.pushsdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.content.AliPushRcvServiceReporter;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.PushUtil;

/**
 * 推送消息点击与忽略事件
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class UserActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null if the intent carries no message under this key; the value is passed on unchanged
        // to the reporter and to openUrl.
        MPPushMsg pushMsg = intent.getParcelableExtra("mp_push_msg");

        if ("mpaas.push.action.MESSAGE_CLICKED".equals(action)) {
            AliPushRcvServiceReporter.reportPushOpen(pushMsg);

            PushUtil.openUrl(context, pushMsg);

        }

        if ("mpaas.push.action.MESSAGE_IGNORED".equals(action)) {
            AliPushRcvServiceReporter.reportPushIgnored(pushMsg);
        }
    }
}
