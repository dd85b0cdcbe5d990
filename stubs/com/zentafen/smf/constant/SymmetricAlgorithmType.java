/* Stand-in for the SMF SDK's constants: the symmetric algorithms, each with the algorithm OID passed to the native library. */
package com.zentafen.smf.constant;

public enum SymmetricAlgorithmType {
    SM4_ECB(0, "1.2.156.10197.1.104.1"),
    SM4_CBC(1, "1.2.156.10197.1.104.2");

    private final int code;
    private final String desc;

    SymmetricAlgorithmType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
