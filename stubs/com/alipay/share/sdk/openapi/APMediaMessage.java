/* Stand-in for the Alipay share SDK's media message. */
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public byte[] thumbData;
    public Object mediaObject;
}
