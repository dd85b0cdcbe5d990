package com.alipay.instantrun.runtime;

import android.text.TextUtils;

import com.alipay.instantrun.Patch;
import com.alipay.instantrun.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PatchRuntimeManager manager PatchRuntime, runtime actor for each patchName
 * <p/>
 * There are two kinds of conditions we will skip the installPatch action and report install result instead.
 * * Patch Information Invalid (1):
 *     the patch or its params are invalid
 * * Repeat install (256):
 *     another patch with the same name was installed before and could not be replaced
 * <p/>
 * When the same patch was installed before, its runtime actor is found and the last install result is returned.
 */
public class PatchRuntimeManager {

    /**
     * to preserve patch runtime record.
     */
    private static final Map<String, PatchRuntime> sPatchRuntimeMap = new ConcurrentHashMap<String, PatchRuntime>();


    /**
     * install this patch for given classLoader.
     *
     * @param patch               patch object, generated for raw patch package.
     * @param patchName           patchName the runtime actor is registered under.
     * @param contextClassLoader  base classLoader for patch running
     * @return install result: 1 for invalid info, 16 for installed, 256 for repeat install failure.
     */
    public synchronized static int installPatch(Patch patch, String patchName, ClassLoader contextClassLoader) {
        Log.i(TAG, "installPatch: enter");

        // return install failed if patch is unavailable or its params invalids.
        if (patch == null || TextUtils.isEmpty(patchName) || contextClassLoader == null) {
            Log.i(TAG, "installPatch: got invalid params");
            return 1;
        }

        // runtime instance handle this patch.
        PatchRuntime runtime = sPatchRuntimeMap.get(patchName);
        int patchResult;
        if (runtime == null) {
            runtime = new PatchRuntime(patch, patchName, contextClassLoader);
            // The runtime is recorded before installing, so a failed install (1) still occupies
            // this name and later calls get the same result.
            sPatchRuntimeMap.put(patchName, runtime);
            patchResult = runtime.installPatch();
            Log.i(TAG, "installPatch: patchResult:" + patchResult);
        } else {

            // in case a simple duplicated patch
            if (runtime.isMyself(patch, patchName, contextClassLoader) || runtime.isSamePatch(patch, patchName)) {
                Log.i(TAG, "installPatch: triggered before, old result");
                patchResult = runtime.getInstallResult();
            }
            //force the instantRun triggered if force the key is true and the patch is different than current patch.
            else if (!runtime.isSamePatch(patch, patchName) && patch.forceInstantRun(patchName)) {
                // Replacing a different patch requires a rollback that reports success (0x10 bit)
                // before the new runtime is installed.
                int rollbackResult = runtime.rollback();
                Log.i(TAG, "forceInstantRun rollbackResult:" + rollbackResult);
                // if rollback is success.
                if ((rollbackResult & 0x10) > 0) {
                    // abandon old one, use new patch runtime as interface of this turn patch
                    sPatchRuntimeMap.remove(patchName);
                    runtime = new PatchRuntime(patch, patchName, contextClassLoader);
                    sPatchRuntimeMap.put(patchName, runtime);
                    patchResult = runtime.installPatch();
                    Log.i(TAG, "forceInstantRun installPatch: patchResult:" + patchResult);
                } else {
                    Log.i(TAG, "installPatch: triggered before, new patch installed failed");
                    patchResult = 256;
                }
            } else {
                Log.i(TAG, "installPatch: triggered before, new patch installed failed");
                patchResult = 256;
            }
        }
        return patchResult;
    }

    /**
     * this is what 'restart' should do on InstantRun
     *
     */
    public synchronized static void cleanRuntimePatch() {
        List<String> needCleanList = new ArrayList<String>();
        for (Map.Entry<String, PatchRuntime> runtimeEntry : sPatchRuntimeMap.entrySet()) {
            String patchName = runtimeEntry.getKey();
            PatchRuntime patchRuntime = runtimeEntry.getValue();
            if (TextUtils.isEmpty(patchName) || patchRuntime == null) continue;
            // Only runtimes whose rollback did not return 1 are removed; with result 1 the entry
            // is kept.
            if (!((patchRuntime.rollback() & 1) > 0)) {
                needCleanList.add(patchName);
            }
        }

        // Removal is collected first and done after iterating the map.
        for (String patchName : needCleanList) {
            sPatchRuntimeMap.remove(patchName);
        }
    }

    public static boolean isPatchTriggered(String patchId) {
        
        if (TextUtils.isEmpty(patchId)) return false;
        // Keyed by patch name, so the argument must be the registration name.
        boolean result = sPatchRuntimeMap.containsKey(patchId);
        Log.i(TAG, patchId + "isPatchTriggered=" + result);
        return result;
    }

    /**
     * check whether the patchName is current actor
     * @param patch  the patch to check
     * @param patchName the name of the patch file to check.
     * @return whether is current actor of the check.
     */
    public static boolean isSamePatch(Patch patch,String patchName) {
        boolean result = false;

        // invalid params are never the same patch.
        if (patch == null || TextUtils.isEmpty(patchName)) {
            return result;
        }
        // runtime instance handle this patch.
        PatchRuntime runtime = sPatchRuntimeMap.get(patchName);
        if (runtime != null && runtime.isSamePatch(patch, patchName)) result = true;

        Log.i(TAG, patchName + "isSamePatch=" + result);
        return  result;
    }

    /**
     * check the installed patches against the given active patch names.
     *
     * @param newActivePatchInfoList  the patchInfoList which will be active
     * @return  the result of check: 0x1 for missing patches | 0x10 for redundant patches | 0x100 for patches in both, 0 on error
     */
    public static int checkPatchStatus(List<String> newActivePatchInfoList) {
        int result = 0;
        try {

            // check the newPatchInfoList with `sPatchRuntimeMap`, to make sure there are no missed patches
            for (String patchName : newActivePatchInfoList) {

                if (!sPatchRuntimeMap.containsKey(patchName)) {

                    // missed patches
                    result |= 1;
                } else {
                    result |= 0x100;
                }
            }

            // check the sPatchRuntimeMap with `newPatchInfoList`, to make sure there are no redundant patches
            for (String patchName : sPatchRuntimeMap.keySet()) {

                // Example: installed {a,b}, active {b,c} gives 0x1 | 0x10 | 0x100 = 0x111.
                if (!newActivePatchInfoList.contains(patchName)) {

                    // redundant patches
                    result |= 0x10;
                } else {
                    result |= 0x100;
                }
            }

        } catch (Throwable t) {
            Log.e(TAG, t);
            result = 0;
        }
        return result;
    }

    private static final String TAG = "IR.PatchRuntimeManager";
}
