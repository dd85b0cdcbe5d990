/* Stand-in for mPaaS H5 container (Nebula): default switch values the app presets (key -> "YES"/"NO"). */
package com.alipay.mobile.nebulaappproxy.api.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5PresetDefaultConfig {

    public static final Map<String, String> mSwitchMap = new ConcurrentHashMap<String, String>();
}
