/* Stand-in for the cloud-certificate SDK's response: the server's answer to a request, with the user and token it belongs to. */
package cn.com.lorvatix.sdk.hke;

import cn.com.lorvatix.sdk.hke.data.Token;

public class HKEApiResponse {

    private final String userIdentity;
    private final Token token;
    private final String response;

    private HKEApiResponse(String userIdentity, Token token, String response) {
        this.userIdentity = userIdentity;
        this.token = token;
        this.response = response;
    }

    public static HKEApiResponse newResponse(String userIdentity, Token token, String response) {
        return new HKEApiResponse(userIdentity, token, response);
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public Token getToken() {
        return token;
    }

    public String getResponse() {
        return response;
    }
}
