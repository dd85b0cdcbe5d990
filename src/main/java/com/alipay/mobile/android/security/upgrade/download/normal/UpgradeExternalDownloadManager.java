/*
 * Abstract external service through which callers queue a download with a callback, cancel it, and
 * ask whether it is still downloading, with the download URL as the key shared by all three calls.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":android-phone-securitycommon-aliupgrade", Level = "product")
public abstract class UpgradeExternalDownloadManager extends ExternalService {
    public static final String AUTO_DELETED_PREFIX = "yapila2233_";
/**
 * 添加到下载队列	
 * @param downloadRequest 下载请求
 * @param callback 下载回调
 */
 public abstract void addDownload(UpgradeDownloadRequest downloadRequest, UpgradeDownloadCallback callback);
 
 /**
  * 取消下载
  * @param downloadUrl 下载地址
  */
 public abstract void cancel(String downloadUrl);
 
 /**
  * Expects the same URL string that was passed to addDownload.
  */
 public abstract boolean isDownloading(String downloadUrl);
 

}
