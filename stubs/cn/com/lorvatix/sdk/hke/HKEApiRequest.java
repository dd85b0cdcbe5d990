/* Stand-in for the cloud-certificate SDK's request: one transaction (authenticate, apply, download, sign, password) with its token and encrypted PINs. */
package cn.com.lorvatix.sdk.hke;

import cn.com.lorvatix.sdk.hke.data.Token;

import java.security.Signature;

public class HKEApiRequest {

    static final int TX_AUTHENTICATE = 6001;
    static final int TX_APPLY_FOR_CERTIFICATE = 6002;
    static final int TX_SIGN = 6003;
    static final int TX_APPLY_FOR_SIGN = 6004;
    static final int TX_DOWNLOAD_CERTIFICATE = 6005;
    static final int TX_CHANGE_PASSWORD = 6007;
    static final int TX_SET_PASSWORD = 6008;

    private final int txId;
    private final String userIdentity;
    private final Token token;
    private final String encryptedPassword;
    private final String encryptedClientRandom;
    private final String encryptedPasswordNew;
    private final String encryptedClientRandomNew;
    private final Signature signature;
    private final String businessText;

    HKEApiRequest(int txId, String userIdentity, Token token, String encryptedPassword,
                  String encryptedClientRandom, String encryptedPasswordNew,
                  String encryptedClientRandomNew, Signature signature, String businessText) {
        this.txId = txId;
        this.userIdentity = userIdentity;
        this.token = token;
        this.encryptedPassword = encryptedPassword;
        this.encryptedClientRandom = encryptedClientRandom;
        this.encryptedPasswordNew = encryptedPasswordNew;
        this.encryptedClientRandomNew = encryptedClientRandomNew;
        this.signature = signature;
        this.businessText = businessText;
    }

    public static HKEApiRequest newAuthenticateRequest(String userIdentity) {
        return new HKEApiRequestBuilder().setTxId(TX_AUTHENTICATE).setUserIdentity(userIdentity).build();
    }

    public static HKEApiRequest newApplyForCertificateRequest(Token token) {
        return new HKEApiRequestBuilder().setTxId(TX_APPLY_FOR_CERTIFICATE).setToken(token).build();
    }

    public static HKEApiRequest newDownloadCertificateRequest(Token token) {
        return new HKEApiRequestBuilder().setTxId(TX_DOWNLOAD_CERTIFICATE).setToken(token).build();
    }

    public static HKEApiRequest newSignRequest(Token token) {
        return new HKEApiRequestBuilder().setTxId(TX_SIGN).setToken(token).build();
    }

    public static HKEApiRequest newApplyForSignRequest(Token token, String encryptedPassword,
                                                       String encryptedClientRandom, String businessText) {
        return new HKEApiRequestBuilder().setTxId(TX_APPLY_FOR_SIGN).setToken(token)
                .setEncryptedPassword(encryptedPassword).setEncryptedClientRandom(encryptedClientRandom)
                .setBusinessText(businessText).build();
    }

    public static HKEApiRequest newSetPasswordRequest(Token token, String encryptedPassword,
                                                      String encryptedClientRandom) {
        return new HKEApiRequestBuilder().setTxId(TX_SET_PASSWORD).setToken(token)
                .setEncryptedPassword(encryptedPassword).setEncryptedClientRandom(encryptedClientRandom).build();
    }

    public static HKEApiRequest newChangePasswordRequest(Token token, String encryptedPassword,
                                                         String encryptedClientRandom, String encryptedPasswordNew,
                                                         String encryptedClientRandomNew) {
        return new HKEApiRequestBuilder().setTxId(TX_CHANGE_PASSWORD).setToken(token)
                .setEncryptedPassword(encryptedPassword).setEncryptedClientRandom(encryptedClientRandom)
                .setEncryptedPasswordNew(encryptedPasswordNew)
                .setEncryptedClientRandomNew(encryptedClientRandomNew).build();
    }

    public int getTxId() {
        return txId;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public Token getToken() {
        return token;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public String getEncryptedClientRandom() {
        return encryptedClientRandom;
    }

    public String getEncryptedPasswordNew() {
        return encryptedPasswordNew;
    }

    public String getEncryptedClientRandomNew() {
        return encryptedClientRandomNew;
    }

    public Signature getSignature() {
        return signature;
    }

    public String getBusinessText() {
        return businessText;
    }
}
