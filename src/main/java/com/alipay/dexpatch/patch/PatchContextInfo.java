/*
 * Groups the patches listed by a PatchInfo into modules and records each module's class loader
 * type; both maps are built once, in the constructor. Patches that PatchInfo marks as host dex go
 * under the module name "host", the rest under the name DexPatchContext returns, and a patch with
 * an empty module name is dropped. The getters only read these maps, and a module's workspace
 * version is an MD5 over its patch IDs.
 */
package com.alipay.dexpatch.patch;

import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PatchContextInfo {
    /**
     * Module name to the names of its patches; filled only by buildModuleMaps.
     */
    private Map<String, Set<String>> modulePatchNames;
    private Map<String, Integer>  moduleClassLoaderTypes;

    private DexPatchContext dexPatchContext;

    private PatchInfo patchInfo;

    PatchContextInfo(PatchInfo patchInfo, DexPatchContext dexPatchContext) {
        this.patchInfo = patchInfo;
        this.dexPatchContext = dexPatchContext;

        modulePatchNames = new HashMap<String, Set<String>>();
        moduleClassLoaderTypes = new HashMap<String, Integer>();

        // Runs after both maps exist, because it fills them.
        buildModuleMaps();
    }

    private void buildModuleMaps() {
        Set<String> patchNames = patchInfo.getPatchNames();
        if (patchNames != null && patchNames.size() > 0) {
            for (String patchName : patchNames) {
                String moduleName;
                if (patchInfo.isHostDex(patchName)) {
                    moduleName = "host";
                } else {
                    moduleName = dexPatchContext.getModuleName(patchName);
                }

                if (!TextUtils.isEmpty(moduleName)) {
                    Set<String> patchSet = modulePatchNames.get(moduleName);
                    if (patchSet == null) {
                        patchSet = new HashSet<String>();
                        modulePatchNames.put(moduleName, patchSet);
                    }

                    patchSet.add(patchName);
                }
            }

            // Class loader types are looked up only for modules that kept at least one patch.
            for (String moduleName : modulePatchNames.keySet()) {
                int clType = dexPatchContext.getClassLoaderType(moduleName);
                moduleClassLoaderTypes.put(moduleName, clType);
            }

        } else {
            DPLogger.e(TAG, "got patchNames null!!!");
        }
    }

    /**
     * moduleName must be one of getModuleNames(); for any other name the map returns null, and
     * unboxing that null to int throws NullPointerException.
     */
    public int getModuleCLType(String moduleName) {
        return moduleClassLoaderTypes.get(moduleName);
    }

    public Set<String> getModuleNames() {
        return modulePatchNames.keySet();
    }

    public Set<String> getModulePatchNames(String moduleName) {
        return modulePatchNames.get(moduleName);
    }

    /**
     * Appends each patch ID of the module and hashes the result with MD5. When the module is
     * unknown or the appended text is empty, it hashes the patch time from PatchInfo instead.
     */
    public String getModuleWorkspaceVersion(String moduleName) {
        Set<String> patchNames = modulePatchNames.get(moduleName);
        StringBuilder sb = new StringBuilder();
        if (patchNames != null) {
            for (String patchName : patchNames) {
                sb.append(patchInfo.getPatchID(patchName));
            }
        }
        String workspaceVersion;
        if (sb.length() <= 0) {
            DPLogger.i(TAG, "getModuleWorkspaceVersion: got no patchIds, use mPatchInfo.getTime()");
            workspaceVersion = DPFileUtil.getMD5(String.valueOf(patchInfo.getTime()));
        } else {
            workspaceVersion = DPFileUtil.getMD5(sb.toString());
        }
        return workspaceVersion;
    }

    /**
     * An empty key set gives false, which is the same answer contains would give.
     */
    public boolean hasModule(String moduleName) {
        Set<String> moduleNames = modulePatchNames.keySet();
        if (moduleNames.size() > 0) {
            return moduleNames.contains(moduleName);
        } else {
            return false;
        }
    }

    /**
     * Log tag for this class.
     */
    private static final String TAG = "DexP.PatchContextInfo";
}
