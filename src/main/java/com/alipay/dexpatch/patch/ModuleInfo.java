/*
 * Keeps the record of one patch module's workspace (dex and oat file lists with their MD5 lists,
 * the source APK and its MD5, the device fingerprint and a runtime environment string) and moves
 * it to and from a properties file. The public lock methods take a lock from DPFileLock on a
 * separate lock file and only then call the private reader or writer, so every access that uses
 * the same lock file is serialized. Arrays are stored as single properties joined with SPLIT and
 * split again on read. A write is verified by reading the file back and comparing with equals; on
 * a mismatch the file is deleted and the write is retried.
 */
package com.alipay.dexpatch.patch;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPFileLock;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 用于存储模块的信息
 */
public class ModuleInfo {

    /**
     * Separator placed between array elements inside one property value; String.split reads it as
     * a regex, and none of its characters is special there, so it matches literally.
     */
    public static final String SPLIT = "<split>";

    /**
     * Bound on the number of tries, used by both the read loop and the write-and-verify loop.
     */
    public static final int MAX_EXTRACT_ATTEMPTS = 2;

    /**
     * Property keys; the MD5 keys are built by appending MD5_SUFFIX, so DEX_FILES + MD5_SUFFIX
     * gives "dexFiles_md5".
     */
    public static final String DEX_FILES = "dexFiles";
    public static final String OAT_FILES = "oatFiles";
    public static final String ORIGIN_APK = "oriApk";
    public static final String MD5_SUFFIX = "_md5";
    public static final String FINGER_PRINT = "print";
    public static final String RUNTIME_ENV = "runtime_env";

    /**
     * An array is null when its property was missing or empty in the file; equals treats null on
     * both sides as a match for that array.
     */
    public String[] dexFiles;
    public String[] dexFilesMd5;
    public String[] oatFiles;
    public String[] oatFilesMd5;
    public String originApk;
    public String originApkMd5;
    public String fingerPrint;  //设备指纹
    public String runtimeEnv;

    /**
     * Stores the given arrays by reference, without copying them.
     */
    public ModuleInfo(String[] dexFiles, String[] dexFilesMd5, String[] oatFiles, String[] oatFilesMd5,
                      String originApk, String originApkMd5, String fingerPrint, String runtimeEnv) {
        this.dexFiles = dexFiles;
        this.dexFilesMd5 = dexFilesMd5;
        this.oatFiles = oatFiles;
        this.oatFilesMd5 = oatFilesMd5;
        this.originApk = originApk;
        this.originApkMd5 = originApkMd5;
        this.fingerPrint = fingerPrint;
        this.runtimeEnv = runtimeEnv;
    }

    /**
     * Leaves every field null, and equals rejects any object whose fingerprint is empty, so this
     * object matches nothing until it is filled in.
     */
    public ModuleInfo() {
    }

    /**
     * Loads the file up to MAX_EXTRACT_ATTEMPTS times and stops at the first load that does not
     * throw. Returns null when every attempt fails. A missing key leaves its field null, and an
     * empty or missing list value gives a null array rather than an empty one.
     */
    private static ModuleInfo readModuleInfo(File moduleInfoFile) {
        String dexFilesStr = null;
        String dexFilesMd5Str = null;
        String oatFilesStr = null;
        String oatFilesMd5Str = null;
        String originApk = null;
        String originApkMd5 = null;
        String finerPrint = null;
        String runtimeEnv = null;

        boolean readSuccess = false;

        int attempt = 0;
        while (attempt < MAX_EXTRACT_ATTEMPTS && !readSuccess) {
            attempt++;
            Properties properties = new Properties();
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(moduleInfoFile);

                properties.load(inputStream);

                dexFilesStr = properties.getProperty(DEX_FILES);
                dexFilesMd5Str = properties.getProperty(DEX_FILES + MD5_SUFFIX);
                oatFilesStr = properties.getProperty(OAT_FILES);
                oatFilesMd5Str = properties.getProperty(OAT_FILES + MD5_SUFFIX);
                originApk = properties.getProperty(ORIGIN_APK);
                originApkMd5 = properties.getProperty(ORIGIN_APK + MD5_SUFFIX);
                finerPrint = properties.getProperty(FINGER_PRINT);
                runtimeEnv = properties.getProperty(RUNTIME_ENV);
            } catch (Throwable t) {
                DPLogger.w(TAG, "readAndCheckProperty: read property failed, e:" + t);
                // continue skips setting readSuccess, so the loop tries again; the finally block
                // still closes the stream before the next attempt.
                continue;
            } finally {
                DPFileUtil.closeQuietly(inputStream);
            }

            // Reached only when the load and every getProperty call finished without throwing.
            readSuccess = true;
        }

        ModuleInfo moduleInfo = null;

        if (readSuccess) {
            // Example: "a.dex<split>b.dex" becomes ["a.dex", "b.dex"]; String.split also drops
            // trailing empty strings.
            String[] dexFiles = TextUtils.isEmpty(dexFilesStr) ? null : dexFilesStr.split(SPLIT);
            String[] dexFilesMd5 = TextUtils.isEmpty(dexFilesMd5Str) ? null : dexFilesMd5Str.split(SPLIT);
            String[] oatFiles = TextUtils.isEmpty(oatFilesStr) ? null : oatFilesStr.split(SPLIT);
            String[] oatFilesMd5 = TextUtils.isEmpty(oatFilesMd5Str) ? null : oatFilesMd5Str.split(SPLIT);
            moduleInfo = new ModuleInfo(dexFiles, dexFilesMd5, oatFiles, oatFilesMd5,
                    originApk, originApkMd5, finerPrint, runtimeEnv);
        }

        return moduleInfo;
    }

    /**
     * Writes moduleInfo and checks it by reading the file back. When the copy read back does not
     * equal moduleInfo, the file is deleted and the write is repeated, for at most
     * MAX_EXTRACT_ATTEMPTS tries. Returns true only after a matching read-back, and false for null
     * arguments.
     */
    private static boolean writeModuleInfo(File moduleInfoFile, ModuleInfo moduleInfo) {
        if (moduleInfoFile == null || moduleInfo == null) {
            return false;
        }

        // Sets the fingerprint on the caller's own object, so the caller sees it afterwards and
        // the read-back comparison uses it. Without a non-empty fingerprint, equals could never
        // report a match.
        if (DPSystemUtil.isNullOrNil(moduleInfo.fingerPrint)) {
            moduleInfo.fingerPrint = Build.FINGERPRINT;
        }

        DPLogger.i(TAG, "rewriteModuleInfoFile: file path=" + moduleInfoFile.getAbsolutePath()
                + " ModuleInfo=" + moduleInfo.toString());

        File dir = moduleInfoFile.getParentFile();

        // Creates the parent directory so the output stream can be opened. The mkdirs result is
        // ignored; if it fails, opening the file throws inside the try block.
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        boolean isCorrectProperty = false;
        int attempt = 0;
        while (attempt < MAX_EXTRACT_ATTEMPTS && !isCorrectProperty) {
            attempt++;

            // The Properties object is rebuilt on each attempt from the same moduleInfo fields.
            Properties properties = new Properties();

            String dexListStr = joinStrings(moduleInfo.dexFiles, SPLIT);
            properties.put(DEX_FILES, dexListStr);

            String dexListMd5Str = joinStrings(moduleInfo.dexFilesMd5, SPLIT);
            properties.put(DEX_FILES + MD5_SUFFIX, dexListMd5Str);

            String oatListStr = joinStrings(moduleInfo.oatFiles, SPLIT);
            properties.put(OAT_FILES, oatListStr);

            String oatListMd5Str = joinStrings(moduleInfo.oatFilesMd5, SPLIT);
            properties.put(OAT_FILES + MD5_SUFFIX, oatListMd5Str);

            // Concatenating with "" turns a null field into the text "null", so no null value
            // reaches the Hashtable-backed Properties.
            properties.put(ORIGIN_APK, "" + moduleInfo.originApk);
            properties.put(ORIGIN_APK + MD5_SUFFIX, "" + moduleInfo.originApkMd5);
            properties.put(FINGER_PRINT, "" + moduleInfo.fingerPrint);
            properties.put(RUNTIME_ENV, "" + moduleInfo.runtimeEnv);

            FileOutputStream outputStream = null;
            try {
                // Opens the file with append set to false, so earlier content is replaced rather
                // than extended.
                outputStream = new FileOutputStream(moduleInfoFile, false);
                properties.store(outputStream, "patch module workspace info");
            } catch (Throwable t) {
                // A failed store is only logged; the read-back check below decides whether this
                // attempt counts.
                DPLogger.w(TAG, "rewriteModuleInfoFile: write property failed, e:" + t);
            } finally {
                DPFileUtil.closeQuietly(outputStream);
            }

            // Any field that does not survive the round trip makes equals return false, which also
            // catches a store that failed partway.
            ModuleInfo readModuleInfo = readModuleInfo(moduleInfoFile);
            isCorrectProperty = readModuleInfo != null && readModuleInfo.equals(moduleInfo);

            if (!isCorrectProperty) {
                // 写入失败
                moduleInfoFile.delete();
            }
        }

        return isCorrectProperty;
    }

    /**
     * Reads the module info while holding the lock from DPFileLock.getFileLock(lockFile), so the
     * read does not interleave with rewriteModuleInfoFileWithLock on the same lock file. Returns
     * null for null arguments or when every read attempt fails. Any failure to take the lock or to
     * read is rethrown wrapped in DPException.
     */
    public static ModuleInfo readAndCheckPropertyWithLock(File moduleInfoFile, File lockFile) {
        if (moduleInfoFile == null || lockFile == null) {
            return null;
        }

        // The lock file's directory must exist before the lock can be taken on a file inside it.
        File dir = lockFile.getParentFile();
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        ModuleInfo moduleInfo = null;
        DPFileLock infoLock = null;
        try {
            infoLock = DPFileLock.getFileLock(lockFile);
            moduleInfo = readModuleInfo(moduleInfoFile);
        } catch (Throwable t) {
            throw new DPException("readAndCheckPropertyWithLock: fail", t);
        } finally {
            // The lock is released whether or not reading threw; a failure to release is only
            // logged and does not replace the result or the exception.
            if (infoLock != null)
                try {
                    infoLock.close();
                } catch (Throwable t) {
                    DPLogger.printStackTrace(TAG, t, "readAndCheckPropertyWithLock: releaseInfoLock error");
                }
        }

        return moduleInfo;
    }

    /**
     * Write counterpart of readAndCheckPropertyWithLock, using the same lock file. Returns false
     * for null arguments, otherwise the verified result of writeModuleInfo, and rethrows any
     * failure wrapped in DPException. moduleInfo may come back with its fingerprint filled in.
     */
    public static boolean rewriteModuleInfoFileWithLock(File moduleInfoFile, ModuleInfo moduleInfo, File lockFile) {
        if (moduleInfoFile == null || moduleInfo == null || lockFile == null) {
            return false;
        }

        // Holds the verified result of writeModuleInfo.
        boolean readSuccess = false;

        File dir = lockFile.getParentFile();
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        DPFileLock infoLock = null;
        try {
            infoLock = DPFileLock.getFileLock(lockFile);
            readSuccess = writeModuleInfo(moduleInfoFile, moduleInfo);
        } catch (Throwable t) {
            throw new DPException("rewriteModuleInfoFileWithLock: fail", t);
        } finally {
            if (infoLock != null)
                try {
                    infoLock.close();
                } catch (Throwable t) {
                    DPLogger.printStackTrace(TAG, t, "rewriteModuleInfoFileWithLock: releaseInfoLock error");
                }
        }

        return readSuccess;
    }

    /**
     * Joins the elements with split. A null array becomes "", and null or empty elements add no
     * text. Example: ["a.dex", "b.dex"] gives "a.dex<split>b.dex".
     */
    private static String joinStrings(String[] stringList, String split) {
        if (stringList == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : stringList) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(split);
            }
            if (!TextUtils.isEmpty(str)) {
                stringBuilder.append(str);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Two objects match only when fingerprint, runtimeEnv, originApk and originApkMd5 are
     * non-empty and equal on both sides. Each of the four arrays matches when it is null on both
     * sides, or when both arrays have the same non-zero length and every element is non-empty and
     * equal at the same index. An empty array never matches, not even another empty array.
     */
    @Override
    public boolean equals(Object anObject) {
        boolean result = false;

        if (anObject instanceof ModuleInfo) {
            ModuleInfo other = (ModuleInfo) anObject;
            //fingerprint一样
            if (TextUtils.isEmpty(this.fingerPrint) || TextUtils.isEmpty(other.fingerPrint)
                    || !this.fingerPrint.equals(other.fingerPrint)) {
                return result;
            }

            //runtime一样
            if (TextUtils.isEmpty(this.runtimeEnv) || TextUtils.isEmpty(other.runtimeEnv)
                    || !this.runtimeEnv.equals(other.runtimeEnv)) {
                return result;
            }

            //originApk一样
            if (TextUtils.isEmpty(this.originApk) || TextUtils.isEmpty(other.originApk)
                    || !this.originApk.equals(other.originApk)) {
                return result;
            }

            //originApkMd5一样
            if (TextUtils.isEmpty(this.originApkMd5) || TextUtils.isEmpty(other.originApkMd5)
                    || !this.originApkMd5.equals(other.originApkMd5)) {
                return result;
            }

            //dexFiles一样
            if (this.dexFiles != null || other.dexFiles != null) {
                if (this.dexFiles == null || other.dexFiles == null) {
                    return result;
                }
                if (this.dexFiles.length != other.dexFiles.length) {
                    return result;
                }
                if (this.dexFiles.length <= 0) {
                    return result;
                } else {
                    for (int i = 0; i < this.dexFiles.length; i++) {
                        if (TextUtils.isEmpty(this.dexFiles[i])
                                || !this.dexFiles[i].equals(other.dexFiles[i])) {
                            return result;
                        }
                    }
                }
            }
            //dexFilesMd5一样
            if (this.dexFilesMd5 != null || other.dexFilesMd5 != null) {
                if (this.dexFilesMd5 == null || other.dexFilesMd5 == null) {
                    return result;
                }
                if (this.dexFilesMd5.length != other.dexFilesMd5.length) {
                    return result;
                }
                if (this.dexFilesMd5.length <= 0) {
                    return result;
                } else {
                    for (int i = 0; i < this.dexFilesMd5.length; i++) {
                        if (TextUtils.isEmpty(this.dexFilesMd5[i])
                                || !this.dexFilesMd5[i].equals(other.dexFilesMd5[i])) {
                            return result;
                        }
                    }
                }
            }
            //oatFiles一样
            if (this.oatFiles != null || other.oatFiles != null) {
                if (this.oatFiles == null || other.oatFiles == null) {
                    return result;
                }
                if (this.oatFiles.length != other.oatFiles.length) {
                    return result;
                }
                if (this.oatFiles.length <= 0) {
                    return result;
                } else {
                    for (int i = 0; i < this.oatFiles.length; i++) {
                        if (TextUtils.isEmpty(this.oatFiles[i])
                                || !this.oatFiles[i].equals(other.oatFiles[i])) {
                            return result;
                        }
                    }
                }
            }
            //oatFilesMd5一样
            if (this.oatFilesMd5 != null || other.oatFilesMd5 != null) {
                if (this.oatFilesMd5 == null || other.oatFilesMd5 == null) {
                    return result;
                }
                if (this.oatFilesMd5.length != other.oatFilesMd5.length) {
                    return result;
                }
                if (this.oatFilesMd5.length <= 0) {
                    return result;
                } else {
                    for (int i = 0; i < this.oatFilesMd5.length; i++) {
                        if (TextUtils.isEmpty(this.oatFilesMd5[i])
                                || !this.oatFilesMd5[i].equals(other.oatFilesMd5[i])) {
                            return result;
                        }
                    }
                }
            }
            // Reached only after all eight checks have passed.
            result = true;
        }

        return result;
    }

    /**
     * Elements are joined with commas for logging; null fields and null elements print as "null".
     */
    @Override
    public String toString() {
        StringBuilder dexFilesSb = new StringBuilder();
        if (dexFiles != null) {
            for (String dexFile : dexFiles) {
                if (dexFilesSb.length() > 0) {
                    dexFilesSb.append(",");
                }
                dexFilesSb.append(dexFile);
            }
        }
        StringBuilder dexFilesMd5Sb = new StringBuilder();
        if (dexFilesMd5 != null) {
            for (String dexFileMd5 : dexFilesMd5) {
                if (dexFilesMd5Sb.length() > 0) {
                    dexFilesMd5Sb.append(",");
                }
                dexFilesMd5Sb.append(dexFileMd5);
            }
        }

        StringBuilder oatFilesSb = new StringBuilder();
        if (oatFiles != null) {
            for (String oatFile : oatFiles) {
                if (oatFilesSb.length() > 0) {
                    oatFilesSb.append(",");
                }
                oatFilesSb.append(oatFile);
            }
        }
        StringBuilder oatFilesMd5Sb = new StringBuilder();
        if (oatFilesMd5 != null) {
            for (String oatFileMd5 : oatFilesMd5) {
                if (oatFilesMd5Sb.length() > 0) {
                    oatFilesMd5Sb.append(",");
                }
                oatFilesMd5Sb.append(oatFileMd5);
            }
        }

        return "ModuleInfo{" +
                "dexFiles:" + dexFilesSb.toString() +
                "dexFilesMd5:" + dexFilesMd5Sb.toString() +
                ", oatFiles:" + oatFilesSb.toString() +
                ", oatFilesMd5:" + oatFilesMd5Sb.toString() +
                ", originApk:" + originApk +
                ", originApkMd5:" + originApkMd5 +
                ", fingerPrint:" + fingerPrint +
                ", runtimeEnv:" + runtimeEnv +
                '}';
    }

    /**
     * Log tag for every message from this class.
     */
    private static final String TAG = "DexP.ModuleInfo";
}
