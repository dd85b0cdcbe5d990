/*
 * Keeps a single process-wide facade over InstantRunManager. Creation binds it to the application
 * context, installs InstantRunLogger as the IR log sink and gives the manager an IRContextImpl.
 * After createInstance, callers run init once with the app version. init sets up IR and then may
 * add a demo patch from external storage when a startup flag asks for it. The other public methods
 * forward straight to the InstantRunManager instance for the stored context, covering adding,
 * querying, loading, rolling back and cleaning patches.
 */
package com.alipay.instantrun.compat;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.util.Set;

/***
 * A wrapper for InstantRunManager of IR
 * Such as some utilities and log for test
 *
 */
public class AInstantRunManager {
    private static final String TAG = "IR.AInstantRunManager";
    /**
     * Set only by createInstance; getInstance returns null until then.
     */
    private static AInstantRunManager sAInstantRunManager;
    private Context mContext;
    private InstantRunManager mInstantRunManager;

    private AInstantRunManager(Context context) {
        LoggerFactory.getTraceLogger().debug(TAG, "AInstantRunManager()");
        // Prefers the application context and falls back to the given context when
        // getApplicationContext returns null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        // Installed before the manager is obtained, so IR logging from here on goes to the trace
        // logger.
        Log.setLogger(new InstantRunLogger());

        mInstantRunManager = InstantRunManager.getInstance(mContext);
        // From here the IR manager uses IRContextImpl to choose class loaders and to register
        // method AOP hooks.
        mInstantRunManager.setIRContext(new IRContextImpl());
    }

    public static AInstantRunManager createInstance(Context context) {
        // Double-checked creation: only the first call builds the instance, and later calls return
        // it and ignore their context argument.
        if (sAInstantRunManager == null) {
            synchronized (AInstantRunManager.class) {
                if (sAInstantRunManager == null) {
                    sAInstantRunManager = new AInstantRunManager(context);
                }
            }
        }
        return sAInstantRunManager;
    }

    public static AInstantRunManager getInstance() {
        return sAInstantRunManager;
    }

    public InstantRunManager getInstantRunManager() {
        return mInstantRunManager;
    }

    private void addDemoPatchFromSD() {
        try {
            Bundle bundle = LoggerFactory.getProcessInfo().getStartupBundle();
            // Runs only when the startup bundle of the process carries
            // add_instantrun_patch_from_sd set to true; a missing bundle or flag skips it.
            if (bundle != null && bundle.getBoolean("add_instantrun_patch_from_sd")) {
                // patch file is alipayInstantRunDemoPatch.jar in the external storage root
                InstantRunManager.getInstance().addNewPatch(Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "alipayInstantRunDemoPatch.jar", true);
            }
        } catch (Throwable t) {
            // Any failure while reading the bundle or adding the patch is logged and swallowed, so
            // init does not throw from here.
            TraceLogger.w(TAG, t);
        }
    }

    /**
     * init InstantRun
     * @param version current app version
     * @param debuggable whether it is debug app
     */
    public void init(String version, boolean debuggable) {
        long startTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().debug(TAG, "InstantRunManager.init(versionName=" + version + ", debuggable=" + debuggable + ")");
        mInstantRunManager.init(version, debuggable);
        // Called after IR init, so the demo patch is added to a manager that is already
        // initialized.
        addDemoPatchFromSD();
        LoggerFactory.getTraceLogger().info(TAG, "InstantRunManager.init() cost " + (System.currentTimeMillis() - startTime) + " ms.");
    }

    /**
     * rollback all patches
     */
    public void rollback() {
        InstantRunManager.getInstance(mContext).rollback();
    }

    /**
     * clean all patches
     */
    public void cleanPatches(boolean force) {
        InstantRunManager.getInstance(mContext).cleanPatches(force);
    }

    /**
     * add a new patch to work
     * @param patchPath file path of the new patch jar/apk
     * @param immediately whether to load the patch immediately
     * @return
     */
    public int addNewPatch(String patchPath, boolean immediately) {
        return InstantRunManager.getInstance(mContext).addNewPatch(patchPath, immediately);
    }

    public boolean hasPatch(String patchPath) {
        return InstantRunManager.getInstance(mContext).hasPatch(patchPath);
    }

    public boolean containInstantRunPatch(String patchName) {
        return InstantRunManager.getInstance(mContext).containInstantRunPatch(patchName);
    }

    public boolean hasInstantPatch(String patchName) {
        return InstantRunManager.getInstance(mContext).hasInstantPatch(patchName);
    }

    /**
     * whether either restart flag is set in the patch status
     */
    public boolean needRestartProcess(String patchName) {
        // Example: a status of 0x110 or 0x010 gives true, while 0x001 gives false because neither
        // tested bit is set.
        int status = checkPatchStatus(patchName);
        return ((status & 0x10) > 0
                || (status & 0x100) > 0);
    }

    public int checkPatchStatus(String patchName) {
        return InstantRunManager.getInstance(mContext).checkPatchStatus(patchName);
    }

    /**
     * @param patchName
     * @param hostClassLoader the classloader which load host classes
     */
    public void loadPatch(String patchName, ClassLoader hostClassLoader) {
        InstantRunManager.getInstance(mContext).loadPatch(patchName, hostClassLoader);
    }

    public Set<String> getPreLoadPatchNames() {
        return InstantRunManager.getInstance(mContext).getPreLoadPatchNames();
    }

    public Set<String> getPatchNames() {
        return InstantRunManager.getInstance(mContext).getPatchNames();
    }

}
