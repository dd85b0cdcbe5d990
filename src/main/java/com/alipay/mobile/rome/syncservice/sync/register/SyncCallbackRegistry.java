/*
 * Keeps process-wide static maps from business type to downlink and uplink sync callbacks.
 * Registering stores the callback and then queues a BizRegisterTask on the sync-dispatch thread,
 * so the new business type is handled away from the caller's thread. Unregistering removes the
 * callback and has SyncDispatcher drop the business type. isRegistered reads registration state
 * from SyncRegisterManager, not from these maps.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncDispatcher;
import com.alipay.mobile.rome.syncservice.sync.dispatch.task.BizRegisterTask;
import com.alipay.mobile.rome.syncsdk.util.SyncThreadManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncCallbackRegistry {
    private static final String TAG = SyncCallbackRegistry.class.getSimpleName();
    private static final ConcurrentHashMap<String/*bizType*/, ISyncCallback> callbacks = new ConcurrentHashMap<String, ISyncCallback>();
    private static final ConcurrentHashMap<String/*bizType*/, ISyncUpCallback> upCallbacks = new ConcurrentHashMap<String, ISyncUpCallback>();

    public static boolean isRegistered(String biz) {
        return SyncRegisterManager.getInstance().isRegistered(biz);
    }

    public static ISyncCallback getCallback(String biz) {
        return callbacks.get(biz);
    }

    public static void register(String biz, ISyncCallback callback) {
        // The put comes before the task is queued, so the callback is already in the map when the
        // dispatch thread handles the biz. ConcurrentHashMap rejects null keys and values, so a
        // null biz or callback throws here.
        callbacks.put(biz, callback);
        // 在同步分发线程处理新注册的 biz
        SyncThreadManager.getInstance().execute(SyncThreadManager.ThreadType.SYNC_DISPATCH, new BizRegisterTask(biz));
    }

    public static void unregister(String biz) {
        callbacks.remove(biz);
        SyncDispatcher.removeBiz(biz);
    }

    public static ISyncUpCallback getUpCallback(String biz) {
        // An empty or null biz returns null before the map is touched, because
        // ConcurrentHashMap.get throws on a null key.
        return TextUtils.isEmpty(biz) ? null : upCallbacks.get(biz);
    }

    public static boolean hasUpCallback(String biz) {
        boolean result = false;
        if (!TextUtils.isEmpty(biz)) {
            Set<String> keys = upCallbacks.keySet();
            if (keys != null) {
                result = keys.contains(biz);
            }
        }
        return result;
    }
}
