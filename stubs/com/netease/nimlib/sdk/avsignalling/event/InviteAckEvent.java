/* Stand-in for the NetEase signalling SDK's InviteAckEvent: an invitee's answer to an invitation. */
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;

public class InviteAckEvent extends CanceledInviteEvent {
    private final InviteAckStatus ackStatus;

    public InviteAckEvent(SignallingEvent event, String requestId, String toAccountId, InviteAckStatus ackStatus) {
        super(event, requestId, toAccountId);
        this.ackStatus = ackStatus;
    }

    public InviteAckStatus getAckStatus() {
        return ackStatus;
    }
}
