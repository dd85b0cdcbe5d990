/* Stand-in for mPaaS push SDK's service starter: startService, and where Android O refuses a background start, a bind whose binder hands the Intent to the service. */
package com.alipay.pushsdk.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.alipay.pushsdk.util.log.LogUtil;

public final class OreoServiceUnlimited {

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean shouldUseIt(Context context) {
        return isAtLeastO();
    }

    public static void startService(final Context context, final Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            LogUtil.w("startService refused (" + e.getMessage() + "), starting through bind");
            final Context app = context.getApplicationContext();
            app.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (service instanceof WrappedBinder) {
                        ((WrappedBinder) service).service.onStartServiceFromBind(intent);
                    }
                    app.unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    /** Binder that gives the binding side the service, so the Intent can be handed over. */
    public static class WrappedBinder extends Binder {
        final IBinder original;
        final IOreoServiceUnlimited service;

        public WrappedBinder(IBinder original, IOreoServiceUnlimited service) {
            this.original = original;
            this.service = service;
        }
    }
}
