/*
 * Decides whether the UC kernel can be initialised and downloads the kernel library when it is
 * missing. canInit first calls hasPresetUcCore, which probes the lib directory once and caches the
 * answer. Only when no preset copy exists does canInit consult the shared isDownloading flag and
 * hasDownloadUcCore, which reads the saved path and version from the "h5_ucsdkLocalUpdatePath"
 * preferences. downloadUcCore validates the bundle, sets isDownloading and hands a DownloadRequest
 * to the DownloadService. Its events pass through TransportCallbackWrapper, which clears the flag
 * on finish, cancel or failure, and on success stores path and version so later hasDownloadUcCore
 * calls return true.
 */
package com.alipay.mobile.nebulauc.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulauc.impl.UcServiceSetup;

import java.io.File;
import java.io.IOException;

/**
 * 判断UC内核是否可用(预置或已下载), 并负责从云端下载UC内核库文件
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulauc")
class DynamicUcHelper {

    private static final String TAG = "DynamicUcHelper";
    /**
     * Volatile because canInit reads it without the class lock, while downloadUcCore sets it under
     * the lock and the transport callbacks clear it.
     */
    private static volatile boolean isDownloading = false;
    /**
     * Refilled from preferences on every hasDownloadUcCore call; it becomes null when nothing is
     * stored, since getString defaults to null there.
     */
    private static String sUnzipLocalUpdatePath = "";
    private static String sUnzipLocalUpdateVersion = "";
    /**
     * Marks that the preset probe has run, even if it threw, so the probe runs only once and its
     * answer in sHasPresetUcCore is reused.
     */
    private static boolean sHasInitPresetUcCore = false;
    private static boolean sHasPresetUcCore = false;

    public static boolean canInit() {
        // A preset core makes the answer true regardless of downloads. Without one, the answer is
        // false while a download is in flight, even if an earlier download was recorded, and false
        // when no path and version are stored.
        boolean canInit = true;
        // 没有预置UC内核
        if (!hasPresetUcCore()) {
            H5Log.d(TAG, "do not use default uc so.");
            if (isDownloading) {// 正在从云端下载UC
                H5Log.e(TAG, "uc so is downloading, can not init.");
                canInit = false;
            } else if (!hasDownloadUcCore()) {//没有从云端下载UC
                H5Log.e(TAG, "can not use uc, plz download uc so.");
                canInit = false;
            }
        }
        return canInit;
    }

    /**
     * Synchronized so two first callers cannot probe at the same time. The finally block means a
     * probe that throws is treated as "no preset core" for all later calls.
     */
    public static synchronized boolean hasPresetUcCore() {
        if (!sHasInitPresetUcCore) {
            try {
                String libFilePath = UcServiceSetup.getZipPathFromLibDir(LoggerFactory.getLogContext().getApplicationContext());
                if (!TextUtils.isEmpty(libFilePath)) {
                    H5Log.d(TAG, "has preset uc so.");
                    sHasPresetUcCore = true;
                }
            } catch (Exception e) {
                H5Log.e(TAG, "hasPresetUcCore error. ", e);
            } finally {
                sHasInitPresetUcCore = true;
            }
        }
        return sHasPresetUcCore;
    }

    //判断是否已经从云端下载了UC内核库文件
    public static boolean hasDownloadUcCore() {
        // Read fresh each time, so a download that completes later is seen without restarting.
        final APSharedPreferences preferences = SharedPreferencesManager.getInstance(LoggerFactory.getLogContext().getApplicationContext(), "h5_ucsdkLocalUpdatePath");
        sUnzipLocalUpdatePath = preferences.getString("path", null);
        sUnzipLocalUpdateVersion = preferences.getString("version", null);

        boolean hasDownloadUcCore = false;
        // Both entries must be non-empty. For example, a stored path with an empty version gives
        // false.
        if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
            hasDownloadUcCore = true;
            H5Log.d(TAG, "use dynamic uc so.\npath = " + sUnzipLocalUpdatePath + "\nversion = " + sUnzipLocalUpdateVersion);
        }

        return hasDownloadUcCore;
    }

    public static synchronized void downloadUcCore(Bundle bundle, TransportCallback transportCallback) {
        // Together with the synchronized method, this drops any request made while one is in
        // flight; the caller's callback is not invoked for a dropped request.
        if (isDownloading) {
            H5Log.e(TAG, "uc so is downloading,plz do not download repeatedly.");
            return;
        }
        String coreVersion = H5Utils.getString(bundle, "coreVersion", "");
        String classifier = H5Utils.getString(bundle, "classifier","");
        String downloadUrl = H5Utils.getString(bundle, "url", "");
        // All three bundle values are required. If any is missing, the method returns without
        // starting a download or notifying the callback.
        if (TextUtils.isEmpty(coreVersion) || TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(classifier)) {
            H5Log.e(TAG, "download uc error, param is empty.");
            return;
        }
        //从云端下载的UC库文件存放在此目录, 文件名为classifier
        File installDir = LauncherApplicationAgent.getInstance().getApplicationContext().getDir("plugins_lib", Context.MODE_PRIVATE);
        // The classifier becomes the file name, so a value such as "../x" that resolves outside
        // plugins_lib is rejected here.
        if (!isInsideDir(installDir, new File(installDir, classifier))) {
            H5Log.e(TAG, "download uc error, invalid classifier.");
            return;
        }
        // The flag is set only after validation, so rejected requests never leave it set.
        isDownloading = true;
        // This exact string is what onPostExecute stores as the path.
        final String fileName = installDir + "/" + classifier;
        DownloadService downloadService = (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());
        DownloadRequest request = new DownloadRequest(downloadUrl);
        request.setPath(fileName);
        TransportCallbackWrapper transportCallbackWrapper = new TransportCallbackWrapper(fileName, coreVersion, transportCallback);
        request.setTransportCallback(transportCallbackWrapper);

        downloadService.addDownload(request);
    }

    /**
     * Requires the file's canonical path to start with the directory's canonical path plus a
     * separator. With dir "/a/lib", "/a/lib/x" passes, while "/a/lib" itself and "/a/lib2/x" fail.
     * Any IOException also yields false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            H5Log.e(TAG, "resolve uc so path error. ", e);
            return false;
        }
    }

    /**
     * Logs each download event, keeps isDownloading in step, and forwards the event to the
     * caller's callback when one was given.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulauc")
    private static class TransportCallbackWrapper implements TransportCallback {

        TransportCallback mCallback;
        String fileName;
        String coreVersion;

        private TransportCallbackWrapper(String filename, String coreVersion, TransportCallback transportCallback) {
            mCallback = transportCallback;
            this.fileName = filename;
            this.coreVersion = coreVersion;
        }

        @Override
        public void onCancelled(Request request) {
            H5Log.d(TAG, "download cancel.");
            // A cancel clears the flag so a new download can start, and leaves the stored path and
            // version untouched.
            isDownloading = false;
            if (mCallback != null) {
                mCallback.onCancelled(request);
            }
        }

        @Override
        public void onPreExecute(Request request) {
            H5Log.d(TAG, "start download.");
            if (mCallback != null) {
                mCallback.onPreExecute(request);
            }
        }

        @Override
        public void onPostExecute(Request request, Response response) {
            // Only a completed download records path and version. They are committed before the
            // flag is cleared, so canInit never sees "not downloading" without the new entries.
            final APSharedPreferences preferences = SharedPreferencesManager.getInstance(H5Utils.getContext(), "h5_ucsdkLocalUpdatePath");
            preferences.putString("path", fileName);
            preferences.putString("version", coreVersion);
            preferences.commit();
            H5Log.d(TAG, "download finish.");
            isDownloading = false;

            if (mCallback != null) {
                mCallback.onPostExecute(request, response);
            }
        }

        @Override
        public void onProgressUpdate(Request request, double progress) {
            H5Log.d(TAG, "downloading: " + progress);
            if (mCallback != null) {
                mCallback.onProgressUpdate(request, progress);
            }
        }

        @Override
        public void onFailed(Request request, int i, String s) {
            // A failure clears the flag so downloadUcCore can be retried, and nothing is stored.
            isDownloading = false;
            H5Log.e(TAG, "download error: " + s);
            if (mCallback != null) {
                mCallback.onFailed(request, i, s);
            }
        }
    }

}
