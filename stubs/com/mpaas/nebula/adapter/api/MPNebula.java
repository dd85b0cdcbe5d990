/* Stand-in for mPaaS H5 container (Nebula): the app-facing facade of the container: plugin configs, user agent, package verification key, offline package info. The package update server is not reachable, so updates report failure. */
package com.mpaas.nebula.adapter.api;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5PluginConfig;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPNebula {

    private static final String TAG = "MPNebula";

    private static final Map<String, MPNebulaOfflineInfo> OFFLINE_INFOS = new ConcurrentHashMap<String, MPNebulaOfflineInfo>();
    private static final Map<String, Boolean> OFFLINE_PRESENT = new ConcurrentHashMap<String, Boolean>();
    private static volatile String appVerificationKey;

    /** Declares a plugin by class name; it is created when its scope (service, session, page) starts. */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        H5ServiceImpl.getInstance().addPluginConfig(new H5PluginConfig(bundleName, className, scope, events));
    }

    public static void setUa(H5UaProvider uaProvider) {
        H5Utils.setProvider(H5UaProvider.class.getName(), uaProvider);
    }

    /** The public key offline packages are checked against. */
    public static void enableAppVerification(String publicKey) {
        // Only stored in this stub; mPaaS checks offline package signatures with this key.
        appVerificationKey = publicKey;
    }

    /** Asks the package server for updates; with no server this fails and says so. */
    public static void updateAllApp(MpaasNebulaUpdateCallback callback) {
        H5Log.w(TAG, "offline package server not available, no update");
        if (callback != null) {
            callback.onResult(false, true);
        }
    }

    /** Keeps the preset packages; a package whose file is not in the assets is recorded as not present. */
    public static void loadOfflineNebula(String jsonFile, MPNebulaOfflineInfo... infos) {
        Context context = H5Utils.getContext();
        if (infos == null) {
            return;
        }
        for (MPNebulaOfflineInfo info : infos) {
            if (info == null || info.appId == null) {
                continue;
            }
            boolean present = false;
            if (context != null && info.offlineName != null) {
                InputStream in = null;
                try {
                    in = context.getAssets().open(info.offlineName);
                    present = true;
                } catch (IOException e) {
                    H5Log.w(TAG, "offline package not in assets: " + info.offlineName);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            OFFLINE_INFOS.put(info.appId, info);
            OFFLINE_PRESENT.put(info.appId, present);
        }
        // jsonFile is only logged here; mPaaS reads the preset package list from it.
        H5Log.d(TAG, "loadOfflineNebula " + jsonFile + " " + infos.length + " packages");
    }
}
