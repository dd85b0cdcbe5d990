/* Stand-in for mPaaS H5 container (Nebula): one preset offline package (appId, version, where to get it). */
package com.alipay.mobile.nebula.appcenter;

public class H5PresetInfo {
    public String appId;
    public String version;
    public String downloadUrl;
}
