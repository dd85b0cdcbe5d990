/*
 * Chooses how a CKApp is built: a non-empty script goes to AntCube.createApp; otherwise a
 * CubeSpaApp is built from the cubejstask start parameter. When neither is available, a warning is
 * logged and null is returned.
 */
package com.alipay.mobile.nebulax.engine.cube.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.cubecore.api.CKApp;

/**
 * Description: app对象的工厂
 */
public class CubeAppFactory {

    private static final String logTag = CubeAppFactory.class.getSimpleName() + ":CubeSpa";

    public static CKApp createApp(Node node, String appScript, Bundle appInfo, Bundle startParams) {
        CKApp ckApp = null;
        // TextUtils.isEmpty treats null and "" alike, and startParams is read only on this branch,
        // so it must be non-null when appScript is null or empty.
        if (TextUtils.isEmpty(appScript)) {
            String cubeJsTaskId = startParams.getString("cubejstask");
            if (!TextUtils.isEmpty(cubeJsTaskId)) {
                ckApp = new CubeSpaApp(node, cubeJsTaskId, appInfo);
            } else {
                NXLogger.w(logTag, "cubeJsTaskId is null");
            }
        } else {
            ckApp = AntCube.createApp(appScript, appInfo);
        }
        return ckApp;
    }

}
