/* Stand-in for the NetEase signalling SDK's ChannelFullInfo: a channel and its members. */
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelFullInfo implements Serializable {
    private final ChannelBaseInfo channelBaseInfo;
    private final ArrayList<MemberInfo> members;

    public ChannelFullInfo(ChannelBaseInfo channelBaseInfo, ArrayList<MemberInfo> members) {
        this.channelBaseInfo = channelBaseInfo;
        this.members = members != null ? members : new ArrayList<MemberInfo>();
    }

    public ChannelBaseInfo getChannelBaseInfo() {
        return channelBaseInfo;
    }

    public String getChannelId() {
        return channelBaseInfo == null ? null : channelBaseInfo.getChannelId();
    }

    public ArrayList<MemberInfo> getMembers() {
        return members;
    }
}
