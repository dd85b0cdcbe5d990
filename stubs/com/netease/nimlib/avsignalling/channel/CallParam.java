/* Stand-in for the NetEase signalling SDK's CallParam: the built parameters of a call. */
package com.netease.nimlib.avsignalling.channel;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public final class CallParam {
    private final ChannelType channelType;
    private final String account;
    private final String requestId;
    private final String channelName;
    private final String channelCustomInfo;
    private final String customInfo;
    private final long expireIn;
    private final boolean offlineEnabled;
    private final SignallingPushConfig pushConfig;

    public CallParam(ChannelType channelType, String account, String requestId, String channelName, String channelCustomInfo,
                     String customInfo, long expireIn, boolean offlineEnabled, SignallingPushConfig pushConfig) {
        this.channelType = channelType;
        this.account = account;
        this.requestId = requestId;
        this.channelName = channelName;
        this.channelCustomInfo = channelCustomInfo;
        this.customInfo = customInfo;
        this.expireIn = expireIn;
        this.offlineEnabled = offlineEnabled;
        this.pushConfig = pushConfig;
    }

    public ChannelType getChannelType() { return channelType; }

    public String getAccount() { return account; }

    public String getRequestId() { return requestId; }

    public String getChannelName() { return channelName; }

    public String getChannelCustomInfo() { return channelCustomInfo; }

    public String getCustomInfo() { return customInfo; }

    public long getExpireIn() { return expireIn; }

    public boolean isOfflineEnabled() { return offlineEnabled; }

    public SignallingPushConfig getPushConfig() { return pushConfig; }
}
