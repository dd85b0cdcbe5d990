/*
 * Factory that returns a Huawei HMS push proxy only on devices reporting an EMUI version, and null
 * otherwise, so callers must check for null. The EMUI check reads a system property through
 * reflection.
 */
package com.mpaas.push.external.hms;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.v2.IExternalPushProxy;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-hms2")
public class Creator {
    public static IExternalPushProxy create(Context context) {
        if (!isEmuiDevice(context)) {
            return null;
        }
        return new HmsPushProxy(context);
    }

    private static boolean isEmuiDevice(Context mContext) {
        //仅在能读到EMUI版本号的设备上启用
        return mContext != null && !TextUtils.isEmpty(getEmuiVersion());
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection; gives back an empty string
     * when the property is empty or any reflection step fails, which makes isEmuiDevice false.
     */
    private static String getEmuiVersion() {
        String emuiVer = "";
        Class<?>[] clsarr = new Class<?>[1];
        clsarr[0] = String.class;
        Object[] objarr = new Object[1];
        objarr[0] = "ro.build.version.emui";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getDeclaredMethod("get", clsarr);
            // get is static, so the receiver argument passed to invoke is ignored.
            String version = (String)m.invoke(cls, objarr);
            if(!TextUtils.isEmpty(version)){
                return version;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return emuiVer;
    }
}
