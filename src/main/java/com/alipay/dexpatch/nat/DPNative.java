/*
 * Loads the dexpatch native library on demand and wraps three native operations: hooking Dalvik
 * class resolution, stopping the ART JIT and resuming it. Each public wrapper is static
 * synchronized, calls loadNativeLibrary first, and caches its outcome in volatile attempted and
 * result flags, so the native call is not repeated until those flags are reset. A successful stop
 * clears the resume flags and a successful resume clears the stop flags, which lets stop and
 * resume alternate.
 */
package com.alipay.dexpatch.nat;

import android.content.Context;
import android.os.Build;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import java.io.File;

/**
 * native methods
 */
public class DPNative {
    private static volatile boolean dvmHookAttempted = false;
    private static volatile boolean dvmHookSucceeded = false;
    private static volatile boolean artJitStopAttempted = false;
    private static volatile boolean artJitStopped = false;
    private static volatile boolean artJitResumeAttempted = false;
    private static volatile boolean artJitResumed = false;
    private static volatile boolean libraryLoadAttempted = false;
    private static volatile boolean libraryLoaded = false;

    /**
     * The body runs at most once per process, even if loading fails; on an x86 CPU the name
     * becomes dexpatch_x86.
     */
    private static synchronized void loadNativeLibrary() {
        if (libraryLoadAttempted) {
            return;
        }
        libraryLoadAttempted = true;
        final String libName = "dexpatch"
            + (DPSystemUtil.isX86CPU() ? "_x86" : "");
        try {
            System.loadLibrary(libName);
            libraryLoaded = true;
        } catch (final Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "load libdexpatch.so 1 failed");
            // Fallback when the library cannot be loaded by name: load lib<name>.so from the app's
            // private plugins_lib directory.
            try {
                String soDir = DexPatchManager.getInstance().getContext().getDir("plugins_lib", Context.MODE_PRIVATE).getAbsolutePath();
                final String path = new File(soDir, "lib" + libName + ".so").getAbsolutePath();
                System.load(path);
                libraryLoaded = true;
            } catch (Throwable e2) {
                DPLogger.printStackTrace("DexP.Native", e2, "load libdexpatch.so 2 failed");
            }
        }
    }


    private static native int hookDvmResolveClass();

    public static synchronized boolean tryHookDalvikResolveClass() {
        loadNativeLibrary();
        // No return here; if the library is absent, the native call below throws, the throw is
        // caught and the result stays false.
        if (!libraryLoaded) {
            DPLogger.w("DexP.Native", "tryStopArtJit: so not loaded");
        }
        if (dvmHookAttempted)
            return dvmHookSucceeded;
        dvmHookAttempted = true;
        // On x86 the hook is never called and false is returned, yet the attempt is still
        // recorded.
        if (DPSystemUtil.isX86CPU()) {
            return dvmHookSucceeded;
        }
        try {
            // The native hook reports success as 0.
            dvmHookSucceeded = 0 == hookDvmResolveClass();
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "hookDvmResolveClass failed");
        }
        return dvmHookSucceeded;
    }

    private static native boolean stopArtJit(int sdk);

    public static synchronized boolean tryStopArtJit() {
        loadNativeLibrary();
        if (!libraryLoaded) {
            DPLogger.w("DexP.Native", "tryStopArtJit: so not loaded");
            return false;
        }
        int sdk = Build.VERSION.SDK_INT;
        // Only API 24 (N) through 27 get the native stop; other versions return true without
        // native work.
        if (sdk < Build.VERSION_CODES.N || sdk > 27) {
            DPLogger.w("DexP.Native", "tryStopArtJit: no need");
            return true;
        }
        // Returns the cached result until a successful resume clears the attempt flag.
        if (artJitStopAttempted)
            return artJitStopped;
        artJitStopAttempted = true;
        try {
            artJitStopped = stopArtJit(Build.VERSION.SDK_INT);
            DPLogger.w("DexP.Native", "tryStopArtJit: " + artJitStopped);
            if (artJitStopped) {
                artJitResumed = false;
                artJitResumeAttempted = false; // 停止了就可以再重新启动
            }
            return artJitStopped;
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "tryStopArtJit error");
        }
        // An exception leaves artJitStopAttempted true and artJitStopped false, so later calls
        // return false without retrying.
        return false;
    }

    private static native boolean resumeArtJit(int sdk);

    /**
     * 用完解锁，让ARTJit继续
     */
    public static synchronized boolean tryResumeArtJit() {
        loadNativeLibrary();
        if (!libraryLoaded) {
            DPLogger.w("DexP.Native", "tryResumeArtJit: so not loaded");
            return false;
        }
        int sdk = Build.VERSION.SDK_INT;
        // Uses the same API 24 to 27 window as tryStopArtJit.
        if (sdk < Build.VERSION_CODES.N || sdk > 27) {
            DPLogger.w("DexP.Native", "tryResumeArtJit: no need");
            return true;
        }
        if (artJitResumeAttempted)
            return artJitResumed;
        try {
            artJitResumed = resumeArtJit(Build.VERSION.SDK_INT);
            DPLogger.w("DexP.Native", "tryResumeArtJit: " + artJitResumed);
            // 重新运行就可以 再次stop了
            if (artJitResumed) {
                artJitStopped = false;
                artJitStopAttempted = false;
            }
            return artJitResumed;
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "tryResumeArtJit error");
        }
        return false;
    }
}
