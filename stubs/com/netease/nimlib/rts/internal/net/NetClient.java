/* Stand-in for the NetEase RTS SDK's NetClient: the native network link of a real-time session. The link and its servers are not available here, so a login does not connect and nothing is sent. */
package com.netease.nimlib.rts.internal.net;

public class NetClient {

    public interface NetCallback {
        void onConnected();

        void onDisconnected();

        void onReceiveData(byte[] data, int ch, long channel);

        void onLogin(auth_result result);

        void onUserJoin(user_info userInfo);

        void onUserLeave(long channel, int reason);

        void onError(int error);
    }

    private final NetCallback callback;
    private boolean released;

    public NetClient(NetCallback callback) {
        this.callback = callback;
    }

    public boolean init() {
        return true;
    }

    /** No link server is reachable: the login is not started. */
    public boolean login(net_config config) {
        return false;
    }

    public boolean logout() {
        return false;
    }

    public boolean send(byte[] data, int len, long channel) {
        return false;
    }

    public void reconnect() {
    }

    public void release() {
        released = true;
    }
}
