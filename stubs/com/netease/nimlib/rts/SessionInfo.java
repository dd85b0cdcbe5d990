/* Stand-in for the NetEase RTS SDK's SessionInfo: a real-time session's channel id and peer. */
package com.netease.nimlib.rts;

public class SessionInfo {
    private final long channelId;
    private final String target;

    public SessionInfo(long channelId, String target) {
        this.channelId = channelId;
        this.target = target;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getTarget() {
        return target;
    }
}
