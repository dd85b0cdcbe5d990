/*
 * Describes one certificate in final fields: serial number, validity window, issuer and subject
 * names, algorithm, key usage and raw bytes. Values are gathered by the package-private Builder,
 * which converts integer tags to enum constants and seconds to milliseconds, and the private
 * constructor copies them into the fields. Getters hand out fresh Date objects and a copy of the
 * content array, and toString renders the dates in a fixed pattern.
 */
package cn.com.lorvatix.sdk.hke.data;

import android.util.Base64;

import cn.com.lorvatix.sdk.hke.util.Constants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class CFCACertificate implements Serializable {

    static class Builder{

        private String SN;

        private long notBefore;

        private long notAfter;

        private String issuerDN;

        private String subjectCN;

        private String subjectDN;

        private Constants.CERT cert;

        private Constants.KEY_USAGE usage;

        private byte[] content;

        Builder SN(String SN) {
            this.SN = SN;
            return this;
        }

        Builder notBefore(long time) {
            // Input is in seconds and stored in milliseconds, as Date expects: 1 becomes 1000.
            this.notBefore = time * 1000;
            return this;
        }

        Builder notAfter(long time) {
            this.notAfter = time * 1000;
            return this;
        }

        Builder issuerDN(String issuerDN) {
            this.issuerDN = issuerDN;
            return this;
        }

        Builder subjectCN(String subjectCN) {
            this.subjectCN = subjectCN;
            return this;
        }

        Builder subjectDN(String subjectDN) {
            this.subjectDN = subjectDN;
            return this;
        }

        Builder certType(int certType) {
            // Tags are compared with enum ordinals, so reordering Constants.CERT or
            // Constants.KEY_USAGE would change which integer means which constant.
            this.cert = parseCertType(certType);
            return this;
        }

        Builder usage(int keyUsage) {
            this.usage = parseKeyUsage(keyUsage);
            return this;
        }

        Builder content(byte[] content) {
            // The array reference is kept as given; only getContent returns a copy.
            this.content = content;
            return this;
        }

        CFCACertificate build(){
            return new CFCACertificate(this);
        }
    }

    private CFCACertificate(Builder builder){
        this.SN = builder.SN;
        this.issuerDN = builder.issuerDN;
        this.notBefore = builder.notBefore;
        this.notAfter = builder.notAfter;
        this.subjectDN = builder.subjectDN;
        this.subjectCN = builder.subjectCN;
        this.cert = builder.cert;
        this.usage = builder.usage;
        this.content = builder.content;
    }


    /**
     * Only the ordinals of RSA and SM2 are recognized; any other tag, negative ones included,
     * becomes UNKNOWN.
     */
    private static Constants.CERT parseCertType(int tag){
        Constants.CERT cert;
        if (tag == Constants.CERT.RSA.ordinal()){
            cert = Constants.CERT.RSA;
        }else if (tag ==  Constants.CERT.SM2.ordinal()){
            cert = Constants.CERT.SM2;
        }else {
            cert = Constants.CERT.UNKNOWN;
        }
        return cert;
    }

    /**
     * The first three ordinals map to their own usages; every other int, negatives included, falls
     * to USAGE_SIGN_AND_ENCRYPT. Example: tag 99 gives USAGE_SIGN_AND_ENCRYPT.
     */
    private static Constants.KEY_USAGE parseKeyUsage(int tag){
        Constants.KEY_USAGE usage;
        if (tag == Constants.KEY_USAGE.USAGE_NONE.ordinal()){
            usage = Constants.KEY_USAGE.USAGE_NONE;
        }else if (tag ==  Constants.KEY_USAGE.USAGE_SIGN.ordinal()){
            usage = Constants.KEY_USAGE.USAGE_SIGN;
        }else if (tag ==  Constants.KEY_USAGE.USAGE_ENCRYPT.ordinal()){
            usage = Constants.KEY_USAGE.USAGE_ENCRYPT;
        }else {
            usage = Constants.KEY_USAGE.USAGE_SIGN_AND_ENCRYPT;
        }
        return usage;
    }

    /**
     * 证书序列号
     */
    private final String SN;

    /**
     * 证书有效期起
     */
    private final long notBefore;

    /**
     * 证书有效期止
     */
    private final long notAfter;

    /**
     * 颁发者
     */
    private final String issuerDN;

    /**
     * 主体CN
     */
    private final String subjectCN;

    /**
     * 主体DN
     */
    private final String subjectDN;

    /**
     * 算法类型
     */
    private final Constants.CERT cert;

    /**
     * 用途
     */
    private final Constants.KEY_USAGE usage;

    /**
     * 证书内容
     */
    private final byte[] content;

    public Constants.CERT getCert() {
        return cert;
    }

    public byte[] getContent() {
        // Returns a copy, so callers cannot change the stored bytes through it.
        return Arrays.copyOf(content,content.length);
    }

    public String getContentBase64(){
        return Base64.encodeToString(content, Base64.NO_WRAP);
    }

    public String getIssuerDN() {
        return issuerDN;
    }

    public Constants.KEY_USAGE getKeyUsage() {
        return usage;
    }

    public Date getNotAfter() {
        // A new Date per call, so changing it leaves the stored milliseconds untouched.
        return new Date(notAfter);
    }

    public Date getNotBefore() {
        return new Date(notBefore);
    }

    public String getSerialNumber() {
        return SN;
    }

    public String getSubjectCN() {
        return subjectCN;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // A new formatter per call, since a SimpleDateFormat instance is not safe to share between
        // threads; it formats in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        builder.append("[SN: ").append(SN)
                .append("; ISSUER_DN: ").append(issuerDN)
                .append("; SUBJECT_DN: ").append(subjectDN)
                .append("; SUBJECT_CN: ").append(subjectCN)
                .append("; NOT_BEFORE: ").append(sdf.format(getNotBefore()))
                .append("; NOT_AFTER: ").append(sdf.format(getNotAfter()))
                .append("; CERT: ").append(cert.name()).append("]");

        return builder.toString();
    }
}
