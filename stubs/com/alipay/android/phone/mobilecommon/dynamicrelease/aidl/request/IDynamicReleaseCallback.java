/* Stand-in for mPaaS dynamic release's caller callback. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

public interface IDynamicReleaseCallback {
    void onPreDownload(String resId, boolean isDiff);

    void onDownloadProgressUpdate(String resId, double percent, boolean isDiff);

    void onPostDownload(String resId, boolean isDiff);

    void onDownloadFailed(String resId, int code, String msg, boolean isDiff);

    void onDownloadCancelled(String resId, boolean isDiff);

    void onFinish(boolean needRestart);

    void onError(int code, String msg);
}
