/* Stand-in for mPaaS H5 container (Nebula): serves an app's offline package files from the folder the package is installed in; a file that is not there is not found (null). */
package com.alipay.mobile.nebulacore.appcenter;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class H5OfflineContentProvider implements H5ContentProvider {

    private static final String TAG = "H5OfflineContentProvider";

    private final String appId;

    public H5OfflineContentProvider(String appId) {
        this.appId = appId;
    }

    /** Folder an app's package is installed in: files/nebulaInstallApps/<appId>. */
    public static File getInstallDir(String appId) {
        return new File(H5Utils.getContext().getFilesDir(), "nebulaInstallApps/" + appId);
    }

    @Override
    public WebResourceResponse getContentByPath(String path) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(path) || path.contains("..")) {
            return null;
        }
        File file = new File(getInstallDir(appId), path.startsWith("/") ? path.substring(1) : path);
        if (!file.isFile()) {
            H5Log.d(TAG, appId + " has no " + path);
            return null;
        }
        try {
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "utf-8", new FileInputStream(file));
        } catch (IOException e) {
            H5Log.e(TAG, "open " + file, e);
            return null;
        }
    }
}
