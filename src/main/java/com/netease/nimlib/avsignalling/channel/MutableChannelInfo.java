/*
 * Subclass of ChannelBaseInfo whose setters write the inherited fields directly, so an instance
 * can be filled in field by field after construction. Every setter is final and stores its
 * argument exactly as given.
 */
package com.netease.nimlib.avsignalling.channel;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

/**
 * 继承自ChannelBaseInfo，暴露可以修改的接口
 */
public final class MutableChannelInfo extends ChannelBaseInfo {

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public final void setCreatorAccountId(String creatorAccountId) {
        this.creatorAccountId = creatorAccountId;
    }

    /**
     * No setter here checks its input; null or any enum value is stored as is.
     */
    public final void setType(ChannelType type) {
        this.type = type;
    }

    /**
     * Timestamps are stored as the raw long passed in, with no unit conversion or range check.
     */
    public final void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public final void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public final void setChannelStatus(ChannelStatus channelStatus) {
        this.channelStatus = channelStatus;
    }
}
