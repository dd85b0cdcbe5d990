/* Stand-in for mPaaS dynamic release's request parameters of one kind. */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

public interface DynamicReleaseRequestParameter {
    DynamicResourceParam getRequestParam();
}
