/* Stand-in for mPaaS dynamic release's processing result. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

public enum DynamicReleaseProcessResult {
    SUCCESS, SUCCESS_NEED_RESTART, NOT_PROCESSED, FAILED, EXCEPTION
}
