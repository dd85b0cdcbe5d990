/* Stand-in for mPaaS H5 container (Nebula): app list helpers. */
package com.alipay.mobile.nebula.appcenter.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5AppUtil {

    /** The entry's fields; null for a null entry. */
    public static AppInfo toAppInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.app_id = H5Utils.getString(json, "app_id", null);
        info.version = H5Utils.getString(json, "version", null);
        info.name = H5Utils.getString(json, "name", null);
        info.package_url = H5Utils.getString(json, "package_url", null);
        info.fallback_base_url = H5Utils.getString(json, "fallback_base_url", null);
        info.main_url = H5Utils.getString(json, "main_url", null);
        return info;
    }
}
