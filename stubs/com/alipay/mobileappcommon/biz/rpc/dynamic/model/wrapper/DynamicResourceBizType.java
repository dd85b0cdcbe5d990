/* Stand-in for mPaaS dynamic release's business types. */
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public enum DynamicResourceBizType {
    HOTPATCH, BUNDLE, BIRDNEST, CMD, RESOURCE
}
