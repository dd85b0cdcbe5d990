/*
 * Holds an account's extension data: accid, appkey, token, sdkappid, a public key and two
 * FHImConfig blocks. It serves as a plain Serializable value with paired getters and setters and
 * no checks.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

/**
 * 网易扩展发送信息
 */

public class FHExtInfo implements Serializable {


    /**
     * accid : string
     * appkey : string
     * token : string
     * sdkappid : string
     * publicKey : string
     * inConfig : FHImConfig
     * outConfig : FHImConfig
     */

    private String accid;
    private String appkey;
    private String token;
    private String sdkappid;
    private String publicKey;
    /**
     * The two FHImConfig references are stored as given, so later changes to the passed objects
     * show up through the getters as well.
     */
    private FHImConfig inConfig;
    private FHImConfig outConfig;


    /**
     * Every getter returns null for a field that was never set or deserialized; there are no
     * defaults.
     */
    public String getAccid() {
        return accid;
    }

    public String getAppkey() {
        return appkey;
    }

    public FHImConfig getInConfig() {
        return inConfig;
    }

    public FHImConfig getOutConfig() {
        return outConfig;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSdkappid() {
        return sdkappid;
    }

    public String getToken() {
        return token;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setInConfig(FHImConfig inConfig) {
        this.inConfig = inConfig;
    }

    public void setOutConfig(FHImConfig outConfig) {
        this.outConfig = outConfig;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSdkappid(String sdkappid) {
        this.sdkappid = sdkappid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
