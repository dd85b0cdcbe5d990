/* Stand-in for mPaaS NebulaX engine layer: Cube helpers; node and error lookups are CubeEngineHelper's. */
package com.alipay.mobile.nebulax.engine.cube.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineHelper;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.CKException;

public class CubeUtils {

    public static Node findNode(String appInstanceId, String pageInstanceId) {
        return CubeEngineHelper.findNode(appInstanceId, pageInstanceId);
    }

    public static EngineErrorType getEngineErrorType(CKException exception) {
        return CubeEngineHelper.toEngineErrorType(exception);
    }

    /** The url with "." and ".." segments of its path resolved. */
    public static String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || (!path.contains("/./") && !path.contains("/../"))) {
            return url;
        }
        return uri.buildUpon().path("/" + CubeEngineHelper.normalizePath(path)).build().toString();
    }
}
