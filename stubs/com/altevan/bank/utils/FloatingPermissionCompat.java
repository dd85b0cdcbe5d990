/* Stand-in for the video-teller SDK's FloatingPermissionCompat: picks the overlay-permission strategy and reads the app-op state. */
package com.altevan.bank.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.altevan.bank.overlay.OverlayPermissionImpl;

import java.lang.reflect.Method;

public final class FloatingPermissionCompat {

    public interface CompatImpl {
        boolean check(Context context);

        boolean apply(Activity activity);

        boolean isSupported();
    }

    private static CompatImpl compat;

    private FloatingPermissionCompat() {
    }

    public static synchronized CompatImpl get() {
        if (compat == null) {
            compat = new OverlayPermissionImpl();
        }
        return compat;
    }

    /** Asks AppOpsManager for the op (24 is SYSTEM_ALERT_WINDOW); any failure counts as not allowed. */
    public static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
