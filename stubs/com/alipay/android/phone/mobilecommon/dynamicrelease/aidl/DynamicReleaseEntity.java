/* Stand-in for mPaaS dynamic release's released-resource record: an item with its release version and local file. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

public class DynamicReleaseEntity extends DynamicResourceItem {
    private final String dynamicReleaseVersion;
    private final String location;
    private int quickRollback;

    public DynamicReleaseEntity(String dynamicReleaseVersion, String resId, String resVersion, String resType,
                                String issueDesc, String location) {
        this.dynamicReleaseVersion = dynamicReleaseVersion;
        this.resId = resId;
        this.resVersion = resVersion;
        this.resType = resType;
        this.issueDesc = issueDesc;
        this.location = location;
    }

    public String getDynamicReleaseVersion() {
        return dynamicReleaseVersion;
    }

    public String getLocation() {
        return location;
    }

    public String getIssueDesc() {
        return issueDesc;
    }

    public int getQuickRollback() {
        return quickRollback;
    }

    public void setQuickRollback(int quickRollback) {
        this.quickRollback = quickRollback;
    }

    @Override
    public String toString() {
        return "DynamicReleaseEntity{drv=" + dynamicReleaseVersion + ", resId=" + resId + ", resVersion=" + resVersion
                + ", location=" + location + ", quickRollback=" + quickRollback + "}";
    }
}
