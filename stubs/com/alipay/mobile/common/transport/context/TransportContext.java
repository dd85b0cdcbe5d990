/* Stand-in for mPaaS's transport call context: the URL and cookies of one call. */
package com.alipay.mobile.common.transport.context;

public class TransportContext {
    public String url;
    public String cookie;
    public int bizType;
}
