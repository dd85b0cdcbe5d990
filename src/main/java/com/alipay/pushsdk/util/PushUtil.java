/*
 * Push helpers: reading manifest meta-data, checking the debuggable flag, opening a message's URL
 * in a VIEW activity, and handing a message to the app's own push service. openUrl first calls
 * resolveUrl, which on Huawei devices may insert a '#' into the URL at an index given in the
 * message params. The service intent's action, package and category are built from the app's
 * package name, and the intent is started through OreoServiceUnlimited.
 */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.OsTypeDetector;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-rome-pushsdk")
public class PushUtil {

    public static String getMetaData(Context context, String key) {
        String value = null;

        PackageManager packageManager;
        ApplicationInfo applicationInfo;

        packageManager = context.getApplicationContext().getPackageManager();

        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            // Strings come back as they are and Integer values as decimal text, so a meta-data
            // value of 42 returns "42". Other types go through Bundle.getString.
            Object aValue = applicationInfo.metaData.get(key);
            if (aValue != null) {
                if (aValue instanceof String) {
                    value = (String) aValue;
                } else if (aValue instanceof Integer) {
                    value = Integer.toString(((Integer) aValue).intValue());
                } else {
                    value = applicationInfo.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到应用信息时返回null
        }

        return value;
    }

    public static boolean isDebug(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 16384);

            // Returns true only when the FLAG_DEBUGGABLE bit is set; any exception while looking
            // up the package falls through to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch( Exception exception) {

        }

        return false;
    }

    /**
     * 打开网页
     */
    public static void openUrl(Context context, MPPushMsg msg) {

        try {
            Uri uri = Uri.parse(resolveUrl(context, msg));
            Intent it = new Intent(android.content.Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(uri);
            // Deep-link actions also carry the raw params string and the whole message as extras
            // for the receiving activity.
            if (msg.isActionDeepLink()) {
                it.putExtra("data", msg.getParams());
                it.putExtra("mp_push_msg", msg);
            }
            context.startActivity(it);
        } catch (Exception e){
            // A JSONException can only come from resolveUrl parsing params. Other exceptions, such
            // as a bad insert index or no matching activity, take the second branch.
            if (e instanceof JSONException) {
                LogUtil.e("deal huawei url json failed");
            } else {
                LogUtil.e("unable start activity due to wrong format uri", e);
            }
        }
    }

    /**
     * 根据不同的设备处理url
     */
    private static String resolveUrl(Context context, MPPushMsg msg) throws JSONException{
        String url;

        // 仅华为设备需要处理url
        if (OsTypeDetector.getOsType(context) != PushOsType.HUAWEI) {
            url = msg.getUrl();
        } else {
            url = msg.getUrl();
            String params = msg.getParams();
            if (!TextUtils.isEmpty(params)){
                JSONObject paramsJson = new JSONObject(params);
                int hw_url = paramsJson.optInt("hw_url");
                if (hw_url == 1){
                    int hw_index = paramsJson.optInt("hw_index");
                    StringBuilder sb = new StringBuilder(url);
                    sb.insert(hw_index, "#");
                    url = sb.toString();
                }
            }
        }
        return url;
    }

    public static void startPushMsgService(Context context, NotifierInfo msgData, boolean isClicked) {
        // Defaults isReportArrived to true.
        startPushMsgService(context, msgData, isClicked, true);
    }

    /**
     * 启动推送消息服务
     * @param isClicked 是否是用户点击推送消息通知
     * @param isReportArrived 是否要上报消息达到回执
     */
    public static void startPushMsgService(Context context, NotifierInfo msgData, boolean isClicked, boolean isReportArrived) {
        if (context == null) {
            LogUtil.e("context is null, startAliPushServiceReceived skipped.");
            return;
        }

        String packageName = context.getPackageName();
        Intent intent = new Intent();
        // For package "com.example" the action becomes "com.example.push.action.MESSAGE_RECEIVED".
        // setPackage confines delivery to this app.
        intent.setAction(packageName + ".push.action.MESSAGE_RECEIVED");
        intent.setPackage(packageName);
        intent.addCategory(packageName);
        intent.putExtra("push_msgkey", msgData.getMsgKey());
        intent.putExtra("push_msgdata", msgData.getMsgData());
        intent.putExtra("push_tag_clicked", isClicked);
        intent.putExtra("push_report_arrived", isReportArrived);

        OreoServiceUnlimited.startService(context, intent);
    }
}
