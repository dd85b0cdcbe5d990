/* Stand-in for mPaaS's quinox LauncherApplication: loads bundle resources, creates the application agent, runs its init. */
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.privacypermission.PermissionGate;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Start, as mPaaS does it:
 * 1. each bundle's resource APK (the *.ap_ files in the directory named by the system property
 *    "bundle.apk.dir", if set) is added to the application's AssetManager;
 * 2. AppInfo is created, DeviceInfo too if the user has already agreed to the privacy terms, and
 *    the privacy gate (PermissionGate) is created;
 * 3. the application agent is created: the class named by the application's meta-data
 *    "mpaas.agent.application", else "&lt;package&gt;.MockLauncherApplicationAgent"; its constructor
 *    takes (Application, Object launcherConfig);
 * 4. on the framework's init thread the agent's preInit() runs (it may wait for the user's
 *    privacy consent), then postInit().
 */
public class LauncherApplication extends Application {
    private static final String TAG = "LauncherApplication";
    public static final String META_APPLICATION_AGENT = "mpaas.agent.application";
    public static final String META_ACTIVITY_AGENT = "mpaas.agent.activity";
    public static final String META_PRIVACY_LISTENER = "mpaas.privacy.listener";

    private static volatile CountDownLatch sInitDone = new CountDownLatch(1);
    private static LauncherApplication sInstance;
    private android.content.res.Resources mOldResources;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mOldResources = getResources();
        addBundleResources(this);
        AppInfo.createInstance(this);
        if (PrivacyUtil.isUserAgreed(this)) {
            // the device id is made only once the user has agreed (else on agreement)
            DeviceInfo.createInstance(this);
        }
        PermissionGate.createInstance(this);
        final LauncherApplicationAgent agent = createApplicationAgent();
        final CountDownLatch initDone = new CountDownLatch(1);
        sInitDone = initDone;
        Thread init = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    agent.preInit();
                    agent.postInit();
                } catch (Throwable t) {
                    Log.e(TAG, "framework init failed", t);
                } finally {
                    initDone.countDown();
                }
            }
        }, "quinox-init");
        init.setDaemon(true);
        init.start();
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    /** The application's Resources as they were before the bundle resources were added (the same object here). */
    public android.content.res.Resources getOldResources() {
        return mOldResources != null ? mOldResources : getResources();
    }

    /** Blocks until the agent's preInit and postInit have run; tells the wait-init observers. */
    public static boolean waitForInit(long millis) {
        LauncherApplicationAgent.notifyWaitInit(true);
        try {
            return sInitDone.await(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        } finally {
            LauncherApplicationAgent.notifyWaitInit(false);
        }
    }

    private LauncherApplicationAgent createApplicationAgent() {
        String className = getMetaData(this, META_APPLICATION_AGENT);
        if (className == null) {
            className = getPackageName() + ".MockLauncherApplicationAgent";
        }
        try {
            Class<?> clazz = Class.forName(className);
            return (LauncherApplicationAgent) clazz.getConstructor(Application.class, Object.class)
                    .newInstance(this, null);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no application agent " + className + ", using the default one");
            return new LauncherApplicationAgent(this, null);
        } catch (Exception e) {
            throw new RuntimeException("cannot create application agent " + className, e);
        }
    }

    /** A string meta-data value of the application element of the manifest, or null. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(name) == null) {
                return null;
            }
            return String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Adds each *.ap_ file of the directory named by the system property bundle.apk.dir to the app's assets. */
    public static void addBundleResources(Context context) {
        String dir = System.getProperty("bundle.apk.dir");
        if (dir == null || dir.length() == 0) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            Log.w(TAG, "no bundle directory " + dir);
            return;
        }
        Arrays.sort(files);
        AssetManager assets = context.getAssets();
        try {
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            for (File file : files) {
                if (!file.getName().endsWith(".ap_")) {
                    continue;
                }
                int cookie = (Integer) addAssetPath.invoke(assets, file.getAbsolutePath());
                if (cookie == 0) {
                    Log.w(TAG, "bundle resources not added: " + file);
                } else {
                    Log.i(TAG, "bundle resources added: " + file);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot add bundle resources", e);
        }
    }
}
