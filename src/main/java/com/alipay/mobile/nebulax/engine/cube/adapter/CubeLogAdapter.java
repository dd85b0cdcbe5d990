/*
 * Routes Cube engine logs into NXLogger by Android priority: verbose, debug and info log at debug,
 * warn at warn, error and assert at error. JavaScript logs are written at debug under the fixed
 * "MF_JS" tag.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.antfin.cube.platform.handler.ICKLogHandler;

public final class CubeLogAdapter implements ICKLogHandler {

    private static String jsTag = "MF_JS";

    @Override
    public void log(Context context, int priority, String tag, String message, Throwable throwable) {
        // Any other priority value is dropped without logging.
        if (Log.DEBUG == priority || Log.INFO == priority || Log.VERBOSE == priority) {
            NXLogger.d(tag, message);
        } else if (Log.ERROR == priority || Log.ASSERT == priority) {
            NXLogger.e(tag, message, throwable);
        } else if (Log.WARN == priority){
            NXLogger.w(tag, message, throwable);
        }
    }

    @Override
    public void jsLog(Context context, String message) {
        NXLogger.d(jsTag, message);
    }
}
