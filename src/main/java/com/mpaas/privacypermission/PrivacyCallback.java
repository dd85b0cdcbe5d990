/*
 * Listener PermissionGate runs on a worker thread after terms are accepted.
 */
package com.mpaas.privacypermission;

public interface PrivacyCallback {
    /**
     * 当用户同意隐私协议时，调用该方法
     */
    void onTermsOfUseAgreed();
}
