/* Stand-in for mPaaS dynamic release's resource item base: the resource id. */
package com.alipay.mobileappcommon.biz.rpc.dynamic.model;

import java.io.Serializable;

public abstract class AbsResourceItem implements Serializable {
    public String resId;
}
