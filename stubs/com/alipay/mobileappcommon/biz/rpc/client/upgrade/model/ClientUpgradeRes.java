/* Stand-in for mPaaS upgrade's RPC response model. resultStatus: 201 no new version, 202 optional, 203/206 forced, 204 silent (as the first commit's upgrade code reads it). */
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;

public class ClientUpgradeRes implements Serializable {
    public Integer resultStatus;
    public String newestVersion;
    public String upgradeVersion;
    public String memo;
    public String guideMemo;
    public String downloadURL;
    public String fullMd5;
    public String netType;
    public String userId;
    public int isWifi;
    public int silentType;

    @Override
    public String toString() {
        return "ClientUpgradeRes{resultStatus=" + resultStatus + ", newestVersion=" + newestVersion
                + ", upgradeVersion=" + upgradeVersion + ", downloadURL=" + downloadURL + ", fullMd5=" + fullMd5
                + ", netType=" + netType + ", isWifi=" + isWifi + ", silentType=" + silentType + "}";
    }
}
