/* Stand-in for the NetEase IM SDK's SDKOptions: the options the IM SDK starts with. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String sdkStorageRootPath;
    public boolean asyncInitSDK;
    public boolean disableAwake;
}
