/* Stand-in for the SMF SDK's constants: the digest algorithms, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum DigestType {
    SM3(0),
    SHA1(1),
    SHA256(2);

    private final int code;

    DigestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
