/* Stand-in for the video-teller SDK's LoginManager: keeps the key info of the last login and signs in to the IM channel, which is a vendor server here that no one answers. */
package com.altevan.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;

public class LoginManager {

    private static final String PREFS = "fh_live_login";
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void saveConfig(Context context, String keyInfo, AdviserSession session) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putString("keyInfo", keyInfo).putString("sessionId", session == null ? "" : session.sessionId).apply();
    }

    /** The IM login needs the vendor's IM server, which is not reachable: the callback hears the failure. */
    public void login(String keyInfo, String userInfo, FHBusiCallBack callBack) {
        FHLog.addLog("IM login: no IM server available");
        if (callBack != null) {
            callBack.onError("IM server not available");
        }
    }
}
