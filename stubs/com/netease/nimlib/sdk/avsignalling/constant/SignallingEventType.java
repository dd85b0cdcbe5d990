/* Stand-in for the NetEase signalling SDK's SignallingEventType: kinds of signalling event, by the "type" value of the event's attachment. */
package com.netease.nimlib.sdk.avsignalling.constant;

public enum SignallingEventType {
    CLOSE(1), JOIN(2), INVITE(3), CANCEL_INVITE(4), REJECT(5), ACCEPT(6), LEAVE(7), CONTROL(8), UN_KNOW(-1);

    private final int value;

    SignallingEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SignallingEventType retrieval(int value) {
        for (SignallingEventType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return UN_KNOW;
    }
}
