/*
 * Opens the device's SMS app with the shared text already filled in, and records the launch or its
 * failure as a share behaviour event. A single instance is created lazily. Its constructor
 * registers two broadcast receivers on the application context, one for each custom action string.
 * share hands all work to sendSmsBySystemUI, which builds the intent, finds the default SMS
 * package and starts the activity through the micro-application context. MyServiceReceiver turns
 * the result code of a send-action broadcast into onComplete or onException on
 * mShareActionListener.
 */
package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.shareassist.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ShareService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享到短信
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class SmsApi {

    /**
     * Held statically so every getInstance call returns the same object, and the constructor's
     * receiver registration happens only once.
     */
    private static SmsApi sInstance;

    private BroadcastReceiver mSendReceiver;

    private BroadcastReceiver mDeliveredReceiver;

    /**
     * Read only by MyServiceReceiver; while it is null, send results from broadcasts are dropped.
     */
    private ShareService.ShareActionListener mShareActionListener;

    /**
     * A broadcast reaches MyServiceReceiver only if its action equals one of these two strings
     * exactly.
     */
    private static final String SMS_SEND_ACTION   = "com.mpaas.share.SMS_SEND_ACTON";
    private static final String SMS_DELIVERED_ACTION = "com.mpaas.share.SMS_DELIVERED_ACTION";

    /**
     * Synchronized so that two threads making the first call cannot create two instances, which
     * would register the receivers twice.
     */
    public static synchronized SmsApi getInstance() {
        if (sInstance == null)
            sInstance = new SmsApi();
        return sInstance;
    }

    private SmsApi() {
        register();
    }

    /**
     * Always uses the system SMS screen. The callback receives onComplete(2) once the SMS app has
     * been launched, not when a message is actually sent.
     */
    public void share(Context activity, MicroApplication microApplication, ShareContent shareContent, ShareService.ShareActionListener callback, String appId, boolean isUseSystemUI) {
        sendSmsBySystemUI(activity, microApplication, shareContent, callback, appId);
    }

    private void sendSmsBySystemUI(Context activity, MicroApplication microApplication, ShareContent shareContent, ShareService.ShareActionListener callback, String appId) {
        LoggerUtils.shareLog(2, appId);
        Uri uri = Uri.parse("mms://");
        Intent intent = new Intent(Intent.ACTION_SEND, uri);
        // NEW_TASK is required because the Context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message is the content, then a space and the URL; for example, content "Hi" with url
        // "u" gives "Hi u", and a null content with url "u" gives " u".
        String msg = "";
        if (shareContent.getContent() != null) {
            msg = msg + shareContent.getContent();
        }
        if (shareContent.getUrl() != null) {
            msg = msg + " ";
            msg = msg + shareContent.getUrl();
        }

        // The text is empty only when there is no URL and the content is null or empty. In that
        // case only a trace line is written, with no launch and no callback.
        if (TextUtils.isEmpty(msg)) {
            LoggerFactory.getTraceLogger().info("share", "msg is empty!");
        } else {
            int sdkVersion = Build.VERSION.SDK_INT;
            // Fallback package, kept when the reflective lookup below throws.
            String smsPackageName = "com.android.mms";
            try {
                // Calls Telephony.Sms.getDefaultSmsPackage(Context) through reflection. Any
                // Throwable is swallowed and leaves the fallback in place. If the call returns
                // null, setPackage(null) leaves the intent without a package restriction.
                Class<?> clz = Class.forName("android.provider.Telephony$Sms");
                Method method = clz.getDeclaredMethod("getDefaultSmsPackage", Context.class);
                smsPackageName = (String)method.invoke(null, new Object[]{activity});
            }catch (Throwable e){

            }

            intent.setPackage(smsPackageName);
            // The text goes under both EXTRA_TEXT and sms_body, so the SMS app finds it whichever
            // of the two keys it reads.
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.putExtra("sms_body", msg);
            // Intent.setType clears the data URI set in the constructor, so the activity is
            // resolved by action, package and MIME type alone.
            intent.setType("text/plain");

            // The event is built before the launch so that both outcomes share the same
            // parameters; extParams is filled only on the failure path.
            Behavor behavor = new Behavor();
            behavor.setParam1("sms");
            behavor.setParam2(shareContent.getContentType());
            behavor.setBehaviourPro(BizType.SHARE.getDesc());
            Map<String, String> extParams = new HashMap<String, String>();
            behavor.setExtParam(extParams);

            try {
                PackageManager packageManager = activity.getPackageManager();
                // If no activity can handle the intent, nothing is launched, logged or reported to
                // the callback.
                if (intent.resolveActivity(packageManager) != null) {
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().startExtActivity(microApplication, intent);
                    // Share_Success update behavor
                    behavor.setSeedID("Share_Success");
                    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                    if(callback != null)
                        callback.onComplete(2);
                }
            } catch (ActivityNotFoundException e) {
                // start this Activity failure, Share_Failure update behavor
                behavor.setSeedID("Share_Failure");
                // On failure, error code 1003 is logged, but the callback is not notified.
                extParams.put("errorCode", "1003");
                extParams.put("errorMsg", "未知错误");
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
            }
        }
    }

    /**
     * Registered on the application context rather than the caller's context; each action gets its
     * own receiver instance.
     */
    private void register() {
        IntentFilter mFilter01;
        mFilter01 = new IntentFilter(SMS_SEND_ACTION);
        mSendReceiver = new MyServiceReceiver();
        LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(mSendReceiver, mFilter01);

        IntentFilter mFilter011;
        mFilter011 = new IntentFilter(SMS_DELIVERED_ACTION);
        mDeliveredReceiver = new MyServiceReceiver();
        LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(mDeliveredReceiver, mFilter011);
    }

    private void unregister(){
        // Unregisters only when both receivers exist.
        if((mSendReceiver != null) && (mDeliveredReceiver != null)){
            LauncherApplicationAgent.getInstance().getApplicationContext().unregisterReceiver(mSendReceiver);
            LauncherApplicationAgent.getInstance().getApplicationContext().unregisterReceiver(mDeliveredReceiver);
        }
    }

    /****************************
     *
     * listen send action
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
    public class MyServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                String ACTION = intent.getAction();
                // Activity.RESULT_OK counts as success. Any other code becomes a ShareException
                // with code 1003, and the raw code is included in the message.
                int REQUEST_CODE = getResultCode();
                // Delivered-action broadcasts also arrive here but match no branch, so they have
                // no effect.
                if (SMS_SEND_ACTION.equals(ACTION)) {

                    switch (REQUEST_CODE) {
                        case Activity.RESULT_OK:
                            if (mShareActionListener != null) {
                                // success
                                mShareActionListener.onComplete(2);
                            }
                            break;
                        default:
                            if (mShareActionListener != null) {
                                // the error in sending
                                mShareActionListener.onException(2, new ShareException("sms error code = "+REQUEST_CODE, 1003));
                            }
                            break;
                    }
                }
            }catch (Exception e){
                e.getStackTrace();
            }

        }
    }

}
