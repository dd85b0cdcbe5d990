/* Stand-in for mPaaS dynamic release's request parameter: business type, current version, issue description. */
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.io.Serializable;

public class DynamicResourceParam implements Serializable {
    public DynamicResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
}
