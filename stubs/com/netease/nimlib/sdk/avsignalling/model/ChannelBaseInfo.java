/* Stand-in for the NetEase signalling SDK's ChannelBaseInfo: a signalling channel's id, name, type, creator, times, extension and status. */
package com.netease.nimlib.sdk.avsignalling.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import java.io.Serializable;

public class ChannelBaseInfo implements Serializable {
    protected String channelName;
    protected String channelId;
    protected String channelExt;
    protected String creatorAccountId;
    protected ChannelType type;
    protected long expireTimestamp;
    protected long createTimestamp;
    protected ChannelStatus channelStatus;

    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelExt() {
        return channelExt;
    }

    public String getCreatorAccountId() {
        return creatorAccountId;
    }

    public ChannelType getType() {
        return type;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public ChannelStatus getChannelStatus() {
        return channelStatus;
    }
}
