/* Stand-in for mPaaS's gateway address setting: the system property, else the manifest meta-data "mobilegw.url". */
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;

public class ReadSettingServerUrl {
    public static final String KEY_GW_URL = "mobilegw.url";
    private static final ReadSettingServerUrl sInstance = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return sInstance;
    }

    /**
     * The system property "mobilegw.url" if set (tests point it at a local server), else the app's
     * server setting "mobilehub.server" + "/mgw.htm" (as AppConstants.GATEWAY), else the meta-data.
     */
    public String getGWFURL(Context context) {
        String url = System.getProperty(KEY_GW_URL);
        if (url != null && url.length() > 0) {
            return url;
        }
        String server = System.getProperty("mobilehub.server");
        if (server != null && server.length() > 0) {
            return server + "/mgw.htm";
        }
        return MpaasPropertiesUtil.getKeyFromManifest(context, KEY_GW_URL);
    }
}
