/* Stand-in for mPaaS sync's uplink callback type, kept per business by SyncCallbackRegistry. */
package com.alipay.mobile.rome.longlinkservice;

public interface ISyncUpCallback {
}
