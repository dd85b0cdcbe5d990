/* Stand-in for mPaaS dynamic release's download item: one resource item's file and diff, under its business type. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

public class DownloadItem {
    public final String bizType;
    public final String drv;
    public final String resId;
    public final String resVersion;
    public final Integer resStatus;
    public final String subDir;
    public final String fileUrl;
    public final String fileMD5;
    public final String fileContent;
    public final String fileName;
    public final String diffUrl;
    public final String diffMD5;
    public final String diffContent;
    public final String diffFileName;
    public final long diffFileSize;
    public final String networkType;

    public DownloadItem(DynamicResourceBizType bizType, String drv, DynamicResourceItem item) {
        this.bizType = bizType.name();
        this.drv = drv;
        this.resId = item.resId;
        this.resVersion = item.resVersion;
        this.resStatus = item.resStatus;
        this.subDir = item.subDir != null ? item.subDir : item.resId;
        this.fileUrl = item.fileUrl;
        this.fileMD5 = item.fileMD5;
        this.fileContent = item.fileContent;
        this.fileName = item.resId + "_" + item.resVersion;
        this.diffUrl = item.diffUrl;
        this.diffMD5 = item.diffMD5;
        this.diffContent = item.diffContent;
        this.diffFileName = fileName + ".diff";
        this.diffFileSize = item.diffFileSize;
        this.networkType = item.networkType;
    }

    @Override
    public String toString() {
        return "DownloadItem{bizType=" + bizType + ", resId=" + resId + ", resVersion=" + resVersion + ", fileUrl="
                + fileUrl + ", diffUrl=" + diffUrl + "}";
    }
}
