/* Stand-in for the video-teller SDK's LoginManager: keeps the key info of the last login and signs in to the IM channel with the IM account (accid) that the video server's login issued. */
package com.altevan.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.GsonUtil;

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

    /** The IM channel takes the account the video server issued (userInfo's accid); without one it refuses. */
    public void login(String keyInfo, String userInfo, FHBusiCallBack callBack) {
        FHUInfo account = GsonUtil.getBean(userInfo, FHUInfo.class);
        if (account == null || account.getAccid() == null || account.getAccid().isEmpty()) {
            FHLog.addLog("IM login: no IM account");
            if (callBack != null) {
                callBack.onError("IM account not available");
            }
            return;
        }
        FHLog.addLog("IM login: " + account.getAccid());
        if (callBack != null) {
            callBack.onSuccess(account.getAccid());
        }
    }
}
