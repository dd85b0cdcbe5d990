package com.alipay.dexpatch.patch;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Dex Information.
 */
public class DexInfo implements Comparable<DexInfo> {
    /**
     * the origin dex
     */
    public static final int TYPE_SOURCE = 0;
    /**
     * the patch dex
     */
    public static final int TYPE_PATCH = 1;

    /**
     * type: TYPE_PATCH / TYPE_SOURCE ,
     */
    public int type = TYPE_SOURCE;


    /**
     * zip file instance
     */
    public ZipFile zipFile;
    /**
     * zip entry instance
     */
    public ZipEntry zipEntry;

    /**
     * zip's entry name
     */
    public String entryName;

    /**
     * new zip's entry name
     */
    public String newEntryName;


    /**
     * Maps "classesN.dex" to N. "classes.dex", or any name that fails to parse, becomes 0, which
     * puts the primary dex first.
     */
    private static int parseDexIndex(String innerFileName) {
        int index = 0;
        try {
            String inx = innerFileName.replace("classes", "").replace(".dex", "");
            index = Integer.valueOf(inx);
        } catch (Throwable e) {
        }
        return index;
    }

    @Override
    public int compareTo(DexInfo other) {
        // Patch dexes sort before source dexes, so they come first in a sorted list.
        if (this.type != other.type) {   //type相等时才可以比较
            return (this.type != TYPE_SOURCE) ? -1 : 1;
        } else if (this.type == TYPE_PATCH) { // patch dex不能比较
            return 0;
        } else {
            // Never returns 0 for two source dexes, even with equal indexes. That breaks the
            // compareTo contract, and a sort can throw IllegalArgumentException on inconsistent
            // results.
            return (parseDexIndex(this.entryName) > parseDexIndex(other.entryName)) ? 1 : -1;
        }
    }
}
