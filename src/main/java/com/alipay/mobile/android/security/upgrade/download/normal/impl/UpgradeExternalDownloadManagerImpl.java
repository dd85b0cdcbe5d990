/*
 * Hands download requests to UpgradeExternalDownloadIntentService through intents, and registers
 * callbacks by URL with UpgradeExternalDownloadStatusReceiver, which also answers isDownloading.
 * Auto-install requests are sent at once, one per intent. Other requests collect in a shared
 * static list. The first request into an empty list schedules a 500 ms timer task, which sends the
 * whole list in one intent and then clears it. onDestroy empties the list and stops the timer.
 */
package com.alipay.mobile.android.security.upgrade.download.normal.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadIntentService;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadStatusReceiver;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":android-phone-securitycommon-aliupgrade", Level = "product")
public class UpgradeExternalDownloadManagerImpl extends UpgradeExternalDownloadManager {
	private final static String LOG_TAG = "ExternalDownloadManagerImpl";
	/**
	 * Static, so pending requests are shared across instances; addDownload and the timer task only
	 * touch it while synchronized on it.
	 */
	private static ArrayList<UpgradeDownloadRequest> downloadRequestList = new ArrayList<UpgradeDownloadRequest>();
	/**
	 * Created lazily for the first batch; onDestroy cancels it and sets it to null, so a later
	 * batch builds a new one.
	 */
	private Timer timer;

	@Override
	public void addDownload(UpgradeDownloadRequest downloadRequest,
			UpgradeDownloadCallback callback) {
		UpgradeDownloadRequest request = downloadRequest;
		if (request != null) {
			// A null or whitespace-only URL fails at once with code 9999; nothing is registered,
			// queued or sent.
			if(request.getDownloadUrl()==null||"".equalsIgnoreCase(request.getDownloadUrl().trim())){
				LoggerFactory.getTraceLogger().debug(LOG_TAG, "下载地址为空！");
				//没有下载地址，无法下载
				Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-openplatform");
				if(callback!=null)
					callback.onFailed(request,9999, resources.getString(R.string.openplatform_exdownloadservice_fail));
			}else{
				LoggerFactory.getTraceLogger().debug(LOG_TAG, "downloadRequest.getDownloadUrl()："+request.getDownloadUrl()+" ; downloadRequest.isAutoInstall(): " + request.isAutoInstall());
				// Registered under the URL before the request is queued or sent.
				if(callback!=null)
					registerCallback(request.getDownloadUrl(), callback);
				
				if(!request.isAutoInstall()){
					synchronized (downloadRequestList) {
					// A non-empty list means a flush is already scheduled and will carry this
					// request, e.g. three calls within 500 ms give one intent with three requests.
					if(downloadRequestList!=null&&downloadRequestList.size()>0){
						LoggerFactory.getTraceLogger().debug(LOG_TAG, "downloadRequestList.size()=>" + downloadRequestList.size());
						downloadRequestList.add(request);
					}else{
						// An empty list starts a new batch, so this request also schedules the
						// flush.
						downloadRequestList.add(request);
						if(timer==null){
							timer = new Timer();
						}
						timer.schedule(new TimerTask(){

							@Override
							public void run() {
								LoggerFactory.getTraceLogger().debug(LOG_TAG, "start-ExternalDownloadIntentService");
								Context context =  LauncherApplicationAgent.getInstance().getApplicationContext();
								Intent downloadIntent = new Intent(context,
										UpgradeExternalDownloadIntentService.class);
								downloadIntent.putExtra("command", "add");
								downloadIntent.putExtra("isUsedInAppCenter", true);
								// Attaching and clearing happen under one lock, so a concurrent
								// add either rides in this intent or finds the list empty and
								// schedules the next batch.
								synchronized (downloadRequestList) {
								downloadIntent.putParcelableArrayListExtra("request", downloadRequestList);
								try {
									// A start failure is only logged, and the batch is still
									// cleared below.
									context.startService(downloadIntent);
								} catch (RuntimeException e) {
									LoggerFactory.getTraceLogger().debug(LOG_TAG, "start-ExternalDownloadIntentService failed: " + e);
								}
								downloadRequestList.clear();
								}
							}
						    	
						    }, 500);
					}
					}
				}else{
					// Auto-install requests skip batching and go out with isUsedInAppCenter false;
					// a start failure here is not caught.
					Context context =  LauncherApplicationAgent.getInstance().getApplicationContext();
					Intent downloadIntent = new Intent(context,
							UpgradeExternalDownloadIntentService.class);
					downloadIntent.putExtra("command", "add");
					downloadIntent.putExtra("isUsedInAppCenter", false);
					downloadIntent.putExtra("request", request);
					context.startService(downloadIntent);
				}
			}
		}

	}
	
	private void registerCallback(String downloadUrl, UpgradeDownloadCallback callback){
		UpgradeExternalDownloadStatusReceiver.registerCallback(downloadUrl, callback);
	}

	@Override
	public void cancel(String downloadUrl) {
		// A null URL is ignored; otherwise the same service gets a cancel command keyed by URL.
		if (downloadUrl != null) {
			Context context =  LauncherApplicationAgent.getInstance().getApplicationContext();
			Intent downloadIntent = new Intent(context,
					UpgradeExternalDownloadIntentService.class);
			downloadIntent.putExtra("command", "cancel");
			downloadIntent.putExtra("downloadUrl", downloadUrl);
			context.startService(downloadIntent);
		}

	}


	@Override
	protected void onCreate(Bundle bundle) {
	}

	@Override
	protected void onDestroy(Bundle bundle) {
		// Drops requests still waiting for a flush before the timer is cancelled.
		downloadRequestList.clear();
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean isDownloading(String downloadUrl) {
		return UpgradeExternalDownloadStatusReceiver.isDownloadTaskExists(downloadUrl);
	}


}
