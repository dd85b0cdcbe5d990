/* Stand-in for mPaaS push SDK's app info: the device token kept in SharedPreferences, app id and key from the manifest's meta-data. */
package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.PushPrefStore;
import com.alipay.pushsdk.util.PushUtil;

public class PushAppInfo {
    private final Context context;

    public PushAppInfo(Context context) {
        this.context = context;
    }

    public String getAppToken() {
        return PushPrefStore.getInstance(context).getString2("APP_TOKEN");
    }

    public void setAppToken(String token) {
        PushPrefStore.getInstance(context).putString2("APP_TOKEN", token);
    }

    public String getAppKey() {
        return PushUtil.getMetaData(context, "rome.push.appkey");
    }

    public String getAppId() {
        return PushUtil.getMetaData(context, "rome.push.appid");
    }
}
