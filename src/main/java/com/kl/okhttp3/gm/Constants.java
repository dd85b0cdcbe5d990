package com.kl.okhttp3.gm;

public class Constants {
    /**
     * Keys read from the extMap passed to the factory; spa and sessionTicket are on only for the
     * exact string "true".
     */
    public static final String SESSION_TICKET_FIELD = "sessionTicket";
    public static final String SPA_FIELD = "spa";

    /**
     * 如果有需要多个TLS服务共用一个http地址，则TLS握手需要携带SNI信息
     *
     * 例如 http://gateway.example/rest/ 为多个服务的共用地址
     * 则客户端在连接创建的时候需要设置 sniUrl 为 http://gateway.example/rest/kl/sdp/session/v1 等类似的值
     * 例如
     * Map<String,String> extMap = new HashMap<>();
     * extMap.put(Constants.SNI_URL_FIELD,"http://gateway.example/rest/kl/sdp/session/v1");
     */
    public static final String SNI_URL_FIELD = "sniUrl";
}
