/* Stand-in for the NetEase signalling SDK's ChannelCloseEvent: a channel was closed. */
package com.netease.nimlib.sdk.avsignalling.event;

public class ChannelCloseEvent extends ChannelCommonEvent {
    public ChannelCloseEvent(SignallingEvent event) {
        super(event);
    }
}
