/* Stand-in for the NetEase signalling SDK's InvitedEvent: this user was invited into a channel. */
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public class InvitedEvent extends CanceledInviteEvent {
    private final SignallingPushConfig pushConfig;

    public InvitedEvent(SignallingEvent event, String requestId, String toAccountId, SignallingPushConfig pushConfig) {
        super(event, requestId, toAccountId);
        this.pushConfig = pushConfig;
    }

    public SignallingPushConfig getPushConfig() {
        return pushConfig;
    }
}
