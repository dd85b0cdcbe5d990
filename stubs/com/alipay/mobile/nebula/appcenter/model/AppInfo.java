/* Stand-in for mPaaS H5 container (Nebula): one offline app's entry of the app list (h5_json.json style). */
package com.alipay.mobile.nebula.appcenter.model;

public class AppInfo {
    public String app_id;
    public String version;
    public String name;
    public String package_url;
    public String fallback_base_url;
    public String main_url;
}
