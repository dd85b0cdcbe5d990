/* Stand-in for mPaaS's OPPO push adapter interface, implemented by the first commit's two OPPO/HeyTap adapters. */
package com.mpaas.push.external.oppo;

public interface OppoPushAdapter {
    void registerPush(String appKey, String appSecret);

    void fetchRegistration();

    boolean isPushSupported();
}
