/* Stand-in for mPaaS push SDK's server list store: keeps the server list the push server sends in SharedPreferences. */
package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.PushPrefStore;

public class ServerListStore {
    private final Context context;

    public ServerListStore(Context context) {
        this.context = context;
    }

    public void saveServerList(String serverList) {
        PushPrefStore.getInstance(context).putString2("SERVER_LIST", serverList);
    }

    public void reset() {
        PushPrefStore.getInstance(context).putString2("SERVER_LIST", "");
    }
}
