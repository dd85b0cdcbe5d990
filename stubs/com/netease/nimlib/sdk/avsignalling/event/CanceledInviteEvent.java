/* Stand-in for the NetEase signalling SDK's CanceledInviteEvent: an invitation was withdrawn. */
package com.netease.nimlib.sdk.avsignalling.event;

public class CanceledInviteEvent extends ChannelCommonEvent {
    private final String requestId;
    private final String toAccountId;

    public CanceledInviteEvent(SignallingEvent event, String requestId, String toAccountId) {
        super(event);
        this.requestId = requestId;
        this.toAccountId = toAccountId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToAccountId() {
        return toAccountId;
    }
}
