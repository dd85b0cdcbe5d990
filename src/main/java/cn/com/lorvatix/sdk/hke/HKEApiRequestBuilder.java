/*
 * Collects the fields of one HKEApiRequest through chained setters and hands them all to its
 * constructor in build(). No setter checks its argument, and any field never set keeps its Java
 * default, null or 0. HKENative.dispatch later reads txId to pick the operation and uses only the
 * fields that operation needs.
 */
package cn.com.lorvatix.sdk.hke;

import cn.com.lorvatix.sdk.hke.data.Token;

import java.security.Signature;

class HKEApiRequestBuilder {
    /**
     * Left at 0 unless set; dispatch has no case for 0 and throws "Illegal txcode".
     */
    private int txId;
    private String userIdentity;
    private Token token;
    private String encryptedPassword;
    private String encryptedClientRandom;
    private String encryptedPasswordNew;
    private String encryptedClientRandomNew;
    private Signature signature;
    private String businessText;

    HKEApiRequestBuilder() {
    }

    HKEApiRequest build() {
        // Argument order must match the HKEApiRequest constructor; most slots are Strings, so a
        // swap would still compile. Each call builds a new request from the current field values.
        return new HKEApiRequest(txId, userIdentity, token, encryptedPassword,
                encryptedClientRandom, encryptedPasswordNew, encryptedClientRandomNew, signature,
                businessText);
    }

    HKEApiRequestBuilder setTxId(int txId) {
        this.txId = txId;
        return this;
    }

    HKEApiRequestBuilder setToken(Token t) {
        this.token = t;
        return this;
    }

    HKEApiRequestBuilder setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
        return this;
    }

    /**
     * For txId 6004, a non-null signature makes dispatch sign the business text instead of
     * authorizing it with the encrypted password.
     */
    HKEApiRequestBuilder setSignature(Signature signature) {
        this.signature = signature;
        return this;
    }

    HKEApiRequestBuilder setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
        return this;
    }

    HKEApiRequestBuilder setEncryptedClientRandom(String encryptedClientRandom) {
        this.encryptedClientRandom = encryptedClientRandom;
        return this;
    }

    HKEApiRequestBuilder setEncryptedPasswordNew(String encryptedPasswordNew) {
        this.encryptedPasswordNew = encryptedPasswordNew;
        return this;
    }

    HKEApiRequestBuilder setEncryptedClientRandomNew(String encryptedClientRandomNew) {
        this.encryptedClientRandomNew = encryptedClientRandomNew;
        return this;
    }

    HKEApiRequestBuilder setBusinessText(String businessText) {
        this.businessText = businessText;
        return this;
    }
}
