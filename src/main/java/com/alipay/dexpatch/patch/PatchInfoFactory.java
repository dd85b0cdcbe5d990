/*
 * Builds PatchInfo objects for patch files and caches parsed ones by the file's MD5, so content
 * that was already seen is not parsed from its manifest again. A cache hit returns a fresh
 * PatchInfo bound to the requested file with the metadata copied from the cached one, so status
 * and prepare state stay separate per instance.
 */
package com.alipay.dexpatch.patch;

import android.text.TextUtils;

import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PatchInfoFactory {
    /**
     * Maps the MD5 of a file's content to the first PatchInfo parsed from it; this class never
     * removes entries.
     */
    private static final Map<String, PatchInfo> patchCache = new ConcurrentHashMap<>();

    /**
     * init() runs before caching, so a parse failure throws out of here and nothing is cached. An
     * empty md5 argument makes this compute it once more, and caching happens only if that
     * succeeds.
     */
    private static PatchInfo createPatchInfo(File patchFile, String md5) {
        PatchInfo patchInfo = new PatchInfo();
        patchInfo.setPatchFile(patchFile);
        patchInfo.init();
        if (TextUtils.isEmpty(md5)) {
            md5 = DPFileUtil.getMD5(patchFile);
        }
        if (!TextUtils.isEmpty(md5)) {
            patchCache.put(md5, patchInfo);
            DPLogger.i("DexP.PatchInfoFactory", "createPatch: put patch to cache map, md5:" + md5);
        }

        return patchInfo;
    }

    /**
     * Synchronized so that two callers with the same content cannot both miss the cache and both
     * parse it.
     */
    public synchronized static PatchInfo getPatchInfo(File file) {
        PatchInfo patchInfo;
        String md5 = DPFileUtil.getMD5(file);
        if (TextUtils.isEmpty(md5)) {
            patchInfo = createPatchInfo(file, null);
        } else {
            PatchInfo hit = patchCache.get(md5);
            if (hit != null) {
                DPLogger.i("DexP.PatchInfoFactory", "createPatch: hit cache, do copy, md5:" + md5);
                patchInfo = new PatchInfo();
                patchInfo.setPatchFile(file);
                patchInfo.copyInfo(hit);
            } else {
                patchInfo = createPatchInfo(file, md5);
            }
        }
        return patchInfo;
    }

}
