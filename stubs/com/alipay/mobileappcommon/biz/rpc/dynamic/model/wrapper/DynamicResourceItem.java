/* Stand-in for mPaaS dynamic release's resource item: one resource to apply or roll back, with its file or diff. */
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;

import java.util.HashMap;
import java.util.Map;

public class DynamicResourceItem extends AbsResourceItem {
    public String bizType;
    public String resVersion;
    public Integer resStatus;
    public String resType;
    public String issueDesc;
    public String subDir;
    public String fileUrl;
    public String fileMD5;
    public String fileContent;
    public String diffUrl;
    public String diffMD5;
    public String diffContent;
    public long diffFileSize;
    public String networkType;

    /** The item's identity for behaviour logs. */
    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resId", resId);
        params.put("resVersion", resVersion);
        params.put("resStatus", String.valueOf(resStatus));
        params.put("issueDesc", issueDesc);
        return params;
    }
}
