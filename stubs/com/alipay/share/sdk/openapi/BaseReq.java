/* Stand-in for the Alipay share SDK's request base. */
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
