package com.alipay.mobile.aompfilemanager;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
public final class AompFileUtils {
    /**
     * The logging context's user id is used first; the login provider is asked only when that id
     * is null or empty, and the result may still be null or empty if neither source has one.
     */
    public static String getCurrentUserId() {
        String wUserId = LoggerFactory.getLogContext().getUserId();
        if (TextUtils.isEmpty(wUserId)) {
            H5LoginProvider loginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
            if (loginProvider != null) {
                wUserId = loginProvider.getUserId();
            }
        }
        return wUserId;
    }

    /**
     * Returns null whenever the needed service or IPC proxy cannot be obtained, or when the IPC
     * call throws; the throwable is logged and not rethrown.
     */
    public static String encodePathToLocalId(String path) {
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService eventHandlerService =
                    (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if(eventHandlerService != null) {
                try {
                    // The proxy call crosses into another process, so any failure of it is caught
                    // here rather than passed to the caller.
                    H5IpcServer ipcServer = eventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (ipcServer != null) {
                        return ipcServer.encodeToLocalId(path);
                    }
                } catch (Throwable throwable) {
                    H5Log.e("AOMPFileTinyAppUtils", throwable);
                }
            }
        } else {
            APMToolService apmToolService = (APMToolService) H5Utils.findServiceByInterface(APMToolService.class.getName());
            if (apmToolService != null) {
                String id = apmToolService.encodeToLocalId(path);
                H5Log.d("AOMPFileTinyAppUtils", "localId :" + id + " path:" + path);
                return id;
            } else {
                H5Log.e("AOMPFileTinyAppUtils", "apmToolService ==null ");
            }

        }
        return null;

    }


    public static String toLocalPath(String apPath) {
        String localPath = null;
        if (TextUtils.isEmpty(apPath)) {
            return localPath;
        }
        localPath = AompFileUtils.resolveFilePath(apPath);
        if (!TextUtils.isEmpty(localPath) && localPath.startsWith("file://")) {
            localPath = localPath.replaceAll("file://", "");
        }
        return localPath;
    }


    public static String resolveFilePath(String filePath) {
        String id = null;
        String tmpPath;
        String tmpId;
        if (filePath.endsWith("image")) {
            id = AompFileUtils.extractLocalId(filePath, "image");
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith("video")) {
            id = AompFileUtils.extractLocalId(filePath, "video");
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith("audio")) {
            id = AompFileUtils.extractLocalId(filePath, "audio");
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith(OfficeFileType.Pdf.fileType())) {
            id = AompFileUtils.extractLocalId(filePath, OfficeFileType.Pdf.fileType());
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith(OfficeFileType.Doc.fileType())) {
            id = AompFileUtils.extractLocalId(filePath, OfficeFileType.Doc.fileType());
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith(OfficeFileType.Docx.fileType())) {
            id = AompFileUtils.extractLocalId(filePath, OfficeFileType.Docx.fileType());
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith(OfficeFileType.Xls.fileType())) {
            id = AompFileUtils.extractLocalId(filePath, OfficeFileType.Xls.fileType());
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith(OfficeFileType.Xlsx.fileType())) {
            id = AompFileUtils.extractLocalId(filePath, OfficeFileType.Xlsx.fileType());
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith(OfficeFileType.PPt.fileType())) {
            id = AompFileUtils.extractLocalId(filePath, OfficeFileType.PPt.fileType());
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else if (filePath.endsWith(OfficeFileType.PPtx.fileType())) {
            id = AompFileUtils.extractLocalId(filePath, OfficeFileType.PPtx.fileType());
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            }
        } else {
            id = AompFileUtils.extractLocalId(filePath, "other");
            if (!TextUtils.isEmpty(id)) {
                tmpPath = AompFileUtils.decodeLocalId(id);
                filePath = tmpPath;
            } else if (!TextUtils.isEmpty(filePath) && filePath.startsWith("apml")) { //如果是apml开头，则将filePath 当成localId
                tmpId = filePath;
                tmpPath = AompFileUtils.decodeLocalId(filePath);
                id = tmpId;
                filePath = tmpPath;
            }
        }
        H5Log.d("AOMPFileTinyAppUtils", "id:" + id + " filePath:" + filePath);
        return filePath;
    }


    private static String extractLocalId(String url, String type) {
        Uri uri = null;
        if (url != null && url.startsWith("https://resource/") && url.endsWith(type)) {
            uri = H5UrlHelper.parseUrl(url);
        }
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            String[] details = uri.getPath().replace("/", "").split("\\.");
            if (details != null && details.length > 1) {
                try {
                    String localId = details[0];
                    if (!TextUtils.isEmpty(localId)) {
                        return localId;
                    }
                } catch (Exception e) {
                    H5Log.e("AOMPFileTinyAppUtils", e);
                }
            }
        }
        return null;
    }



    /**
     * Mirrors encodePathToLocalId in the opposite direction: the same two routes and the same null
     * result when no service or proxy is available or the IPC call throws.
     */
    private static String decodeLocalId(String localId) {
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService eventHandlerService =
                  (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if(eventHandlerService != null) {
                try {
                    H5IpcServer ipcServer = eventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (ipcServer != null) {
                        return ipcServer.decodeToPath(localId);
                    }
                } catch (Throwable throwable) {
                    H5Log.e("AOMPFileTinyAppUtils", throwable);
                }
            }
        } else {
            APMToolService apmToolService = (APMToolService) H5Utils.findServiceByInterface(APMToolService.class.getName());
            if (apmToolService != null) {
                String path = apmToolService.decodeToPath(localId);
                H5Log.d("AOMPFileTinyAppUtils", "localId :" + localId + " path:" + path);
                return path;
            } else {
                H5Log.e("AOMPFileTinyAppUtils", "apmToolService ==null ");
            }

        }
        return null;
    }


    /**
     * Matches by substring in a fixed order, so the first hit wins: "image/png" gives "image", and
     * a type containing the PDF file type string gives that string. Null or unmatched input gives
     * "other", the same fallback label resolveFilePath uses.
     */
    public static String getFileTypeCategory(String contentType){
        if(contentType == null){
            return "other";
        }
        if(contentType.contains("image")){
            return "image";
        } else if(contentType.contains("video")){
            return "video";
        } else if(contentType.contains("audio")){
            return "audio";
        } else if(contentType.contains(OfficeFileType.Pdf.fileType())){
            return OfficeFileType.Pdf.fileType();
        }
        return "other";
    }

}
