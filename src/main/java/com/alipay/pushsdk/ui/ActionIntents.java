/*
 * Builds the two broadcast intents attached to each posted push notification, one fired on tap and
 * one on dismissal. Both target UserActionReceiver explicitly inside this app's own package and
 * carry the message under the extra key the receiver reads back.
 */
package com.alipay.pushsdk.ui;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.MPPushMsg;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class ActionIntents {

    public static Intent createClickIntent(Context context, MPPushMsg pushMsg) {
        Intent clickIntent = new Intent(context, UserActionReceiver.class);
        // The action string is what UserActionReceiver compares to tell a click from a dismissal.
        clickIntent.setAction("mpaas.push.action.MESSAGE_CLICKED");
        clickIntent.setPackage(context.getPackageName());
        clickIntent.putExtra("mp_push_msg", pushMsg);
        return clickIntent;
    }

    public static Intent createIgnoredIntent(Context context, MPPushMsg pushMsg) {
        Intent clearIntent = new Intent(context, UserActionReceiver.class);
        clearIntent.setAction("mpaas.push.action.MESSAGE_IGNORED");
        clearIntent.setPackage(context.getPackageName());
        clearIntent.putExtra("mp_push_msg", pushMsg);
        return clearIntent;
    }
}
