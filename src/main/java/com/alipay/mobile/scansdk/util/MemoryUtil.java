/*
 * Samples storage and memory figures for diagnostics and decides whether the device has enough
 * free RAM. Storage and PSS readings come back as strings, with null or 0.00 on failure, while
 * isMemoryRich turns ActivityManager's memory info into megabyte-scale numbers through
 * scaleDownMemory and applies fixed thresholds.
 */
package com.alipay.mobile.scansdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.math.BigDecimal;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
public class MemoryUtil {
    private static final String TAG = "MemoryUtil";

    public static String getAvailableInternalMemorySize(Context context) {
        long size = 0;
        try {
            File path = Environment.getDataDirectory();
            // Free space on the data partition is available blocks times block size; if StatFs
            // fails, size stays 0 and the result is 0.00.
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = availableBlocks * blockSize;
        } catch (Throwable throwable) {
            Logger.e(TAG, new Object[]{"getAvailableInternalMemorySize: "}, throwable);
        }
        return formatMemorySize(new BigDecimal(size));
    }

    /**
     * Divides by 1,000,000, so the string is in decimal megabytes: 2,500,000,000 bytes becomes
     * 2500.00. String.format uses the default locale, so the decimal separator may be a comma.
     */
    public static String formatMemorySize(final BigDecimal origin) {
        return String.format("%.2f",
                origin == null ? BigDecimal.ZERO : origin.divide(new BigDecimal("1000000")));
    }
 
    public static String getProcPssMemory(Context context) {
        String result = null;
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (memInfo != null && memInfo.length > 0) {
                    Debug.MemoryInfo myMem = memInfo[0];
                    // getTotalPss is in kilobytes; dividing by 1024 gives whole megabytes,
                    // truncated, so 153,600 kB becomes 150.
                    int pss = myMem.getTotalPss();
                    result = String.valueOf(pss / 1024);
                }
            } catch (Exception e) {
                Logger.e(TAG, new Object[]{"getProcPssMemory error="}, e);
            }
        }
        return result;
    }

    public static boolean isMemoryRich(Context context) {
        boolean isMemInfoSuccess = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Both figures pass through scaleDownMemory, so byte counts of a million or more
            // become megabytes before the comparisons.
            long availableMemory = scaleDownMemory(memoryInfo.availMem);
            long totalMemory = scaleDownMemory(memoryInfo.totalMem);
            if (memoryInfo.lowMemory) {
                isMemInfoSuccess = false;
            } else if (availableMemory < 0) {
                isMemInfoSuccess = false;
            } else if (availableMemory <= (long) (totalMemory * 0.2)) {
                isMemInfoSuccess = false;
            } else if (availableMemory <= 800) {
                isMemInfoSuccess = false;
            } else {
                Logger.d(TAG, new Object[]{"isMemoryRich availableMemory=", availableMemory});
                isMemInfoSuccess = true;
            }
        } catch (Exception e) {
            
        }
        // The flag starts false, so any exception, such as one from a null context, returns false.
        return isMemInfoSuccess;
    }

/**
 * Large byte counts are reduced to keep the numbers comparable: 3,000,000,000 becomes 3000, while
 * 5,000,000 becomes 5. Both ranges therefore use the same unit.
 */
private static long scaleDownMemory(long oldMem) {
        if (oldMem >=1000000000L) {
            oldMem /= 1000000;
        } else if (oldMem >=1000000L) {
            oldMem /= 1000000;
        }

        return  oldMem;
    }
}
