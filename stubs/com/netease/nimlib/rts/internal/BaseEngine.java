/* Stand-in for the NetEase RTS SDK's BaseEngine: what a real-time session engine offers its session. */
package com.netease.nimlib.rts.internal;

public abstract class BaseEngine {

    public abstract boolean start(SessionConfig config) throws IllegalArgumentException;

    public abstract boolean logout();

    public abstract boolean send(byte[] data, int len, long channel);

    public abstract void reconnect();

    public abstract void stop();
}
