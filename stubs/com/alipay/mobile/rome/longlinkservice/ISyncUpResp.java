/* Stand-in for mPaaS sync's uplink response callback type. */
package com.alipay.mobile.rome.longlinkservice;

public interface ISyncUpResp<T> {
}
