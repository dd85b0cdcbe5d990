/* Stand-in for the NetEase signalling SDK's InviteParam: the built parameters of an invitation. */
package com.netease.nimlib.avsignalling.channel;

import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public final class InviteParam {
    private final String channelId;
    private final String accountId;
    private final String requestId;
    private final String customInfo;
    private final boolean offlineEnabled;
    private final SignallingPushConfig pushConfig;

    public InviteParam(String channelId, String accountId, String requestId, String customInfo, boolean offlineEnabled, SignallingPushConfig pushConfig) {
        this.channelId = channelId;
        this.accountId = accountId;
        this.requestId = requestId;
        this.customInfo = customInfo;
        this.offlineEnabled = offlineEnabled;
        this.pushConfig = pushConfig;
    }

    public String getChannelId() { return channelId; }

    public String getAccountId() { return accountId; }

    public String getRequestId() { return requestId; }

    public String getCustomInfo() { return customInfo; }

    public boolean isOfflineEnabled() { return offlineEnabled; }

    public SignallingPushConfig getPushConfig() { return pushConfig; }
}
