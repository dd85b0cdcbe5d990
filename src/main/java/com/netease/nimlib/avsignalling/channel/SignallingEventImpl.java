/*
 * Value holder that implements SignallingEvent. The constructor takes the channel base info,
 * sender account, custom info, event type and time, and each getter returns the stored field
 * unchanged; nothing in the class changes a field after construction.
 */
package com.netease.nimlib.avsignalling.channel;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.SignallingEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

/**
 * 包装信令实现
 */
public final class SignallingEventImpl implements SignallingEvent {

    /**
     * Holds the reference passed in, not a copy, so later changes to that ChannelBaseInfo are
     * visible through getChannelBaseInfo.
     */
    private ChannelBaseInfo channelBaseInfo;
    private String fromAccountId;
    private String customInfo;
    private SignallingEventType eventType;
    /**
     * Raw long as passed to the constructor; no clock or unit is applied here.
     */
    private long time;

    public SignallingEventImpl(ChannelBaseInfo baseInfo,
                        String fromAccountId,
                        String customInfo,
                        SignallingEventType type, long time) {
        this.channelBaseInfo = baseInfo;
        this.fromAccountId = fromAccountId;
        this.customInfo = customInfo;
        this.eventType = type;
        this.time = time;
    }

    @Override
    public final ChannelBaseInfo getChannelBaseInfo() {
        return channelBaseInfo;
    }

    @Override
    public final String getCustomInfo() {
        return customInfo;
    }

    @Override
    public final SignallingEventType getEventType() {
        return eventType;
    }

    @Override
    public final String getFromAccountId() {
        return fromAccountId;
    }

    @Override
    public final long getTime() {
        return time;
    }

}
