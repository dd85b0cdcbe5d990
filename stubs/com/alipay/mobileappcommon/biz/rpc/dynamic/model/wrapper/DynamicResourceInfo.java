/* Stand-in for mPaaS dynamic release's response: business type, version, rollback flag and the items. */
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.io.Serializable;
import java.util.List;

public class DynamicResourceInfo implements Serializable {
    public boolean success;
    public DynamicResourceBizType bizType;
    public String version;
    public boolean rollback;
    public List<DynamicResourceItem> item;
}
