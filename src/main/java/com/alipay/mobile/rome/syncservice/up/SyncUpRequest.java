/*
 * Mutable holder that pairs an uplink message with its callback mode and its typed response
 * callback.
 */
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

public final class SyncUpRequest<T> {
    public SyncUplinkCallbackType type;
    public SyncUpMessage message;
    public ISyncUpResp<T> callback;
}
