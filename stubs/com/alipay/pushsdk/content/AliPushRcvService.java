/* Stand-in for mPaaS push SDK's receiver service base: turns the SDK's Intents (device token, third-party token, message) into the handleAction* calls that the app's subclass implements. */
package com.alipay.pushsdk.content;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.ui.MpNotificationManager;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.List;

public abstract class AliPushRcvService extends OreoServiceUnlimitedIntentService {
    private static final String TAG = LogUtil.makeLogTag(AliPushRcvService.class);

    public AliPushRcvService() {
        super("AliPushRcvService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.d(TAG, "onHandleIntent action=" + action);
        if (action.endsWith(".push.action.REGISTRATION_ID")) {
            String thirdToken = intent.getStringExtra("push_thirdpartytoken");
            if (!TextUtils.isEmpty(thirdToken)) {
                handleActionThirdId(thirdToken, intent.getIntExtra("push_thirdchannel", 0));
            } else {
                handleActionId(intent.getStringExtra("push_adtoken"));
            }
        } else if (action.endsWith(".push.action.MESSAGE_RECEIVED")) {
            String msgKey = intent.getStringExtra("push_msgkey");
            String msgData = intent.getStringExtra("push_msgdata");
            if (intent.getBooleanExtra("push_tag_clicked", false)) {
                MPPushMsg msg = MPPushMsg.create(msgData, msgKey);
                AliPushRcvServiceReporter.reportPushOpen(msg);
                PushUtil.openUrl(this, msg);
                return;
            }
            if (useDefaultNotification(msgKey, msgData)) {
                MpNotificationManager.getInstance().handleRawMessage(this, msgKey, msgData);
            }
            handleActionReceived(msgKey, msgData, isForeground());
        }
    }

    private boolean isForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    protected abstract void handleActionId(String deviceId);

    protected abstract void handleActionReceived(String msgKey, String msgContent, boolean isForeground);

    protected abstract void handleActionThirdId(String deviceId, int channel);

    /** Whether the SDK shows its own notification for the message; the default is yes. */
    protected boolean useDefaultNotification(String msgKey, String msgContent) {
        return true;
    }
}
