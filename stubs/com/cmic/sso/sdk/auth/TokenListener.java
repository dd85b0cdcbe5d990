/* Stand-in for the operator SIM-check SDK's result callback: a JSON object with resultCode (103000 = success) and token. */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {

    void onGetTokenComplete(int type, JSONObject result);
}
