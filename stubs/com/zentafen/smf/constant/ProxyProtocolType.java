/* Stand-in for the SMF SDK's constants: the proxy protocols, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum ProxyProtocolType {
    NONE(0),
    HTTP(1),
    SOCKS5(2);

    private final int code;

    ProxyProtocolType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
