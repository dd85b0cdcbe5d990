/* Stand-in for the Alipay share SDK's response base: 0 is success, -2 is cancelled. */
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
