/* Stand-in for mPaaS's gateway self-encryption package: the vendor's keys are not here, so it cannot encrypt. */
package com.alipay.mobile.common.transport.http.selfencrypt;

public class ClientRpcPack {
    public byte[] encrypt(byte[] data) {
        throw new UnsupportedOperationException("gateway self-encryption not available");
    }

    public byte[] decrypt(byte[] data) {
        throw new UnsupportedOperationException("gateway self-encryption not available");
    }
}
