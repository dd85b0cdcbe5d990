/* Stand-in for the NetEase signalling SDK's UserLeaveEvent: a member left. */
package com.netease.nimlib.sdk.avsignalling.event;

public class UserLeaveEvent extends ChannelCommonEvent {
    public UserLeaveEvent(SignallingEvent event) {
        super(event);
    }
}
