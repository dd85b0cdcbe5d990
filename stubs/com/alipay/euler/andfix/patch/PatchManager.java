/* Stand-in for AndFix's patch manager: the native method-replacement engine is not available here, so no patch is taken. */
package com.alipay.euler.andfix.patch;

import android.content.Context;

import com.alipay.euler.andfix.log.Logger;

public class PatchManager {
    private static final String TAG = "PatchManager";
    private final Context mContext;
    private final Logger mLogger;

    public PatchManager(Context context, Logger logger) {
        mContext = context;
        mLogger = logger;
    }

    public void init(String appVersion, boolean debuggable) {
        mLogger.info(TAG, "init " + appVersion + ": AndFix native engine not available, no patches loaded");
    }

    /** AndFix patches cannot be applied without its native engine, so none is recognised. */
    public boolean containAndFixPatch(String path) {
        return false;
    }

    public boolean hasInstantPatch(String path) {
        return false;
    }

    /** Always fails (0): the native engine is not available. */
    public int addNewPatch(String path, boolean immediately) {
        mLogger.warn(TAG, "addNewPatch " + path + ": AndFix native engine not available");
        return 0;
    }

    /** Nothing was applied, so there is nothing to roll back. */
    public void rollback() {
        mLogger.info(TAG, "rollback: nothing applied");
    }

    /** The bundles a patch file names; none can be read without the engine. */
    public String getPatchFromFile(String path) {
        return null;
    }

    public void cleanPatches(boolean includeInstant) {
        mLogger.info(TAG, "cleanPatches(" + includeInstant + "): nothing loaded");
    }
}
