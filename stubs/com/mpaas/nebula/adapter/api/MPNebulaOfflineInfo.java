/* Stand-in for mPaaS H5 container (Nebula): one preset offline package the app declares: file name in assets, appId, version. */
package com.mpaas.nebula.adapter.api;

public class MPNebulaOfflineInfo {

    public String offlineName;
    public String appId;
    public String version;

    public MPNebulaOfflineInfo(String offlineName, String appId, String version) {
        this.offlineName = offlineName;
        this.appId = appId;
        this.version = version;
    }
}
