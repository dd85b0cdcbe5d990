/* Stand-in for mPaaS share's Weibo OAuth token: valid while it has a token and has not expired. */
package com.alipay.android.shareassist.misc;

import android.text.TextUtils;

import java.io.Serializable;

public class Oauth2AccessToken implements Serializable {
    private String token = "";
    private String refreshToken = "";
    private String userId = "";
    private long expiresTime;

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getExpiresTime() { return expiresTime; }
    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
