/* Stand-in for the NetEase signalling SDK's CallParamBuilder: builds the parameters of a call (create a channel, join it, invite the callee). */
package com.netease.nimlib.sdk.avsignalling.builder;

import com.netease.nimlib.avsignalling.channel.CallParam;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public class CallParamBuilder {
    private final ChannelType channelType;
    private final String account;
    private final String requestId;
    private String channelName;
    private String channelCustomInfo;
    private String customInfo;
    private long expireIn;
    private boolean offlineEnabled;
    private SignallingPushConfig pushConfig;

    public CallParamBuilder(ChannelType channelType, String account, String requestId) {
        this.channelType = channelType;
        this.account = account;
        this.requestId = requestId;
    }

    public CallParam build() {
        return new CallParam(channelType, account, requestId, channelName, channelCustomInfo, customInfo, expireIn, offlineEnabled, pushConfig);
    }
}
