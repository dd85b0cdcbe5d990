/* Stand-in for the Alipay share SDK's web page object. */
package com.alipay.share.sdk.openapi;

public class APWebPageObject {
    public String webpageUrl;
}
