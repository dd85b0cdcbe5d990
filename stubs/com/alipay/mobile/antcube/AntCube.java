/* Stand-in for the Cube rendering engine (native, not shipped): entry of the engine; it is not shipped, so no app or page can be created (null). */
package com.alipay.mobile.antcube;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKView;

public class AntCube {

    public static CKApp createApp(String appScript, Bundle appInfo) {
        Log.w("AntCube", "cube engine not available");
        return null;
    }

    public static CKView createSinglePage(Context context, String path, int width, int height, Bundle params) {
        Log.w("AntCube", "cube engine not available");
        return null;
    }
}
