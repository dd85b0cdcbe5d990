/*
 * Manages instant-run patch jars for the app through a lazily created singleton. It keeps a patch
 * directory under the app's files dir, with an opt subdirectory for optimized dex output, and a
 * sorted set of Patch objects parsed from those jars. init must run first: it creates the
 * directories, sets mSupport, and either wipes stored patches when the recorded app version
 * differs or reads the existing jars into the set. addNewPatch copies a new jar in and may verify
 * and install it at once. loadPatch installs patches for a name into a given class loader and
 * remembers that loader for later adds.
 */
package com.alipay.instantrun;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.InstantRunException;
import com.alipay.instantrun.runtime.PatchHelper;
import com.alipay.instantrun.runtime.PatchRuntimeManager;
import com.alipay.instantrun.runtime.SecurityChecker;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.SystemUtil;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class InstantRunManager {

    private static final String TAG = "IR.InstantRunManager";

    /**
     * Set only by getInstance(Context) with a non-null context; the no-argument getInstance
     * returns null until then.
     */
    private static InstantRunManager sInstance;

    /**
     * Patches read from the patch dir. A ConcurrentSkipListSet keeps them sorted by Patch's
     * natural ordering, so Patch must be comparable, and two patches that compare equal are kept
     * once. Iterating it while addPatch adds is allowed.
     */
    private final SortedSet<Patch> mPatches;

    private final File mPatchDir;

    private final File mOptDir;

    private final Context mContext;

    private final String mProcessName;

    /**
     * Class loader last passed to loadPatch for each patch name, so addNewPatch can install a new
     * patch into the same loader later. A "*" key makes addNewPatch use the context class loader
     * for every name.
     */
    private final Map<String, ClassLoader> mLoaders;

    private SecurityChecker mSecurityChecker;

    private String mAppVersion;

    private boolean mDebuggable;

    /**
     * True only after init created both directories; while false, addPatch, hasPatchFile,
     * initPatches and preDexOptForPatchFile do nothing.
     */
    private boolean mSupport = false;

    private IRContext mIRContext;

    /**
     * Creates the instance on the first call that passes a non-null context; later calls ignore
     * their argument and return the existing one. Synchronized so two threads cannot each build an
     * instance.
     */
    public static synchronized InstantRunManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new InstantRunManager(context);
        }
        return sInstance;
    }

    public static synchronized InstantRunManager getInstance() {
        return sInstance;
    }

    /**
     * Only computes paths and empty collections; nothing touches disk until init. The patch dir is
     * <files>/instant_run and the opt dir is <files>/instant_run/opt.
     */
    private InstantRunManager(Context context) {
        mContext = context;
        mProcessName = SystemUtil.getProcessName();
        mPatchDir = new File(mContext.getFilesDir(), "instant_run");
        mOptDir = new File(mPatchDir, "opt");
        mPatches = new ConcurrentSkipListSet<Patch>();
        mLoaders = new ConcurrentHashMap<String, ClassLoader>();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public void setIRContext(IRContext context) {
        mIRContext = context;
    }

    public IRContext getIRContext() {
        return mIRContext;
    }

    /**
     * mSupport is set to true first and cleared on the first directory problem; the else-if chain
     * stops there, so a failure skips the version check and patch loading entirely.
     */
    public synchronized void init(final String appVersion, final boolean debuggable) {
        mAppVersion = appVersion;
        mDebuggable = debuggable;
        mSupport = true;

        if (!mPatchDir.exists() && !mPatchDir.mkdirs()) {
            Log.e(TAG, "patch dir create error.");
            mSupport = false;
        } else if (!mPatchDir.isDirectory()) {
            // A plain file sits where the patch dir should be; it is deleted so that a later init
            // can create the directory, but this call stays unsupported.
            mPatchDir.delete();
            Log.e(TAG, "patch dir not directory.");
            mSupport = false;
        } else if (!mOptDir.exists() && !mOptDir.mkdirs()) {
            mSupport = false;
            Log.e(TAG, "opt dir create error.");
        } else if (!mOptDir.isDirectory()) {
            mOptDir.delete();
            mSupport = false;
            Log.e(TAG, "opt dir not directory.");

        } else {
            boolean hasPatchFile = hasPatchFile();
            SharedPreferences sp = mContext.getSharedPreferences("instant_run", Context.MODE_PRIVATE);
            String version = sp.getString("version", null);
            Log.i(TAG, "InstantRunManager.init(ver=" + version + ")");
            // The comparison ignores case, and a missing stored version counts as changed, so a
            // first run records the version. Example: stored "1.0" with appVersion "1.1" deletes
            // the patch dir's files if a jar is present, then stores "1.1"; stored "1.1" with
            // appVersion "1.1" reads the jars instead.
            if (version == null || !version.equalsIgnoreCase(mAppVersion)) {
                // clear the patch when version changed.
                if (hasPatchFile) {
                    // Passing false keeps other preferences and writes the removals
                    // asynchronously.
                    cleanPatches(false);
                }
                sp.edit().putString("version", mAppVersion).apply();
            } else {
                // load patch file if any.
                if (hasPatchFile) {
                    initPatches();
                }
            }
        }
    }

    /**
     * Only names ending in ".jar" count; other files in the patch dir trigger neither cleaning nor
     * loading.
     */
    private boolean hasPatchFile() {
        boolean result = false;
        if (mSupport) {
            File[] files = mPatchDir.listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".jar")) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Parses the file through PatchFactory; any throwable, including a malformed file, is logged
     * and reported as false, so callers never see an exception.
     */
    public synchronized boolean containInstantRunPatch(String path) {
        boolean result = false;
        try {
            Log.i(TAG, "containInstantRunPatch(path=" + path);
            File file = new File(path);
            if (!file.exists()) {
                Log.w(TAG, new FileNotFoundException(path));
                Log.i(TAG, "containInstantRunPatch: false");
                return result;
            } else {
                Patch patch = PatchFactory.getPatch(file);
                result = patch.hasInstantRunPatch();
                Log.i(TAG, "containInstantRunPatch: " + result);
                return result;
            }
        } catch (Throwable t) {
            Log.w(TAG, "containInstantRunPatch: failed ", t);
        }
        Log.i(TAG, "containInstantRunPatch: false");
        return result;
    }

    /**
     * Passes every file to addPatch, which skips non-jar names. An IOException from one jar
     * surfaces as InstantRunException and stops the loop, leaving earlier jars in the set.
     */
    private void initPatches() {
        if (mSupport) {
            File[] files = mPatchDir.listFiles();
            for (File file : files) {
                addPatch(file);
            }
        }

    }

    /**
     * Returns null when unsupported or when the name lacks the .jar suffix; otherwise returns the
     * parsed patch, which is also added to mPatches.
     */
    private Patch addPatch(File file) {
        Patch patch = null;
        if (mSupport) {
            Log.i(TAG, "addPatch(file=" + file + ")");
            if (file.getName().endsWith(".jar")) {
                try {
                    patch = PatchFactory.getPatch(file);
                    mPatches.add(patch);
                } catch (IOException e) {
                    throw new InstantRunException("Failed to addPath(File=" + file + ")", e);
                }
            }
        }
        return patch;
    }

    /**
     * Copies a patch file into the patch dir and optionally loads it right away.
     *
     * @param path
     * @param immediately
     * @return 0x1 if the file is missing or holds no instant run patch, 0x10 if it is already added
     * or was loaded now without problems, 0x110 otherwise.
     */
    public int addNewPatch(String path, boolean immediately) {
        // Bits are ORed into state, but the branches are exclusive, so the result is one of the
        // documented values.
        int state = 0;
        Log.i(TAG, "addNewPatch(path=" + path + ", immediately=" + immediately + ")");
        File patchFile = new File(path);
        // The copy keeps the source's file name, so a second file with the same name is reported
        // as already added even if its contents differ.
        File destFile = new File(mPatchDir, patchFile.getName());
        if (!patchFile.exists()) {
            Log.w(TAG, new FileNotFoundException(path));
            Log.i(TAG, "patch [" + path + "] not found.");
            state |= 0x01;
        } else if (destFile.exists()) {
            Log.i(TAG, "patch [" + path + "] is already added.");
            state |= 0x10;
        } else if (!containInstantRunPatch(path)) {
            Log.i(TAG, "patch [" + path + "] contain no instant run patch");
            state |= 0x1;
        } else {
            FileUtil.copyFile(patchFile, destFile);
            if (immediately) { // load now.
                // Verification runs on the copy; a copy that fails is deleted and the method
                // returns 0x110.
                boolean verified = getSecurityChecker().verifyApk(destFile);
                if (!verified) {
                    Log.e(TAG, "addNewPatch() verifyApk: failed, patch [" + path + "] not loaded.");
                    FileUtil.deleteFile(destFile);
                }
                Patch patch = verified ? addPatch(destFile) : null;
                if (patch != null) {
                    Log.i(TAG, "loadPatch(patch=" + patch + ")");
                    boolean notFullyLoaded = false;
                    boolean loadedAny = false;
                    // An instant-run name is installed only if it is flagged load-on-add, passes
                    // canLoadOnAddOn5_0, is meant for this process and has a class loader. A skip
                    // for either of the first two marks the patch as not fully loaded; a skip for
                    // process or missing loader does not.
                    for (String patchName : patch.getPatchNames()) {
                        if (patch.isInstantRun(patchName)) {
                            if (!patch.getLoadOnAdd(patchName)) {
                                Log.i(TAG, "loadPatch immediately but patch not loadOnAdd");
                                notFullyLoaded = true;
                                continue;
                            }
                            if (!patch.canLoadOnAddOn5_0(patchName)) {
                                Log.i(TAG, "loadPatch immediately but patch not canLoadOnAddOn5_0");
                                notFullyLoaded = true;
                                continue;
                            }
                            if (!patch.shouldRunOnProcess(patchName, mProcessName)) {
                                Log.i(TAG, "loadPatch immediately but patch not run on process:" + mProcessName);
                                continue;
                            }
                            ClassLoader cl = null;
                            // A "*" entry overrides per-name loaders; otherwise the loader
                            // recorded by an earlier loadPatch is used, and IRContext may then
                            // fall back to the context loader.
                            if (mLoaders.containsKey("*")) {
                                cl = mContext.getClassLoader();
                            } else {
                                cl = mLoaders.get(patchName);
                            }
                            if (cl == null && mIRContext != null) {
                                boolean loadDefaultClassLoader = mIRContext.loadByDefaultClassLoader(patchName);
                                Log.i(TAG, "loadPatch immediately loadByDefaultClassLoader=" + loadDefaultClassLoader);
                                if (loadDefaultClassLoader) {
                                    cl = mContext.getClassLoader();
                                }
                            }
                            if (cl != null) {
                                int res = loadPatch(patch, patchName, cl);
                                // Example: with two names, the first installs and returns 0x10
                                // while the second is not load-on-add; loadedAny is true but
                                // notFullyLoaded is also true, so state is 0x110. Only when every
                                // eligible name installs without bit 0x1 or 0x100 does state
                                // become 0x10.
                                if ((res & 0x1) > 0 || (res & 0x100) > 0) {
                                    notFullyLoaded = true;
                                }
                                loadedAny = true;
                            } else {
                                Log.i(TAG, "loadPatch immediately but patch not found any fitable classloader");
                            }
                        }
                    }
                    // When nothing was installed, the jar is at least optimized now, so a later
                    // load finds the opt file ready.
                    if (!loadedAny) {
                        preDexOptForPatchFile(destFile);
                    }
                    state = loadedAny && !notFullyLoaded ? 0x10 : 0x110;
                } else {
                    state |= 0x110;
                }
            } else {
                // The jar stays in the patch dir and is only optimized now; it joins mPatches on
                // the next init with a matching version, and 0x110 tells the caller it is not live
                // yet.
                preDexOptForPatchFile(destFile);
                state |= 0x110;
            }
        }
        return state;
    }

    /**
     * Records the loader first, even if no patch matches, so later addNewPatch calls reuse it.
     * Results of installPatch across all matching patches are ORed, and 0 becomes 0x1 to mean
     * nothing was installed.
     */
    public int loadPatch(String patchName, ClassLoader classLoader) {
        mLoaders.put(patchName, classLoader);
        int result = 0;
        for (Patch patch : mPatches) {
            if (patch.getPatchNames().contains(patchName) && patch.isInstantRun(patchName)) {
                if (!patch.shouldRunOnProcess(patchName, mProcessName)) {
                    Log.i(TAG, "loadPatch() but patch not run on process:" + mProcessName);
                    continue;
                }
                Log.i(TAG, "loadPatch().installPatch(patchName=" + patchName + ", patch=" + patch.getFile()
                        + ", classLoader=" + classLoader + ")");
                result |= PatchRuntimeManager.installPatch(patch, patchName, classLoader);
            }
        }
        if (result == 0) { //load nothing now.
            result = 0x1;
        }
        return result;
    }

    /**
     * Single-patch variant used by addNewPatch, with the same loader recording and 0-to-0x1 rule,
     * so addNewPatch treats an install that did nothing as not fully loaded.
     */
    private int loadPatch(Patch patch, String patchName, ClassLoader classLoader) {
        mLoaders.put(patchName, classLoader);
        int result = 0;
        if (patch.getPatchNames().contains(patchName) && patch.isInstantRun(patchName)) {
            if (!patch.shouldRunOnProcess(patchName, mProcessName)) {
                Log.i(TAG, "loadPatch(cl) but patch not run on process:" + mProcessName);
            } else {
                Log.i(TAG, "loadPatch(cl).installPatch(patchName=" + patchName + ", patch=" + patch.getFile()
                        + ", classLoader=" + classLoader + ")");
                result |= PatchRuntimeManager.installPatch(patch, patchName, classLoader);
            }
        }

        if (result == 0) { //load nothing now.
            result = 0x1;
        }
        return result;
    }

    /**
     * Only runtime patches are undone; files in the patch dir and the entries in mPatches stay.
     */
    public void rollback() {
        PatchRuntimeManager.cleanRuntimePatch();
    }

    /**
     * Deletes every file in the patch dir, first removing the optimized output for jars, and drops
     * each file's "-md5" preference key. The first failed deletion throws InstantRunException,
     * leaving later files and the pending preference edits unwritten. With immediately true, all
     * instant_run preferences are cleared, including the stored version, and committed
     * synchronously; otherwise only the md5 keys go, asynchronously.
     */
    public void cleanPatches(boolean immediately) {
        Log.w(TAG, "cleanPatches(force=" + immediately + ")");
        SharedPreferences.Editor editor = mContext.getSharedPreferences("instant_run", Context.MODE_PRIVATE).edit();
        File[] files = mPatchDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".jar")) {
                    PatchHelper.removeOptFile(mOptDir, file);
                }
                String fName = file.getName();
                if (FileUtil.deleteFile(file)) {
                    Log.e(TAG, new RuntimeException(fName + " delete success."));
                } else {
                    throw new InstantRunException("File delete failed");
                }
                editor.remove(fName + "-md5");
            }
        }
        // The opt dir lives inside the patch dir and may have been removed with the other files,
        // so it is recreated.
        mOptDir.mkdirs();
        if (immediately) {
            editor.clear();
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Produces optimized dex output for a jar ahead of loading. An existing opt file that passes
     * verifyOpt is reused; one that fails is deleted and regenerated by DexFile.loadDex, after
     * which its signature is saved for the next check. Every error is logged and swallowed.
     */
    private synchronized void preDexOptForPatchFile(final File patchFile) {
        if (!mSupport) {
            return;
        }
        if (!getSecurityChecker().verifyApk(patchFile)) { // security
            // check fail,
            // exit.
            Log.e(TAG, "AndFixManager.preDexOptForPatchFile() verifyApk: failed, return.");
            return;
        }

        try {
            File optfile = new File(PatchHelper.getOptimizedPathFor(patchFile, mOptDir));
            if (optfile.exists()) {
                if (getSecurityChecker().verifyOpt(optfile)) {
                    return;
                } else {
                    Log.w(TAG, "AndFixManager.preDexOptForPatchFile() verifyOpt: failed, try to delete opt file.");
                }
                if (!optfile.delete()) {
                    Log.e(TAG, "AndFixManager.preDexOptForPatchFile() verifyOpt: failed to delete opt file. return.");
                    return;
                }
            }
            DexFile.loadDex(patchFile.getAbsolutePath(), optfile.getAbsolutePath(), 0);
            getSecurityChecker().saveOptSig(optfile);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to preDexOptForPatchFile (file=" + patchFile + ")", e);
        }
    }

    /**
     * Built on first use with mDebuggable as it stands at that moment, so a call before init
     * creates a checker with debuggable false and keeps it.
     */
    private SecurityChecker getSecurityChecker() {
        if (mSecurityChecker == null) {
            synchronized (this) {
                if (mSecurityChecker == null) {
                    mSecurityChecker = new SecurityChecker(mContext, mDebuggable);
                }
            }
        }
        return mSecurityChecker;
    }

    public File getOptDir() {
        return mOptDir;
    }

    /**
     * Checks only the patches already in mPatches, not runtime state, and returns on the first
     * patch that lists the name as instant-run.
     */
    public boolean hasPatch(String patchClass) {
        boolean result = false;
        for (Patch patch : mPatches) {
            if (patch.getPatchNames().contains(patchClass) && patch.isInstantRun(patchClass)) {
                result = true;
                Log.i(TAG, "hasPatch(patchName=" + patchClass + ", patch=" + patch.getFile());
                return result;
            }
        }
        return result;
    }

    /**
     * True when the file has an instant-run, load-on-add name that has not been triggered at
     * runtime yet, or that was triggered by a different patch while this one forces instant run.
     * Parse errors give false.
     */
    public boolean hasInstantPatch(String path) {
        boolean result = false;
        Log.i(TAG, "hasInstantPatch(path=" + path + ")");
        try {
            Patch newPatch = PatchFactory.getPatch(new File(path));
            for (String patchName : newPatch.getPatchNames()) {
                if (newPatch.isInstantRun(patchName) && newPatch.getLoadOnAdd(patchName)) {
                    if (!PatchRuntimeManager.isPatchTriggered(patchName)) {
                        result = true;
                        return result;
                    }
                    if (!PatchRuntimeManager.isSamePatch(newPatch, patchName)) {
                        if (newPatch.forceInstantRun(patchName)) {
                            result = true;
                            return result;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, t);
        }
        return result;
    }

    /**
     * Collects the file's instant-run names and lets PatchRuntimeManager rate them; returns 0 when
     * the file cannot be parsed.
     */
    public int checkPatchStatus(String path) {
        int result = 0;
        Log.i(TAG, "checkPatchStatus(path=" + path + ")");
        try {
            Patch newPatch = PatchFactory.getPatch(new File(path));
            List<String> patchNames = new ArrayList<String>();
            for (String patchName : newPatch.getPatchNames()) {
                if (newPatch.isInstantRun(patchName)) {
                    patchNames.add(patchName);
                }
            }
            result = PatchRuntimeManager.checkPatchStatus(patchNames);
        } catch (Throwable t) {
            Log.e(TAG, t);
        }
        return result;
    }

    /**
     * Returns the patch's getFromFile value, or null for a missing or unparsable file.
     */
    public synchronized String getPatchFromFile(String path) {
        String result = null;
        try {
            Log.i(TAG, "getPatchFromFile(path=" + path);
            File file = new File(path);
            if (!file.exists()) {
                Log.w(TAG, new FileNotFoundException(path));
                Log.i(TAG, "getPatchFromFile: patch file not exists");
                return result;
            } else {
                Patch patch = PatchFactory.getPatch(file);
                result = patch.getFromFile();
                Log.i(TAG, "getPatchFromFile: " + result);
                return result;
            }
        } catch (Throwable t) {
            Log.w(TAG, "getPatchFromFile: failed ", t);
        }
        return result;
    }

    /**
     * Union of names across all patches, instant-run or not; a name listed in several patches
     * appears once.
     */
    public Set<String> getPatchNames(){
        Set<String> patchNames = new HashSet<String>();
        for(Patch patch : mPatches) {
            if(patch != null){
                Set<String> patchName = patch.getPatchNames();
                if(patchName != null) {
                    patchNames.addAll(patchName);
                }
            }
        }
        return patchNames;
    }

    /**
     * A name is included if any patch listing it reports getPreLoad true for it.
     */
    public Set<String> getPreLoadPatchNames(){
        Set<String> preLoadPatchNames = new HashSet<String>();
        for(Patch patch : mPatches) {
            if(patch != null){
                Set<String> patchNames = patch.getPatchNames();
                if(patchNames != null) {
                    for (String name : patchNames) {
                        if(patch.getPreLoad(name)) {
                            preLoadPatchNames.add(name);
                        }
                    }
                }
            }
        }
        return preLoadPatchNames;
    }

}
