/*
 * Facade the host app calls: a singleton that keeps the Context given to startup and forwards
 * fingerprint, event collection and configuration calls to DfpGenerator and DfpStorage. startup
 * must come first, because the other methods pass the stored mContext on, and a null context makes
 * generation fail through its callback. startup runs a CollectTask on its own cached thread pool,
 * and release cancels that task and shuts the pool down.
 */
package cn.com.dorrario.dfp.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import cn.com.dorrario.dfp.android.client.feature.collect.CollectTask;
import cn.com.dorrario.dfp.android.core.DfpGenerator;
import cn.com.dorrario.dfp.android.core.DfpUtils;
import cn.com.dorrario.dfp.android.storage.DfpStorage;
import cn.com.dorrario.dfp.android.obj.customer.CollectionCallback;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;
import cn.com.dorrario.dfp.android.util.DfpLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FRMS {

	private CollectTask featureTask;
	private ExecutorService executorService;
	private Context mContext;
	
	public static FRMS instance() {
		return FrmsHolder.INSTANCE;
	}
	
	public boolean isRunningService() {
		boolean isRun = false;
		if (mContext == null) {
			DfpLog.logError("FRMS", "isRunningService", "mContext is null");
		}
		else {
			isRun = DfpUtils.isServiceRunning(mContext);
		}
		return isRun;
	}
	
	public void startup(Context context) {
		DfpLog.logInfo("startup");
		
		mContext = context;
		DfpUtils.verifyPermissions(mContext);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// A new task and pool are made only when no task exists or the last one is no longer
			// RUNNING, so calling startup again while collection runs starts nothing.
			if (featureTask == null || featureTask.getStatus() != AsyncTask.Status.RUNNING) {
				featureTask = new CollectTask(mContext);
				executorService = Executors.newCachedThreadPool();
				featureTask.executeOnExecutor(executorService);
			}
		}
	}
	
	public void shutdown() {
		DfpStorage.getInstance().setStoredValue("State", "TRUE", mContext);
	}
	
	public void reset() {
		DfpStorage.getInstance().setStoredValue("State", "FALSE", mContext);
	}
	
	/**
	 * Cancels with interruption allowed and stops the pool taking new work; the guards make a call
	 * before startup, or a repeated call, do nothing.
	 */
	public void release() {
		if (featureTask != null && !featureTask.isCancelled()) {
			featureTask.cancel(true);
		}
		if (executorService != null && !executorService.isShutdown()) {
			executorService.shutdown();
		}
	}
	
	public void getFingerPrint(int timeout, DFPCallback callback) {
		getFingerPrint(timeout, callback, false);
	}
	/**
	 * With refresh false a valid cached fingerprint is answered without a request; a null callback
	 * is only logged, so the caller gets no answer.
	 */
	public void getFingerPrint(int timeout, DFPCallback callback, boolean refresh) {
		if (callback != null) {
			DfpGenerator.getInstance().generate(timeout, mContext, refresh, callback);
		}
		else {
			DfpLog.logError("customerGetDFP-----", "getFingerPrint-----", "callback is null");
		}
	}
	
	public void getCollection(String eventCode, CollectionCallback callback) {
		DfpGenerator.getInstance().sendCollection(mContext, eventCode, callback);
	}
	
	public void setCustID(String custid) {
		DfpGenerator.getInstance().setCustId(custid);
	}
	public void setURL(String url) {
		DfpGenerator.getInstance().setUrl(url);
	}
	
	private static class FrmsHolder {
		public static final FRMS INSTANCE = new FRMS();
	}
	
}
