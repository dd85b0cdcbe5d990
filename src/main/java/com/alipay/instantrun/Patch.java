/*
 * Reads one patch archive's META-INF/PATCH.MF manifest into tables keyed by patch name, and
 * answers questions about each named patch. Callers set the file with setPatchFile and then call
 * init. init fills the name, time and source fields, files each suffixed attribute under the patch
 * name taken from its prefix, and then drops every name whose type does not qualify as
 * instant-run. The query methods read those tables and fall back to defaults when a name is
 * absent. getPatchClassLoader builds and caches one DexClassLoader per parent loader over the same
 * file, and compareTo orders patches by creation time.
 */
package com.alipay.instantrun;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.PatchHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * one patch MetaData info
 */
public class Patch implements Cloneable, Comparable<Patch> {

    private static final String TAG = "IR.PATCH";

    /**
     * Manifest entry inside the patch archive that init parses.
     */
    private static final String ENTRY_NAME = "META-INF/PATCH.MF";

    /**
     * Parsed from Created-Time; it drives compareTo and is the fallback value of getPatchID.
     */
    private Date   mTime;

    private String mName;

    private File   mFile;

    private String mFromFile;

    /**
     * entry key PATCH_NAME-LoadOnAdd
     */
    private Map<String, Boolean> mLoadOnAddMap = new HashMap<>();

    /**
     * entry key PATCH_NAME-PreLoad
     */
    private Map<String, Boolean> mPreLoadMap = new HashMap<>();

    /**
     * entry key PATCH_NAME-RProcesses
     */
    private Map<String, List<String>>              mRunningProcessesMap   = new HashMap<>();

    /**
     * 带特定的规则
     * entry key PATCH_NAME-Configs
     */
    private Map<String, Map<String, String>>       mConfigMap             = new HashMap<>();

    /**
     * entry key PATCH_NAME-PatchID
     */
    private Map<String, String>                    mPatchIDMap            = new HashMap<>();

    /**
     * entry key PATCH_NAME-PatchType
     */
    private Map<String, String>                    mPatchTypeMap          = new HashMap<>();

    /**
     * entry key PATCH_NAME-PPN
     */
    private Map<String, String>                    mPatchPackageNameMap   = new HashMap<>();

    /**
     * key parent ClassLoader
     */
    private Map<ClassLoader, DexClassLoader>       mPatchClassLoaderMap   = new HashMap<>();

    /**
     * The first three are main-attribute names read as they are. The dash suffixes are matched at
     * the end of other attribute names, whose prefix is the patch name: Foo-PatchID belongs to
     * patch Foo.
     */
    private static final String FROM_FILE            = "From-File";
    private static final String PATCH_NAME           = "Patch-Name";
    private static final String CREATED_TIME         = "Created-Time";
    private static final String LOAD_ON_ADD          = "-LoadOnAdd";
    private static final String PRE_LOAD             = "-PreLoad";
    private static final String RUNNING_PROCESSES    = "-RProcesses";
    private static final String CONFIGS              = "-Configs";
    private static final String PATCH_ID             = "-PatchID";
    private static final String PATCH_TYPE           = "-PatchType";
    private static final String PATCH_PACKAGE_NAME   = "-PPN";           //属于哪个打包单元
    private static final String KEY_INSTANT_RUN_API_LEVEL = "InstantRunApiLevel";

    private static final String PATCH_TYPE_INSTANT_RUN = "instant-run";

    /**
     * Commas split lists and config items; '#' splits the SDK levels inside an InstantRunApiLevel
     * config value.
     */
    private static final String SPLIT_COMMA = ",";                       //逗号分隔
    private static final String SPLIT_NUMBER = "#";

    public void setPatchFile(File file) {
        mFile = file;
    }

    /**
     * Must run after setPatchFile. Any failure, such as an unreadable archive, is rethrown
     * unchecked through sneakyThrow, so the caller sees the original exception type.
     */
    public void init() {
        try {
            JarFile jarFile = null;
            InputStream inputStream = null;
            try {
                jarFile = new JarFile(mFile);
                JarEntry jarEntry = jarFile.getJarEntry(ENTRY_NAME);
                inputStream = jarFile.getInputStream(jarEntry);
                Manifest manifest = new Manifest(inputStream);
                final Attributes mainAttributes = manifest.getMainAttributes();

                mName = mainAttributes.getValue(PATCH_NAME);
                mTime = new Date(mainAttributes.getValue(CREATED_TIME));
                mFromFile = mainAttributes.getValue(FROM_FILE);

                // Attribute keys are Attributes.Name objects; the raw double cast lets the loop
                // use them typed.
                Set<Attributes.Name> keys = (Set<Attributes.Name>) (Set) mainAttributes.keySet();
                for (Attributes.Name name : keys) {
                    String key = name.toString();
                    // Each key is tested against the suffixes in this order and lands in at most
                    // one map; keys matching none, such as Patch-Name, are ignored.
                    if (key.endsWith(LOAD_ON_ADD)) {
                        String value = mainAttributes.getValue(name);
                        mLoadOnAddMap.put(getPatchName(key, LOAD_ON_ADD),
                                Boolean.parseBoolean(value));
                    } else if (key.endsWith(RUNNING_PROCESSES)) {
                        String value = mainAttributes.getValue(name);
                        // A value of 'main,:push' becomes ['main', ':push'] for that patch;
                        // Arrays.asList gives a fixed-size list.
                        List<String> list = Arrays
                                .asList(value.split(SPLIT_COMMA));
                        mRunningProcessesMap.put(getPatchName(key, RUNNING_PROCESSES), list);
                    } else if (key.endsWith(CONFIGS)) {
                        // Several -Configs keys that resolve to the same patch name merge into one
                        // map.
                        String patchName = getPatchName(key, CONFIGS);
                        Map<String, String> cfgMap = mConfigMap.get(patchName);
                        if (cfgMap == null) {
                            cfgMap = new HashMap<>();
                            mConfigMap.put(patchName, cfgMap);
                        }
                        String value = mainAttributes.getValue(name);
                        String[] cfgList = value.split(SPLIT_COMMA);
                        for (String cfg : cfgList) {
                            // Each item is split on '-': 'InstantRunApiLevel-21#23' gives key
                            // InstantRunApiLevel and value 21#23. Items with no dash, or with more
                            // than one dash, are skipped.
                            String[] arrays = cfg.split("-");
                            if (arrays.length == 2) {
                                String k = arrays[0];
                                String v = arrays[1];
                                cfgMap.put(k, v);
                            }
                        }
                    } else if (key.endsWith(PATCH_ID)) {
                        String value = mainAttributes.getValue(name);
                        mPatchIDMap.put(getPatchName(key, PATCH_ID), value);
                    } else if(key.endsWith(PATCH_TYPE)) {
                        String value = mainAttributes.getValue(name);
                        mPatchTypeMap.put(getPatchName(key, PATCH_TYPE), value);
                    } else if(key.endsWith(PATCH_PACKAGE_NAME)) {
                        String value = mainAttributes.getValue(name);
                        mPatchPackageNameMap.put(getPatchName(key, PATCH_PACKAGE_NAME), value);
                    } else if (key.endsWith(PRE_LOAD)) {
                        String value = mainAttributes.getValue(name);
                        mPreLoadMap.put(getPatchName(key, PRE_LOAD),
                                Boolean.parseBoolean(value));
                    }
                }

                //去掉不是instantrun的补丁
                Set<String> patchNames = mPatchTypeMap.keySet();
                // Names are collected first and removed in a second loop, because removing from
                // mPatchTypeMap while iterating its key set would throw
                // ConcurrentModificationException. Filtering must follow parsing, because
                // isInstantRun reads the configs.
                Set<String> patchNames2 = new HashSet<>();
                for (String patchName : patchNames) {
                    if (!isInstantRun(patchName)) {
                        patchNames2.add(patchName);
                    }
                }
                // Only names with a PatchType entry are checked here. A name that has other
                // attributes but no type stays in those maps, yet getPatchNames does not list it.
                for (String patchName2 : patchNames2) {
                    mRunningProcessesMap.remove(patchName2);
                    mLoadOnAddMap.remove(patchName2);
                    mPreLoadMap.remove(patchName2);
                    mConfigMap.remove(patchName2);
                    mPatchIDMap.remove(patchName2);
                    mPatchTypeMap.remove(patchName2);
                    mPatchPackageNameMap.remove(patchName2);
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
            throw sneakyThrow(e);
        }
    }

    /**
     * Strips the suffix: key 'Foo-LoadOnAdd' with suffix '-LoadOnAdd' gives 'Foo'.
     */
    private String getPatchName(String key, String suffix) {
        return key.substring(0, key.length() - suffix.length());
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Synchronized so concurrent callers with the same parent share one loader. A null parent
     * gives null. A construction failure is logged, returns null and is not cached, so the next
     * call retries.
     */
    public synchronized DexClassLoader getPatchClassLoader(ClassLoader parent) {
        if (parent == null) {
            return null;
        }
        DexClassLoader result = mPatchClassLoaderMap.get(parent);
        if (result == null) {
            try {
                // Optimized output goes to a directory derived from the patch file and the
                // manager's opt dir; no native library path is passed.
                result = new DexClassLoader(mFile.getAbsolutePath(),
                        PatchHelper.getOptimizedDirFor(mFile, InstantRunManager.getInstance().getOptDir()), null, parent);
            } catch (Throwable e) {
                Log.w(TAG, e);
                return null;
            }
            mPatchClassLoaderMap.put(parent, result);
        }
        return result;
    }

    /**
     * After init, these are only the names that passed the instant-run filter.
     */
    public Set<String> getPatchNames() {
        return mPatchTypeMap.keySet();
    }

    public String getPatchPackageName(String patchName) {
        return mPatchPackageNameMap.get(patchName);
    }

    public List<String> getRunningProcesses(String patchName) {
        return mRunningProcessesMap.get(patchName);
    }

    public String getPatchID(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return null;
        }
        String id = mPatchIDMap.get(patchName);
        // With no PatchID, the creation time in milliseconds is used, so a patch created at 1000
        // ms past the epoch gets '1000'. If mTime is null, the error is logged and the empty or
        // null id is returned.
        if (TextUtils.isEmpty(id)) {
            try {
                return String.valueOf(mTime.getTime());
            } catch (Throwable e) {
                Log.w(TAG, e);
            }
        }
        return id;
    }

    public Map<String, String> getConfigs(String patchName) {
        return mConfigMap.get(patchName);
    }

    public boolean isInstantRun(String patchName) {
        boolean result = isInstantRun(patchName, mPatchTypeMap.get(patchName));
        Log.i(TAG, "isInstantRun: " + result + " patchName:" + patchName);
        return result;
    } 

    /**
     * Patch-PatchType: instant-run
     * 以后普通类也通过ir更新的话，需要通过Patch-Configs里面的InstantRunApiLevel
     */
    private boolean isInstantRun(String patchName, String patchType) {
        // An empty name or type never qualifies. The type list is deduplicated and blank items are
        // dropped before counting.
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(patchType)) {
            return false;
        }
        try {
            Set<String> patchTypeSet = new HashSet<>();
            String[] typeArray = patchType.split(SPLIT_COMMA);
            for (String type : typeArray) {
                if (!TextUtils.isEmpty(type)) {
                    patchTypeSet.add(type);
                }
            }
            // A single distinct type qualifies only if it is 'instant-run': 'instant-run' gives
            // true and 'dex' gives false.
            if (patchTypeSet.size() <= 1) {
                //类型不多于1，就不需要走兼容
                return patchTypeSet.contains(PATCH_TYPE_INSTANT_RUN);
            } else {
                //类型多于1，则做兼容
                if (patchTypeSet.contains(PATCH_TYPE_INSTANT_RUN)) {
                    // With several types, such as 'instant-run,dex', the patch qualifies only if
                    // its InstantRunApiLevel config lists the running SDK level. '21#23' gives
                    // true on API 23 and false on API 22; a missing config gives false.
                    Map<String, String> cfgMap = getConfigs(patchName);
                    if (cfgMap != null) {
                        String apiLevelListString = cfgMap.get(KEY_INSTANT_RUN_API_LEVEL);
                        if (!TextUtils.isEmpty(apiLevelListString)) {
                            Set<String> apiLevelSet = new HashSet<>();
                            String[] levelArray = apiLevelListString.split(SPLIT_NUMBER);
                            for (String level : levelArray) {
                                if (!TextUtils.isEmpty(level)) {
                                    apiLevelSet.add(level);
                                }
                            }
                            return apiLevelSet.contains(String.valueOf(Build.VERSION.SDK_INT));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        return false;
    }

    /**
     * Stops at the first qualifying entry. After init only qualifying names remain, so in practice
     * this reports whether getPatchNames is non-empty.
     */
    public boolean hasInstantRunPatch() {
        try {
            Iterator<Map.Entry<String, String>> iterator = mPatchTypeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (isInstantRun(entry.getKey(), entry.getValue())) {
                    Log.i(TAG, "hasInstantRunPatch: true");
                    return true;
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        Log.i(TAG, "hasInstantRunPatch: false");
        return false;
    }

    /**
     * 判断patchName是否需要在进程processName中执行
     */
    public boolean shouldRunOnProcess(String patchName, String processName) {
        // A missing patch or process name, or no RProcesses list for the patch, means the patch
        // runs in every process.
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(processName)) {
            return true;
        }
        List<String> runningProcesses = mRunningProcessesMap.get(patchName);
        if (runningProcesses == null) {
            return true;
        }
        for (String runningProcess : runningProcesses) {
            if (!TextUtils.isEmpty(runningProcess)) {
                // Suffix match: process 'app:push' matches the entry ':push' and also 'push'.
                // Empty entries are skipped.
                if (processName.endsWith(runningProcess)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean getLoadOnAdd(String patchName) {
        Boolean load = mLoadOnAddMap.get(patchName);
        // Defaults to true when the manifest sets no LoadOnAdd for this name.
        return load == null ? true : load;
    }

    public boolean getPreLoad(String patchName) {
        Boolean preLoad = mPreLoadMap.get(patchName);
        // Defaults to false when no PreLoad is set.
        return preLoad == null ? false : preLoad;
    }

    public boolean canLoadOnAddOn5_0(String patchName) {
        try {
            // On any release not starting with '5.0' the answer is true. On 5.0.x it needs the
            // config item canLoadOnAddOn5_0-true. If reading the release throws, the answer is
            // false.
            if (!android.os.Build.VERSION.RELEASE.startsWith("5.0")) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }

        try {
            Map<String, String> cfgMap = mConfigMap.get(patchName);
            if (cfgMap != null && "true".equals(cfgMap.get("canLoadOnAddOn5_0"))) {
                return true;
            }
        } catch (Throwable e) {
            Log.w("Patch", e);
        }

        return false;
    }

    public boolean forceInstantRun(String patchName) {
        try {
            Map<String, String> cfgMap = mConfigMap.get(patchName);
            // True only when the patch's configs hold forceInstantRun-true; an absent patch or key
            // gives false.
            if (cfgMap != null && "true".equals(cfgMap.get("forceInstantRun"))) {
                return true;
            }
        } catch (Throwable e) {
            Log.w("Patch", e);
        }

        return false;
    }

    public Date getTime() {
        return mTime;
    }

    public String getFromFile(){
        return mFromFile;
    }

    /**
     * Shallow copy: the clone shares all maps except the class loader cache with the source;
     * only the file reference is changed by callers.
     */
    @Override
    public Patch clone() {
        try {
            // super.clone copies field references. The fresh loader map stops loaders built over
            // the source's file from being handed out for the clone's file.
            Patch clone = (Patch) super.clone();
            clone.mPatchClassLoaderMap = new HashMap<>();
            return clone;
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        return null;
    }

    @Override
    public int compareTo(Patch another) {
        try {
            // Earlier creation time sorts first. A null argument, or a null time on either side
            // (caught and logged), yields 1.
            return another == null ? 1 : mTime.after(another.getTime()) ? 1 : mTime
                    .before(another.getTime()) ? -1 : 0;
        } catch (Throwable e) {
            Log.w(TAG, e);
            return 1;
        }
    }

    @Override
    public String toString() {
        return "Patch{" +
                "mTime=" + mTime +
                ", mName='" + mName + '\'' +
                ", mFile=" + mFile +
                ", mFromFile=" + mFromFile +
                '}';
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable propagates unwrapped. The
        // method never returns normally; its return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
