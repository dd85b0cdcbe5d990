/*
 * Creates Patch objects and caches each initialized one under the key FileUtil.getMD5 returns for
 * its file. A later file with the same key gets a clone retargeted to that file instead of a fresh
 * manifest parse.
 */
package com.alipay.instantrun;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Patch构造工厂
 */
public class PatchFactory {

    private static final String TAG = "IR.PatchFactory";

    private static final Map<String, Patch> sPatchMap = new ConcurrentHashMap<String, Patch>();

    /**
     * An empty key skips the cache lookup. A cache hit returns a clone, so callers never share the
     * cached instance's file or class loaders.
     */
    public static synchronized Patch getPatch(File patchFile) throws IOException {
        String md5 = FileUtil.getMD5(patchFile);
        if (TextUtils.isEmpty(md5)) {
            return createPatch(patchFile, null);
        } else {
            Patch patch = sPatchMap.get(md5);
            if (patch != null) {
                //copy one
                Log.i(TAG, "createPatch: hit cache, do copy, md5:" + md5);
                Patch clone = patch.clone();
                clone.setPatchFile(patchFile);
                return clone;
            } else {
                return createPatch(patchFile, md5);
            }
        }
    }

    private static Patch createPatch(File patchFile, String md5) {
        Patch patch = new Patch();
        patch.setPatchFile(patchFile);
        patch.init();
        // The key is fetched again after init; if it is still empty, the patch is returned without
        // being cached.
        if (TextUtils.isEmpty(md5)) {
            md5 = FileUtil.getMD5(patchFile);
        }
        if (!TextUtils.isEmpty(md5)) {
            sPatchMap.put(md5, patch);
            Log.i(TAG, "createPatch: put patch to cache map, md5:" + md5);
        }
        return patch;
    }
}
