/* Stand-in for the NetEase signalling SDK's ControlEvent: a control message in a channel. */
package com.netease.nimlib.sdk.avsignalling.event;

public class ControlEvent extends ChannelCommonEvent {
    public ControlEvent(SignallingEvent event) {
        super(event);
    }
}
