/*
 * Turns incoming push JSON into NotifierInfo records and drops messages already seen. New messages
 * are broadcast within this process. The class also saves and restores the connection host, port
 * and protocol version through PushPrefStore, and builds the app and device fields of a request
 * JSON. parseNotifierInfo produces the records that processMsg consumes. saveConfig and loadConfig
 * share three string keys in the push_pref store, so a key renamed in one must be renamed in the
 * other. Errors while building the request are logged, and the caller gets back whatever keys were
 * already filled in.
 */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.MsgRecordStore;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushAddrData;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.log.LogUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 数据辅助类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-rome-pushsdk")
public class DataHelper {
    private static final String TAG = LogUtil.makeLogTag(DataHelper.class);

    private Context context;
    public DataHelper(Context context) {
        this.context = context;
    }

    /**
     * 解析消息
     */
    public static NotifierInfo parseNotifierInfo(JSONObject msgInfo) {
        NotifierInfo notifierInfo = new NotifierInfo();
        // optString yields an empty string rather than null when "k" or "bData" is absent, so the
        // returned record always has non-null key and data.
        String msgKey = msgInfo.optString("k");
        notifierInfo.setMsgKey(msgKey);
        logInfo("handlePushMsg msgKey=" + msgKey);

        String msgData = msgInfo.optString("bData");
        logInfo("handlePushMsg msgData=" + msgData);
        notifierInfo.setMsgData(msgData);
        return notifierInfo;
    }

    /**
     * 处理消息
     */
    public final void processMsg(NotifierInfo notifierInfo, String action) {
        // A fresh store is made per call, and the message is checked by two separate lookups; only
        // when neither reports it is it recorded and broadcast.
        MsgRecordStore msgRecordStore = new MsgRecordStore(context);

        String msgK = notifierInfo.getMsgKey();
        logInfo("process msg with k:" + msgK + " with action:" + action);
        boolean result = msgRecordStore.isContainMsg2(notifierInfo);
        boolean result2 = msgRecordStore.isContainMsgShared(notifierInfo);
        logInfo("msgK  " + msgK + " isContain result:" + result + " isContain2 result:" + result2);
        if (!result && !result2) {
            // The record is saved before the broadcast goes out. A message either lookup reports
            // is dropped, leaving only the log line above.
            msgRecordStore.saveMsgRecord(notifierInfo);
            Intent it = new Intent(action);
            Bundle bundle = new Bundle();
            bundle.putParcelable("notifier_parcelable", notifierInfo);
            it.putExtras(bundle);
            // LocalBroadcastManager reaches only receivers registered in this process, which read
            // the record back under the "notifier_parcelable" key.
            LocalBroadcastManager.getInstance(context).sendBroadcast(it);
            logInfo("showMsgDetail() sendBroadcast! action:" + action + " msg " + msgK
                    + " will send to NotificationReceiver");
        }
    }

    /**
     * 存储域名、端口
     */
    public final void saveConfig(PushAddrData addrData) {
        PushPrefStore store = PushPrefStore.getInstance(context);
        store.putString2("XMPP_HOST", addrData.host);
        // Port and protocol version are stored as decimal strings; loadConfig parses them back
        // with Integer.valueOf.
        store.putString2("XMPP_PORT", String.valueOf(addrData.port));
        store.putString2("PROTOCOL_VERSION", String.valueOf(addrData.protocolVersion));
    }

    /**
     * 读取域名、端口
     */
    public final PushAddrData loadConfig() {
        // Any key missing or empty in the store leaves the matching PushAddrData field at its
        // default value.
        PushAddrData addrData = new PushAddrData();
        PushPrefStore store = PushPrefStore.getInstance(context);
        String host = store.getString2("XMPP_HOST");
        if (host != null && host.length() > 0) {
            addrData.host = host;
        }

        String port = store.getString2("XMPP_PORT");
        if (port != null && port.length() > 0) {
            // A stored value that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, which is not caught in this method.
            addrData.port = Integer.valueOf(port);
        }

        String protocolVersion = store.getString2("PROTOCOL_VERSION");
        if (protocolVersion != null && protocolVersion.length() > 0) {
            addrData.protocolVersion = Integer.valueOf(protocolVersion);
        }

        LogUtil.d(TAG, "domain:" + addrData.host + ", port:" + addrData.port
                + ", protoVersion:" + addrData.protocolVersion);
        return addrData;
    }

    /**
     * 构建请求参数
     */
    public final JSONObject buildRequestObj() {
        JSONObject requestData = new JSONObject();
        String osType = "ANDROID";
        Log.e("push_debug","getRequestObj:=====1 ");
        DeviceInfo info = DeviceInfo.getInstance(context);
        Log.e("push_debug","getRequestObj:=====2 ");

        // An exception anywhere in this block stops further puts. The object returned then holds
        // only the keys added before the failure.
        try {
            PushAppInfo appInfo = new PushAppInfo(context);
            String appToken = appInfo.getAppToken();
            requestData.put("adToken", appToken);

            String appKey = appInfo.getAppKey();
            requestData.put("appKey", appKey);

            String appId = appInfo.getAppId();
            requestData.put("appId", appId);

            String packageName = info.getPackageName();
            requestData.put("packageName", packageName);

            String appVer = info.getAppVersion();
            requestData.put("appVersion", appVer);

            String clientId = info.getClientId();
            requestData.put("clientId", clientId);

            requestData.put("osType", osType);

            String osVer = Build.VERSION.RELEASE;
            requestData.put("osVersion", osVer);

            String model = Build.MODEL;
            requestData.put("model", model);

            Log.e("push_debug","getRequestObj:=====3 ");
            String manufacturer = "";
            try {
                // MANUFACTURER is read through reflection; any failure is logged and leaves the
                // field as the empty string set above, so the key is still present.
                Field mField = Build.class.getDeclaredField("MANUFACTURER");
                mField.setAccessible(true);
                Object oManufacturer = mField.get(Build.class);
                manufacturer = oManufacturer.toString();
            } catch (Exception e) {
                LogUtil.e(e);
            }
            requestData.put("manufacturer", manufacturer);

            Log.e("push_debug","getRequestObj:=====4 ");
            requestData.put("connectType", NetworkUtil.getConnectType(context));

            requestData.put("pushVersion", ConnectionConfig.getPushVersion());
            logInfo("getRequestObj() requestData=" + requestData.toString());

        } catch (Exception e) {
            LogUtil.e(e);
        }

        return requestData;
    }

    /**
     * Prefixes every message with "DataHelper " so these lines can be told apart in the shared
     * log.
     */
    private static void logInfo(String info) {
        LogUtil.d("DataHelper " + info);
    }
}
