/* Stand-in for the Cube rendering engine (native, not shipped): engine log lines for the app. */
package com.antfin.cube.platform.handler;

import android.content.Context;

public interface ICKLogHandler {

    void log(Context context, int priority, String tag, String message, Throwable throwable);

    void jsLog(Context context, String message);
}
