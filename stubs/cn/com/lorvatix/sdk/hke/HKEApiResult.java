/* Stand-in for the cloud-certificate SDK's parsed result: the transaction id and, for authentication, the user's certificate info. */
package cn.com.lorvatix.sdk.hke;

import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;

public class HKEApiResult {

    private int txId;
    private AuthenticateInfo authenticateInfo;

    public HKEApiResult(int txId, AuthenticateInfo authenticateInfo) {
        this.txId = txId;
        this.authenticateInfo = authenticateInfo;
    }

    public int getTxId() {
        return txId;
    }

    public AuthenticateInfo getAuthenticateInfo() {
        return authenticateInfo;
    }
}
