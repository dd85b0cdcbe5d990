/* Stand-in for mPaaS push SDK's vendor detection: the channel of the vendor push proxy in use, else plain Android. */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.v2.PushProxyFactory;

public class OsTypeDetector {
    public static PushOsType getOsType(Context context) {
        PushOsType type = PushProxyFactory.getProxy(context).getType();
        return type == null ? PushOsType.ANDROID : type;
    }
}
