/* Stand-in for the NetEase signalling SDK's InviteParamBuilder: builds the parameters of an invitation. */
package com.netease.nimlib.sdk.avsignalling.builder;

import com.netease.nimlib.avsignalling.channel.InviteParam;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public class InviteParamBuilder {
    private final String channelId;
    private final String accountId;
    private final String requestId;
    private String customInfo;
    private boolean offlineEnabled;
    private SignallingPushConfig pushConfig;

    public InviteParamBuilder(String channelId, String accountId, String requestId) {
        this.channelId = channelId;
        this.accountId = accountId;
        this.requestId = requestId;
    }

    public InviteParamBuilder customInfo(String customInfo) {
        this.customInfo = customInfo;
        return this;
    }

    public InviteParamBuilder offlineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
        return this;
    }

    public InviteParamBuilder pushConfig(SignallingPushConfig pushConfig) {
        this.pushConfig = pushConfig;
        return this;
    }

    public InviteParam build() {
        return new InviteParam(channelId, accountId, requestId, customInfo, offlineEnabled, pushConfig);
    }
}
