/*
 * Holds the fields of one authentication reply: certificates, PIN server random and PIN state,
 * biometry public key and state, token, a no-certificate reason and a renewal flag. Getters and
 * setters store values without checks, and the int constants name the codes used for the reason
 * and PIN-state fields. HKENative.handleResponse rewrites serverBiometryState after an activation
 * reply, replacing the server's value with a terminal state.
 */
package cn.com.lorvatix.sdk.hke.data;

import cn.com.lorvatix.sdk.hke.util.Constants;

import java.util.List;

/**
 * 统一应答模型
 */
public class AuthenticateInfo {
    private List<CFCACertificate> certificates;

    private String pinServerRandom;

    private String serverBiometryPublicKey;

    /**
     * After an activation reply passes through HKENative.handleResponse, this holds the mapped
     * terminal state, 0 through 4, not the value the server sent.
     */
    private int serverBiometryState;

    private Token token;

    /**
     * Any int is accepted; the HKE_PIN_STATE_* constants cover 0 through 4 and nothing limits the
     * field to them.
     */
    private int pinState;

    /**
     * Any int is accepted; the HKE_NO_CERTITICATE_REASON_* constants cover 0 through 4 and nothing
     * limits the field to them.
     */
    private int noCertificateReasonCode;

    /**
     * @see #isCanRenewCert
     */
    private boolean canRenewCert;

    public static final int HKE_NO_CERTITICATE_REASON_NONE = 0;

    /**
     * 未下发证书
     */
    public static final int HKE_NO_CERTITICATE_REASON_NOT_DOWNLOAD = 1;

    /**
     * 证书已过期
     */
    public static final int HKE_NO_CERTITICATE_REASON_EXPIRED = 2;

    /**
     * 证书已吊销
     */
    public static final int HKE_NO_CERTITICATE_REASON_REVOKED = 3;

    /**
     * 密钥失效
     */
    public static final int HKE_NO_CERTITICATE_REASON_KEY_INVALID = 4;

    /**
     * pin未启用
     */
    public static final int HKE_PIN_STATE_DISABLE = 0;

    /**
     * PIN未设置
     */
    public static final int HKE_PIN_STATE_NOT_SET = 1;

    /**
     * PIN已设置
     */
    public static final int HKE_PIN_STATE_HAVE_SET = 2;

    /**
     * PIN已锁定
     */
    public static final int HKE_PIN_STATE_LOCKED = 3;

    /**
     * PIN已永久锁定
     */
    public static final int HKE_PIN_STATE_LOCKED_FOREVER = 4;

    /**
     * Picks one entry from the list through Constants.selectCertificate, which decides which
     * certificate is returned.
     */
    public CFCACertificate getCertificate() {
        return Constants.selectCertificate(certificates);
    }
    public void setCertificate(CFCACertificate cert) {
    }

    public List<CFCACertificate> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<CFCACertificate> certificates) {
        this.certificates = certificates;
    }

    public int getNoCertificateReasonCode() {
        return noCertificateReasonCode;
    }

    public void setNoCertificateReasonCode(int resaonCode) {
        this.noCertificateReasonCode = resaonCode;
    }

    public String getPinServerRandom() {
        return pinServerRandom;
    }

    public void setPinServerRandom(String pinServerRandom) {
        this.pinServerRandom = pinServerRandom;
    }

    public String getServerBiometryPublicKey() {
        return serverBiometryPublicKey;
    }

    public void setServerBiometryPublicKey(String serverBiometryPublicKey) {
        this.serverBiometryPublicKey = serverBiometryPublicKey;
    }

    public int getServerBiometryState() {
        return serverBiometryState;
    }

    public void setServerBiometryState(int serverBiometryState) {
        this.serverBiometryState = serverBiometryState;
    }

    public Token getToken() {
        return token;
    }
    public void setToken(Token token) {
        this.token = token;
    }

    public int getPinState() {
        return pinState;
    }
    public void setPinState(int pinState) {
        this.pinState = pinState;
    }

    /**
     * @return 续期策略，是否允许续期
     */
    public boolean isCanRenewCert() {
        return canRenewCert;
    }

    public void setCanRenewCert(boolean canRenewCert) {
        this.canRenewCert = canRenewCert;
    }
}
