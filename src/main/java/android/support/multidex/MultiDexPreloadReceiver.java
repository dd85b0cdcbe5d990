/*
 * Broadcast receiver whose only work is logging the received action under the MultiDex tag. A null
 * intent logs an empty action instead of throwing.
 */
package android.support.multidex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-quinox")
public class MultiDexPreloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MultiDex", "MultiDexPreloadReceiver onReceive action = " + (intent != null ? intent.getAction() : ""));
    }
}
