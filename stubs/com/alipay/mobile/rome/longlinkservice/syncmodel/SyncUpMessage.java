/* Stand-in for mPaaS sync's uplink message. */
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncUpMessage {
    public String biz;
    public String msgData;
}
