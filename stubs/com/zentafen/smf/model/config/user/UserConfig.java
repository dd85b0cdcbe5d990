/* Stand-in for the SMF SDK's client settings: user id, certificate server, certificate folder, device key and extra parameters. */
package com.zentafen.smf.model.config.user;

public class UserConfig {

    private String userId;
    private String certServerUrl;
    private String certDir;
    private String devDfk;
    private String param;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCertServerUrl() {
        return certServerUrl;
    }

    public void setCertServerUrl(String certServerUrl) {
        this.certServerUrl = certServerUrl;
    }

    public String getCertDir() {
        return certDir;
    }

    public void setCertDir(String certDir) {
        this.certDir = certDir;
    }

    public String getDevDfk() {
        return devDfk;
    }

    public void setDevDfk(String devDfk) {
        this.devDfk = devDfk;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
