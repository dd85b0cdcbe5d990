/* Stand-in for the NetEase signalling SDK's ChannelStatus: whether a channel is open, by wire value. */
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelStatus {
    NORMAL(0), INVALID(1);

    private final int value;

    ChannelStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ChannelStatus retrieve(int value) {
        return value == INVALID.value ? INVALID : NORMAL;
    }
}
