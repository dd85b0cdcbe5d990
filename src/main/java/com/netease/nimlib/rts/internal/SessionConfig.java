/*
 * Holds the parameters RtsEngineImpl needs to log in to a real-time session, with helpers that
 * choose between the proxy and turn server lists.
 */
package com.netease.nimlib.rts.internal;

import java.util.List;

public final class SessionConfig {
    //会话ID
    public String channelId;
    //proxy ip
    public List<String> proxyIps;
    //turn ip
    public List<String> turnIps;
    //channel
    public long channel;
    //加密密钥
    public byte[] encryptToken;
    //加密类型
    public int encryptType;
    //代理配置
    public ProxyConfig proxyConfig = null;
    //是否支持录制
    public boolean supportRecord;

    public static boolean hasProxyIps(SessionConfig config) {
        if(config.proxyIps == null || config.proxyIps.size() <= 0) return false;
        return true;
    }

    /**
     * Counts the list that connect indexes: the proxy IPs when there are any, otherwise the turn
     * IPs, which must then be non-null.
     */
    public static int getServerCount(SessionConfig config) {
        if(hasProxyIps(config)) {
            return config.proxyIps.size();
        }

        return config.turnIps.size();
    }

    public static final class ProxyConfig {
        public String scheme = "socks5";
        public String address;
        public int port;
        public String username;
        public String password;
    }
}
