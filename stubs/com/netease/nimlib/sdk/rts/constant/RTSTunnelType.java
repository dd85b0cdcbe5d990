/* Stand-in for the NetEase RTS SDK's RTSTunnelType: the kinds of data a session carries, by wire value. */
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    AUDIO((byte) 1), DATA((byte) 2);

    private final byte value;

    RTSTunnelType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
