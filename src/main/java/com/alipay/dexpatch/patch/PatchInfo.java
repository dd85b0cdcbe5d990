/*
 * Holds the metadata of one patch archive and the runtime state of preparing it. init() reads the
 * main attributes of the jar's META-INF/PATCH.MF into maps keyed by patch name, then drops every
 * name whose type does not qualify as a dex patch. Module-level queries map a module to its patch
 * names through a lazily built PatchContextInfo. They return true as soon as any one of those
 * patches carries the matching config flag. A bit mask records the prepare, in-use and eliminated
 * states, and a one-shot latch lets preparation wait until it is released or a time limit runs
 * out.
 */
package com.alipay.dexpatch.patch;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class PatchInfo implements Comparable<PatchInfo> {

    /**
     * Each mask is a distinct bit of status, so the three flags are set, cleared and tested
     * independently through bitwise or, and-not and and.
     */
    public static final int STATUS_NONE_MASK = 0;
    /**
     * 是否已经调用过prepare
     */
    public static final int STATUS_PREPARING_MASK = 1;
    /**
     * 是否在使用中，已经完成合并
     */
    public static final int STATUS_IN_USE_MASK = 1 << 1;
    /**
     * 是否应该被清理
     */
    public static final int STATUS_ELIMINATED_MASK = 1 << 2;

    /**
     * Built on the first call to getPatchContextInfo(). copyInfo() does not carry it over, so a
     * copied instance builds its own from itself.
     */
    private PatchContextInfo patchContextInfo;
    /**
     * Parsed from the manifest's Created-Time attribute; compareTo() orders patches by it.
     */
    private Date time;
    private String name;
    /**
     * Must be set through setPatchFile() before init(), which opens this file as a jar to read the
     * manifest.
     */
    private File patchFile;
    private String fromFile;
    private String targetCVersion;

    /**
     * Combination of the STATUS_*_MASK bits; starts with none set.
     */
    private int status = STATUS_NONE_MASK;

    private Future prepareFuture;
    /**
     * Non-null only after initPrepareDelayEnv() has been asked to delay. It starts at a count of
     * one, so a single releasePatchPreparationWaiting() call ends the wait.
     */
    private CountDownLatch delayLatch = null;
    /**
     * Upper bound in milliseconds for waitForPrepareDelayTime(). With a live latch and zero here,
     * await returns at once unless the latch was already released.
     */
    private long delayMaxTime = 0;
    /**
     * Guards the replacement of delayLatch and delayMaxTime in initPrepareDelayEnv() against a
     * concurrent releasePatchPreparationWaiting().
     */
    private final Object lock = new Object();

    /**
     * All the maps below are keyed by patch name, which is the manifest attribute key with its
     * suffix cut off. Here each value is the comma-split list from a -RProcesses attribute.
     */
    private Map<String, List<String>> runningProcesses = new HashMap<>();
    /**
     * Per patch name, the key/value pairs parsed from its -Configs attribute, which every flag
     * query below reads.
     */
    private Map<String, Map<String, String>> configs = new HashMap<>();
    /**
     * Its key set is the set of patch names after init(). Each value is a comma-separated type
     * list that matchesDexPatchApiLevel() checks.
     */
    private Map<String, String> patchTypes = new HashMap<>();
    private Map<String, String> patchIDs = new HashMap<>();
    private Map<String, Boolean> hostDex = new HashMap<>();
    /**
     * Keyed by module name rather than patch name, concurrent so that prepare threads can write
     * it. copyInfo() does not copy it.
     */
    private Map<String, Boolean> modulePrepared = new ConcurrentHashMap<>();

    /**
     * Assumes s ends with suffix, which the endsWith checks in init() ensure; for example
     * "core-PatchID" with suffix "-PatchID" gives "core".
     */
    private static String removeSuffix(String s, String suffix) {
        return s.substring(0, s.length() - suffix.length());
    }

    /**
     * True only when SDK_INT equals Q exactly, the CPU is not x86, and the patch's EnableQImage
     * config is exactly the string "true".
     */
    private boolean isPatchEnableQImage(String patchName) {
        boolean ret = false;
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }
        // An exact match, so later API levels fall through and return false.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && !DPSystemUtil.isX86CPU()) {
            Map<String, String> configs = getConfigs(patchName);
            if (configs != null) {
                String value = configs.get("EnableQImage");
                ret = "true".equals(value);
            }
        }
        return ret;
    }

    /**
     * One patch of the module with ForceEnableQDex2Oat is enough to turn the flag on for the whole
     * module; with no patch names it is off.
     */
    private boolean isModuleForceEnableQDex2Oat(String module) {
        if (TextUtils.isEmpty(module)) {
            return false;
        }
        Set<String> modulePatchNames = getModulePatchNames(module);
        if (modulePatchNames != null) {
            for (String modulePatchName : modulePatchNames) {
                if (isPatchForceEnableQDex2Oat(modulePatchName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same gate as isPatchEnableQImage(): exactly Q, not x86, and a config value of exactly
     * "true".
     */
    private boolean isPatchForceEnableQDex2Oat(String name) {
        boolean ret = false;
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && !DPSystemUtil.isX86CPU()) {
            Map<String, String> configs = getConfigs(name);
            if (configs != null) {
                String value = configs.get("ForceEnableQDex2Oat");
                ret = "true".equals(value);
            }
        }
        return ret;

    }

    /**
     * Any one patch of the module with ForceEnableQSecondDex enables it for the module.
     */
    private boolean isModuleForceEnableQSecondDex(String module) {
        if (TextUtils.isEmpty(module)) {
            return false;
        }
        Set<String> modulePatchNames = getModulePatchNames(module);
        if (modulePatchNames != null) {
            for (String modulePatchName : modulePatchNames){
                if(isPatchForceEnableQSecondDex(modulePatchName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the two Q-only checks, this applies on Q and every later level and does not look at
     * the CPU type.
     */
    private boolean isPatchForceEnableQSecondDex(String name) {
        boolean ret = false;
        if (!TextUtils.isEmpty(name)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Map<String, String> configs = getConfigs(name);
                if (configs != null) {
                    String value = configs.get("ForceEnableQSecondDex");
                    ret = "true".equals(value);
                }
            }
        }
        return ret;
    }

    /**
     * Fills this instance from one that is already parsed, without reopening any jar. The maps are
     * merged shallowly, so the process lists and inner config maps are the same objects as in src.
     * Status, patchFile, the prepare future, the delay state, modulePrepared and the cached
     * PatchContextInfo are not copied.
     */
    public void copyInfo(PatchInfo src) {
        name = src.name;
        time = src.time;
        fromFile = src.fromFile;
        targetCVersion = src.targetCVersion;
        runningProcesses.putAll(src.runningProcesses);
        configs.putAll(src.configs);
        patchTypes.putAll(src.patchTypes);
        patchIDs.putAll(src.patchIDs);
        hostDex.putAll(src.hostDex);
    }

    /**
     * Returns the live inner map, or null for an empty or unknown patch name; callers check for
     * null before reading keys.
     */
    public Map<String, String> getConfigs(String name) {
        return TextUtils.isEmpty(name) ? null : configs.get(name);
    }

    /**
     * Bundles the three module-level Q flags; each one is true if any patch of the module enables
     * it.
     */
    DexOptimizeParam getDexOptimizeParam(String moduleName) {
        DexOptimizeParam dexParam = new DexOptimizeParam();
        dexParam.enableQImage = isModuleEnableQImage(moduleName);
        dexParam.forceEnableQDex2Oat = isModuleForceEnableQDex2Oat(moduleName);
        dexParam.forceEnableQSecondDex = isModuleForceEnableQSecondDex(moduleName);

        return dexParam;
    }

    public File getFile() {
        return this.patchFile;
    }

    public String getFromFile() {
        return this.fromFile;
    }

    /**
     * This and the next two getters delegate to the lazily built PatchContextInfo, so the first
     * call may construct it.
     */
    public int getModuleCLType(String moduleName) {
        return getPatchContextInfo().getModuleCLType(moduleName);
    }

    public Set<String> getModuleNames() {
        return getPatchContextInfo().getModuleNames();
    }

    public Set<String> getModulePatchNames(String moduleName) {
        return getPatchContextInfo().getModulePatchNames(moduleName);
    }

    /**
     * Joins the manager's patch work dir, the module name and the workspace revision that
     * PatchContextInfo records for the module.
     */
    public String getModuleWorkspacePath(String moduleName) {
        PatchContextInfo patchCxtInfo = getPatchContextInfo();
        String moduleRevision = patchCxtInfo.getModuleWorkspaceVersion(moduleName);
        return DPFileUtil.getModuleWorkspacePath(DexPatchManager.getInstance().getPatchWorkDir(), moduleName, moduleRevision);
    }

    public String getName() {
        return name;
    }

    /**
     * Synchronized so that concurrent first callers share one instance, built from this patch and
     * the manager's current DexPatchContext.
     */
    public synchronized PatchContextInfo getPatchContextInfo() {
        if (patchContextInfo == null) {
            DexPatchContext dpCxt = DexPatchManager.getInstance().getDPContext();
            PatchContextInfo patchContextInfo = new PatchContextInfo(this, dpCxt);
            this.patchContextInfo = patchContextInfo;
        }
        return patchContextInfo;
    }

    public String getPatchID(String moduleName) {
        return TextUtils.isEmpty(moduleName) ? null : patchIDs.get(moduleName);
    }

    /**
     * Returns the live key set. After init() it holds only the names that passed isDexPatch().
     */
    public Set<String> getPatchNames() {
        return patchTypes.keySet();
    }

    public Future getPrepareFuture() {
        return prepareFuture;
    }

    public List<String> getRunningProcesses(String moduleName) {
        return TextUtils.isEmpty(moduleName) ? null : runningProcesses.get(moduleName);
    }

    public String getTargetCVersion() {
        return targetCVersion;
    }

    public Date getTime() {
        return time;
    }

    /**
     * True if any remaining patch type qualifies; any error is logged and counts as false.
     */
    public boolean hasDexPatch() {
        try {
            for (Map.Entry<String, String> element : patchTypes.entrySet()) {
                if (matchesDexPatchApiLevel(element.getKey(), element.getValue())) {
                    return true;
                }
            }
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.PatchInfo", e, null);
        }
        return false;
    }

    public boolean hasModulePatch(String moduleName) {
        return getPatchContextInfo().hasModule(moduleName);
    }

    /**
     * Needs setPatchFile() first. Any failure, such as a missing manifest, an unparsable
     * Created-Time or an I/O error, is rethrown unchecked through sneakyThrow, so callers see the
     * original exception type without a throws clause.
     */
    public void init() {
        JarFile jarFile = null;
        InputStream inputStream = null;
        try {
            try {
                jarFile = new JarFile(this.patchFile);
                inputStream = jarFile.getInputStream(jarFile.getJarEntry("META-INF/PATCH.MF"));
                Attributes attributes = new Manifest(inputStream).getMainAttributes();
                name = attributes.getValue("Patch-Name");
                // Parsed with the Date(String) constructor, which throws IllegalArgumentException
                // on text it cannot parse; that exception reaches the outer catch.
                time = new Date(attributes.getValue("Created-Time"));
                fromFile = attributes.getValue("From-File");
                targetCVersion = attributes.getValue("Target-C-Version");

                // The raw double cast is needed because Attributes exposes its keys as Object,
                // while main attribute keys are Attributes.Name.
                for (Attributes.Name attr : (Set<Attributes.Name>) (Set) attributes.keySet()) {
                    String key = attr.toString();
                    if (key.endsWith("-RProcesses")) {
                        // Arrays.asList gives a fixed-size list; for example "main,:push" is
                        // stored as [main, :push] under the prefix before -RProcesses.
                        List<String> processes = Arrays.asList(attributes.getValue(attr).split(","));
                        runningProcesses.put(removeSuffix(key, "-RProcesses"), processes);
                    } else if (key.endsWith("-Configs")) {
                        String name = removeSuffix(key, "-Configs");
                        // Reuses an existing map, so a second -Configs attribute for the same name
                        // merges into the first.
                        Map<String, String> extConfigs = configs.get(name);
                        if (extConfigs == null) {
                            extConfigs = new HashMap<>();
                            configs.put(name, extConfigs);
                        }
                        // Each comma item must split on '-' into exactly two parts.
                        // "MergeMode-false" becomes MergeMode=false, while "A-B-C" or "flag" are
                        // dropped, so neither keys nor values can contain a dash.
                        String[] configKVs = attributes.getValue(attr).split(",");
                        for (String s : configKVs) {
                            String[] items = s.split("-");
                            if (items.length == 2) {
                                extConfigs.put(items[0], items[1]);
                            }
                        }
                    } else if (key.endsWith("-PatchType")) {
                        // Only names given by a -PatchType attribute become patch names; the other
                        // suffixes just attach data to a name.
                        patchTypes.put(removeSuffix(key, "-PatchType"), attributes.getValue(attr));
                    } else if (key.endsWith("-PatchID")) {
                        patchIDs.put(removeSuffix(key, "-PatchID"), attributes.getValue(attr));
                    } else if (key.endsWith("-HostDex")) {
                        String value = attributes.getValue(attr);
                        // Any value other than exactly "true" is stored as false.
                        boolean isHostDex = "true".equals(value);
                        hostDex.put(removeSuffix(key, "-HostDex"), isHostDex);
                    }
                }
                // Names are collected first and removed afterwards, because removing from
                // patchTypes while iterating its key set would throw
                // ConcurrentModificationException. A name that appears only under other suffixes,
                // with no -PatchType, is never checked and its entries stay.
                Set<String> patchNames = patchTypes.keySet();
                Set<String> illegalPatches = new HashSet<>();
                for (String name : patchNames) {
                    // isDexPatch() reads the DexPatchApiLevel config, so this check has to run
                    // after the attribute loop has filled configs.
                    if (!isDexPatch(name)) {
                        illegalPatches.add(name);
                    }
                }
                for (String illegalPatch : illegalPatches) {
                    patchTypes.remove(illegalPatch);
                    runningProcesses.remove(illegalPatch);
                    configs.remove(illegalPatch);
                    patchIDs.remove(illegalPatch);
                    hostDex.remove(illegalPatch);
                }
            } finally {
                if (jarFile != null) {
                    jarFile.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Throwable e) {
            throw PatchInfo.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * A null bundle, a missing key or an error while reading means no delay. Each call replaces
     * delayLatch and delayMaxTime, so only the latest setup governs later waits and releases.
     */
    public void initPrepareDelayEnv(Bundle params) {
        synchronized (this.lock) {
            DPLogger.i("DexP.PatchInfo", "initPrepareDelayEnv:" + name);
            boolean shouldDelay = false;
            long maxDelayTime = 0;
            try {
                if (params != null) {
                    shouldDelay = params.getBoolean("delayPrepare", false);
                    maxDelayTime = params.getLong("delayMaxTime", 0);
                }
            } catch (Throwable e) {
                DPLogger.printStackTrace("DexP.PatchInfo", e, "initPrepareDelayEnv warn");
            }
            DPLogger.i("DexP.PatchInfo", "shouldDelay=" + shouldDelay + ", maxDelayTime=" + maxDelayTime);
            if (shouldDelay) {
                // A fresh latch per setup, so a release from an earlier round cannot cut this one
                // short.
                delayLatch = new CountDownLatch(1);
                delayMaxTime = maxDelayTime;
            } else {
                delayLatch = null;
                delayMaxTime = 0;
            }
        }
    }

    /**
     * False for an empty name or a name with no -PatchType; otherwise the type rules of
     * matchesDexPatchApiLevel() decide.
     */
    public boolean isDexPatch(String name) {
        return TextUtils.isEmpty(name) ? false : matchesDexPatchApiLevel(name, patchTypes.get(name));
    }

    public boolean isEliminated() {
        return (status & STATUS_ELIMINATED_MASK) == STATUS_ELIMINATED_MASK;
    }

    /**
     * Only an explicit "true" in the name's -HostDex attribute counts; an absent entry reads as
     * false.
     */
    public boolean isHostDex(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            Boolean hostDexValue = hostDex.get(name);
            if (hostDexValue != null && hostDexValue.booleanValue()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isInUse() {
        return (status & STATUS_IN_USE_MASK) == STATUS_IN_USE_MASK;
    }

    /**
     * Any one patch of the module with DisablePCOat set to "true" disables it for the module.
     */
    public boolean isModuleDisablePCOat(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        Set<String> modulePatchNames = this.getModulePatchNames(moduleName);
        if (modulePatchNames != null) {
            for (String modulePatchName : modulePatchNames) {
                if (this.isPatchDisablePCOat(modulePatchName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any patch of the module passes isPatchEnableDexImage(), which also checks the API
     * level and bitness.
     */
    public boolean isModuleEnableDexImage(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        Set<String> modulePatchNames = getModulePatchNames(moduleName);
        if (modulePatchNames != null) {
            for (String modulePatchName : modulePatchNames) {
                if (isPatchEnableDexImage(modulePatchName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A module that was never marked reads as not prepared.
     */
    public boolean isModulePrepared(String moduleName) {
        return TextUtils.isEmpty(moduleName)
                ? false
                : modulePrepared.get(moduleName) != null && modulePrepared.get(moduleName);
    }

    /**
     * Merge is on for the module if any of its patches uses merge, and each patch defaults to
     * merge.
     */
    public boolean isModuleUseMerge(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        Set<String> modulePatchNames = this.getModulePatchNames(moduleName);
        if (modulePatchNames != null) {
            for (String modulePatchName : modulePatchNames) {
                if (this.isPatchUseMerge(modulePatchName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any one patch of the module with UseSpeedCompile set to "true" turns it on for the module.
     */
    public boolean isModuleUseSpeedCompile(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        Set<String> modulePatchNames = this.getModulePatchNames(moduleName);
        if (modulePatchNames != null) {
            for (String modulePatchName : modulePatchNames) {
                if (this.isPatchUseSpeedCompile(modulePatchName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPatchDisablePCOat(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }
        Map<String, String> configs = this.getConfigs(patchName);
        return configs != null && "true".equals(configs.get("DisablePCOat"));
    }

    /**
     * Applies only for SDK_INT from 0x18 to 0x1d inclusive and on a non-64-bit runtime, with an
     * EnableDexImage config of exactly "true"; at any other level it returns false without reading
     * configs.
     */
    public boolean isPatchEnableDexImage(String patchName) {
        boolean ret = false;
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }
        int version = Build.VERSION.SDK_INT;
        if (version >= 0x18 && version <= 0x1d) {
            if (DPSystemUtil.is64Bit()) {
                return false;
            }
            Map<String, String> configs = getConfigs(patchName);
            if (configs != null) {
                String value = configs.get("EnableDexImage");
                ret = "true".equals(value);
            }
        }
        return ret;
    }

    /**
     * Merge is the default: an empty name, no configs, no MergeMode key, or any value other than
     * exactly "false" all give true.
     */
    public boolean isPatchUseMerge(String name) {
        boolean isUseMerge = true;
        if (TextUtils.isEmpty(name)) {
            isUseMerge = true;
        } else {
            Map<String, String> configs = getConfigs(name);
            if (configs != null) {
                String value = configs.get("MergeMode");
                if (!"false".equals(value)) {
                    isUseMerge = true;
                } else {
                    isUseMerge = false;
                }
            }
        }
        return isUseMerge;
    }

    public boolean isPatchUseSpeedCompile(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }
        Map<String, String> configs = getConfigs(patchName);
        return configs != null && "true".equals(configs.get("UseSpeedCompile"));
    }

    public boolean isPreparing() {
        return (this.status & STATUS_PREPARING_MASK) == STATUS_PREPARING_MASK;
    }

    /**
     * Both strings must be non-empty and equal, so a patch without Target-C-Version matches no
     * client version.
     */
    public boolean isTargetClientVersion(String clientVersion) {
        return !TextUtils.isEmpty(this.targetCVersion) && !TextUtils.isEmpty(clientVersion)
                ? this.targetCVersion.equals(clientVersion)
                : false;
    }

    /**
     * Ends a pending delay early, and does nothing when no delay was set up. A further countDown
     * on a latch already at zero has no effect.
     */
    public void releasePatchPreparationWaiting() {
        synchronized (this.lock) {
            DPLogger.i("DexP.PatchInfo", "releasePatchPreparationWaiting:" + this.name);
            CountDownLatch latch = this.delayLatch;
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * This setter and the other two status setters change only their own bit and leave the others
     * as they were.
     */
    public void setEliminated(boolean eliminated) {
        if (eliminated) {
            status |= STATUS_ELIMINATED_MASK;
        } else {
            status &= ~STATUS_ELIMINATED_MASK;
        }
    }

    public void setInUse(boolean inUse) {
        if (inUse) {
            status |= STATUS_IN_USE_MASK;
        } else {
            status &= ~STATUS_IN_USE_MASK;
        }
    }

    /**
     * Empty module names are ignored, since the concurrent map rejects null keys and lookups treat
     * empty names as unprepared.
     */
    public void setModulePrepared(String moduleName, boolean prepared) {
        if (!TextUtils.isEmpty(moduleName)) {
            modulePrepared.put(moduleName, prepared);
        }
    }

    public void setPatchFile(File file) {
        this.patchFile = file;
    }

    public void setPrepareCalled(boolean called) {
        if (called) {
            status |= STATUS_PREPARING_MASK;
        } else {
            status &= ~STATUS_PREPARING_MASK;
        }
    }

    public void setPrepareFuture(Future future) {
        this.prepareFuture = future;
    }

    /**
     * True if any patch of the module allows the process. A patch without an -RProcesses list
     * allows it unless the DexPatchContext reports a pure process. A listed entry matches when
     * processName ends with it, so ":push" matches "app:push". A module with no patch names gives
     * false.
     */
    public boolean shouldRunOnProcess(String moduleName, String processName) {
        boolean shouldRun = false;
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(processName)) {
            return false;
        }
        PatchContextInfo patchCxtInfo = this.getPatchContextInfo();
        Set<String> modulePatchNames = patchCxtInfo.getModulePatchNames(moduleName);
        if (modulePatchNames != null && modulePatchNames.size() > 0) {
            shouldRun = false;
            for (String patchName : modulePatchNames) {
                List<String> processes = this.runningProcesses.get(patchName);
                if (processes == null) {
                    try {
                        // A failure while reading the context is logged and leaves shouldRun
                        // unchanged for that patch.
                        DexPatchContext dpcxt = DexPatchManager.getInstance().getDPContext();
                        if (dpcxt != null && !dpcxt.isPureProcess()) {
                            shouldRun = true;
                        }
                    } catch (Throwable e) {
                        DPLogger.printStackTrace("DexP.PatchInfo", e, "shouldRunOnProcess check error");
                    }
                } else {
                    for (String process : processes) {
                        // An empty entry is skipped, since every name ends with the empty string.
                        if (!TextUtils.isEmpty(process) && processName.endsWith(process)) {
                            shouldRun = true;
                        }
                    }
                }
            }
        }
        return shouldRun;
    }

    @Override
    public String toString() {
        return "Patch{mTime=" + this.time + ", mName='" + this.name + '\'' + ", mFile="
                + this.patchFile + ", mFromFile=" + this.fromFile + '}';
    }

    /**
     * Blocks for up to delayMaxTime milliseconds when a delay was set up, and returns early on
     * release. Interruption and other errors are logged and swallowed, so the caller always goes
     * on as if the wait had ended.
     */
    public void waitForPrepareDelayTime() {
        try {
            DPLogger.i("DexP.PatchInfo", "start waitForPrepareDelayTime:" + this.delayMaxTime);
            if (this.delayLatch != null) {
                this.delayLatch.await(this.delayMaxTime, TimeUnit.MILLISECONDS);
            }
            DPLogger.i("DexP.PatchInfo", "end waitForPrepareDelayTime:" + this.delayMaxTime);
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.PatchInfo", e, "waitForPrepareDelayTime error");
        }
    }

    /**
     * Any one patch of the module that passes isPatchEnableQImage() turns the flag on for the
     * module.
     */
    private boolean isModuleEnableQImage(String module) {
        if (TextUtils.isEmpty(module)) {
            return false;
        } else {
            Set<String> modulePatchNames = this.getModulePatchNames(module);
            if (modulePatchNames != null) {
                for (String modulePatchName : modulePatchNames) {
                    if (this.isPatchEnableQImage(modulePatchName)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Orders patches by their manifest creation time, so both sides need time set by init() or
     * copyInfo().
     */
    @Override
    public int compareTo(PatchInfo o) {
        return time.compareTo(o.getTime());
    }

    /**
     * Empty items and duplicates are dropped before counting. A single remaining type qualifies
     * only when it is "dexpatch". With several types, "dexpatch" must be among them and the
     * current SDK_INT must appear in the '#'-separated DexPatchApiLevel config. For example, types
     * "dexpatch,x" with levels "28#29" qualify only on SDK 28 or 29, and without that config they
     * never qualify.
     */
    private boolean matchesDexPatchApiLevel(String name, String types) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(types)) {
            return false;
        }
        try {
            Set<String> typeSet = new HashSet<>();
            for (String t : types.split(",")) {
                if (!TextUtils.isEmpty(t)) {
                    typeSet.add(t);
                }
            }
            // Because the set collapses items, "dexpatch," and "dexpatch,dexpatch" both have size
            // one and take the single-type branch.
            if (typeSet.size() > 1) {
                if (typeSet.contains("dexpatch")) {
                    Map<String, String> nameConfigs = getConfigs(name);
                    if (nameConfigs != null) {
                        String apiLevelStr = nameConfigs.get("DexPatchApiLevel");
                        if (!TextUtils.isEmpty(apiLevelStr)) {
                            Set<String> apiLevels = new HashSet<>();
                            for (String level : apiLevelStr.split("#")) {
                                if (!TextUtils.isEmpty(level)) {
                                    apiLevels.add(level);
                                }
                            }
                            // Compared as strings, so a level written as "028" never matches.
                            return apiLevels.contains(String.valueOf(Build.VERSION.SDK_INT));
                        }
                    }
                }
            } else {
                return typeSet.contains("dexpatch");
            }
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.PatchInfo", e, null);
        }
        return false;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
