/* Stand-in for the NetEase signalling SDK's ChannelCommonEvent: a signalling event, built on the parsed event it wraps. */
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ChannelCommonEvent implements SignallingEvent {
    private final SignallingEvent event;

    public ChannelCommonEvent(SignallingEvent event) {
        this.event = event;
    }

    @Override
    public ChannelBaseInfo getChannelBaseInfo() {
        return event.getChannelBaseInfo();
    }

    @Override
    public String getCustomInfo() {
        return event.getCustomInfo();
    }

    @Override
    public SignallingEventType getEventType() {
        return event.getEventType();
    }

    @Override
    public String getFromAccountId() {
        return event.getFromAccountId();
    }

    @Override
    public long getTime() {
        return event.getTime();
    }
}
