/*
 * Computes where the runtime's optimized output for a dex or apk file lives, and deletes that
 * output. The layout depends on SystemUtil.isAfterAndroidO: before O the output sits in the
 * caller's optimized directory under the file's name with a .dex extension; from O on it sits
 * beside the source in oat/<instruction set> with a .odex extension. removeOptFile reuses
 * getOptimizedPathFor, so it deletes exactly the computed path. Failure to read the instruction
 * set is rethrown as InstantRunException.
 */
package com.alipay.instantrun.runtime;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.SystemUtil;

import java.io.File;

/**
 * a tool to manage patch apk
 *
 */
public class PatchHelper {
    private static final String TAG = "IR.PatchHelper";


    /**
     * Synchronized on the class so concurrent removals do not interleave; a missing file is not an
     * error and a failed delete is only logged. originalDexDir goes as the first argument of
     * getOptimizedPathFor.
     */
    public static synchronized void removeOptFile(File optimizedDir, File originalDexDir) {
        String optimizedPathFor = getOptimizedPathFor(originalDexDir, optimizedDir);
        File optimizedDexFile = new File(optimizedPathFor);
        if (optimizedDexFile.exists()) {
            if (!optimizedDexFile.delete()) {
                Log.e(TAG, optimizedDexFile.getName() + " delete error.");
            }
        }
    }


    /**
     * get optimized dir for normal dex file
     */
    public static String getOptimizedDirFor(File appOriApkFile, File optimizedDir) {
        String optimizedDirPath = null;
        if (appOriApkFile == null || optimizedDir == null) {
            return optimizedDirPath;
        }

        // Before O the given optimizedDir is used as is. From O on the path is built from the apk's
        // folder, e.g. /data/p/base.apk on arm64 gives /data/p/oat/arm64.
        if (!SystemUtil.isAfterAndroidO()) {
            optimizedDirPath = optimizedDir.getAbsolutePath();
        } else {
            String currentInstructionSet;
            try {
                currentInstructionSet = SystemUtil.getCurrentInstructionSet();
            } catch (Throwable e) {
                // Wraps any Throwable, errors included, so callers only need to handle one
                // exception type.
                throw new InstantRunException("getOptimizedDirFor: getCurrentInstructionSet fail:", e);
            }

            optimizedDirPath = appOriApkFile.getAbsoluteFile().getParent() + "/oat" + "/" + currentInstructionSet;
        }
        return optimizedDirPath;
    }

    /**
     * get optimized file path for normal dex file
     *
     * @param originalDexFile : a normal dex file
     */
    public static String getOptimizedPathFor(File originalDexFile, File optimizedDir) {
        String optimizedPathFor = null;

        // Pre-O naming adds or replaces the extension: classes.jar gives classes.dex, patch gives
        // patch.dex, and a .dex name is kept; the result is joined to optimizedDir.
        if (!SystemUtil.isAfterAndroidO()) {
            String originalDexPath = originalDexFile.getName();
            if (originalDexPath.endsWith(".dex")) {
                // already has the .dex extension
            } else {
                int indexOfDotChar = originalDexPath.lastIndexOf(".");
                if (indexOfDotChar < 0) {
                    originalDexPath += ".dex";
                } else {
                    // Capacity is the stem length plus four characters for .dex; for classes.jar
                    // the dot is at index 7, so the first seven characters, classes, are kept.
                    originalDexPath = new StringBuilder(indexOfDotChar + 4)
                            .append(originalDexPath, 0, indexOfDotChar)
                            .append(".dex").toString();
                }
            }

            optimizedPathFor = new File(optimizedDir, originalDexPath).getPath();
        } else {
            String currentInstructionSet;
            try {
                currentInstructionSet = SystemUtil.getCurrentInstructionSet();
            } catch (Exception e) {
                throw new InstantRunException("getOptimizedPathFor: getCurrentInstructionSet fail:", e);
            }

            File parent = originalDexFile.getParentFile();
            String fileName = originalDexFile.getName();
            // Only the last extension is stripped, and only when the dot is not the first
            // character: a.b.apk becomes a.b and .hidden stays whole, so /d/patch.apk on arm64
            // gives /d/oat/arm64/patch.odex.
            int last_dot = fileName.lastIndexOf('.');
            if (last_dot > 0) {
                fileName = fileName.substring(0, last_dot);
            }

            optimizedPathFor = parent.getAbsolutePath() + "/oat" + "/" + currentInstructionSet + "/" + fileName + ".odex";
        }

        return optimizedPathFor;
    }
}
