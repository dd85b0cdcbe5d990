/* Stand-in for the SMF SDK's client settings: user id, certificate server, certificate folder, device key and extra parameters. */
package com.zentafen.smf.model.config.user;

public class UserConfig {

    private String userId;
    private String certServerUrl;
    private String certDir;
    private String devDfk;
    private String param;

    public UserConfig(String userId, String certServerUrl, String certDir, String devDfk, String param) {
        this.userId = userId;
        this.certServerUrl = certServerUrl;
        this.certDir = certDir;
        this.devDfk = devDfk;
        this.param = param;
    }

    public String getUserId() {
        return userId;
    }

    public String getCertServerUrl() {
        return certServerUrl;
    }

    public String getCertDir() {
        return certDir;
    }

    public String getDevDfk() {
        return devDfk;
    }

    public String getParam() {
        return param;
    }
}
