/* Stand-in for DexPatch's settings: the prepare-delay config of a scene, kept in SharedPreferences. */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class DPConfigUtil {
    /** delayPrepare / delayMaxTime for the scene, as saved in the DexPatch preferences; empty when none. */
    public static Bundle getPreparePatchConfig(String scene) {
        Bundle bundle = new Bundle();
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null) {
            return bundle;
        }
        SharedPreferences sp = DPFileUtil.getDPSharedPreferences(agent.getApplicationContext());
        bundle.putBoolean("delayPrepare", sp.getBoolean("delayPrepare_" + scene, false));
        bundle.putLong("delayMaxTime", sp.getLong("delayMaxTime_" + scene, 0));
        return bundle;
    }
}
