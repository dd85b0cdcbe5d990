/* Stand-in for the NetEase RTS SDK's RtsListener: a real-time session's link events. */
package com.netease.nimlib.rts.internal;

public interface RtsListener {
    void onConnected();

    void onDisconnected();

    void onReceiveData(byte[] data, int ch, long channel);

    void onLogin(int code, String fileName);

    void onUserJoin(long clientId);

    void onUserLeave(long channel, int reason);

    void onError(int error);
}
