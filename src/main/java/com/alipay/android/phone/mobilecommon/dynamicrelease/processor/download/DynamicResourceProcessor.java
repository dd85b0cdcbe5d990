/*
 * Turns a list of dynamic-release resource items into local file paths that callers can install.
 * For each item, downloadItems calls fetchResource2, which tries these sources in order: a cached
 * file whose MD5 matches, inline Base64 content from the response, a diff merged against the
 * currently installed bundle, and finally a full download from the file URL. Candidate files are
 * checked against the expected MD5 values, and files that fail the check are deleted. Failures are
 * logged by stage and counted per request type and URL in the "DynamicReleaseRetry" preferences,
 * which fetchResource2 reads to stop downloading once the daily limit is reached. All files stay
 * under a per-biz-type directory inside the app's files directory, and getDownloadFile enforces
 * this.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.support.BundleContextLoader;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.support.BundleNoopListener;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.NetworkUtil2;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.IBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mpaas.bundle.archive.ArchiveHandler;
import com.alipay.mpaas.bundle.archive.ZipHandler;
import com.alipay.mpaas.bundle.patch.BundlePatcher;
import com.alipay.mpaas.bundle.patch.EntryPatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DynamicResourceProcessor {

	/**
	 * Used for shared preferences, the files and plugins directories, strategy lookup and creating
	 * download managers.
	 */
	private final Context appContext;

	public DynamicResourceProcessor(Context context) {
		appContext = context;
	}

	/**
	 * Download List<DynamicResourceItem> wrapped in DownloadItem and return result List<DynamicReleaseEntity>
	 *
	 * @param info DynamicResourceInfo
	 * @param resList List<DynamicResourceItem>
	 * @param requestInfo RequestInfo
	 * @param delay seconds to wait before downloading the full file
	 * @param maxRetry max download retries per day, no limit when <= 0
	 * @return List<DynamicReleaseEntity>
	 */
	public final List<DynamicReleaseEntity> downloadItems(
			final DynamicResourceInfo info, final List<DynamicResourceItem> resList,
			RequestInfo requestInfo, long delay, int maxRetry,
			IDynamicReleaseCallback downloadCallback) {
		List<DynamicReleaseEntity> result = new ArrayList<DynamicReleaseEntity>(resList.size());
		String drv = info.version;
		DynamicResourceBizType bizType = info.bizType;
		// Items are fetched one after another on the calling thread. A failed item is logged and
		// skipped without stopping the loop, so the result can be shorter than resList.
		for (DynamicResourceItem item : resList) {
			DownloadItem di = new DownloadItem(bizType, drv, item);
			try {
				String path = fetchResource2(di, requestInfo, delay, maxRetry, downloadCallback);
				LoggerFactory.getTraceLogger().warn("DynamicRelease", "Downloaded item location: " + path);
				DynamicReleaseEntity drEntity = new DynamicReleaseEntity(drv, item.resId,
						item.resVersion, item.resType, item.issueDesc, path);
				result.add(drEntity);
			} catch (Throwable e) {
				// Maps the exception type to the stage id in the behaviour log. Any other
				// throwable, including IOException, is reported as an IO failure.
				String id;
				if (e instanceof ResourceException) {
					id = "Start|Fail_Download";
				} else if (e instanceof DynamicReleaseException) {
					id = "Start|Download|Fail_Verify";
				} else {
					id = "Start|Fail_IO";
				}
				DynamicReleaseBehaveLogger.writeLog(bizType.name(), item.resId, item.resVersion,
						item.resStatus, id, e, item.getLogParams());
				SharedPreferences sp = appContext.getSharedPreferences(
						"DynamicReleaseRetry", Context.MODE_PRIVATE);
				// Every failure, including the max-retry exception itself, bumps the counter that
				// fetchResource2 checks. The key joins requestInfo.when and the file URL with "@",
				// so the same URL is counted separately for each request type.
				int retryTimes = sp.getInt(requestInfo.when + "@" + di.fileUrl, 0);
				sp.edit().putInt(requestInfo.when + "@" + di.fileUrl, (retryTimes + 1)).commit();
			}
		}

		return result;
	}

	/**
	 * 获取各biz的旧版本，用于diff操作
	 *
	 * @param resourceId 用于查询的Bundle Id
	 * @return diff旧资源的路径
	 */
	private static String resolveDiffSource(Context context, DynamicResourceBizType bizType, String resourceId) {
		// Only BUNDLE resources have an installed old version to diff against. For every other
		// type this returns null, and fetchResource2 then skips the diff path.
		String diffSource = null;
		switch (bizType) {
			case BUNDLE:
				diffSource = findBundleLocation(context, resourceId);
				break;
			default:
		}
		return diffSource;
	}

	private static String findBundleLocation(Context context, String bundleId) {
		// Reads the bundle table from the "plugins" directory for the current product version.
		Map<String, IBundle> bundles = new HashMap<String, IBundle>();
		File baseDir = context.getDir("plugins", Context.MODE_PRIVATE);
		String baseVersion = UpgradeHelper.getInstance(context).getProductVersion();

		boolean success = false;

		try {
			// 尝试用ByteData方式读取
			new ByteDataBundleOperator(baseDir, baseVersion)
					.readBundlesFromCfg(new ArrayList<String>(), bundles);
			success = true;
		} catch (IOException e) {
			TraceLogger.w("DynamicRelease", e.getMessage());
		}

		// The protobuf format is tried only when the byte-data read threw IOException. If both
		// reads fail, the map stays empty and the lookup returns null.
		if (!success) {
			try {
				// 尝试用Protobuf方式读取
				new ProtobufBundleOperator(baseDir, baseVersion)
						.readBundlesFromCfg(new ArrayList<String>(), bundles);
			} catch (IOException e) {
				TraceLogger.w("DynamicRelease", e.getMessage());
			}
		}

		IBundle bundle = bundles.get(bundleId);
		return bundle != null ? bundle.getLocation() : null;
	}

	private String fetchResource2(final DownloadItem downloadItem,
								  final RequestInfo requestInfo,
								  final long delay,
								  final int maxRetry,
								  final IDynamicReleaseCallback downloadCallback) throws IOException {
		LoggerFactory.getTraceLogger().info("DynamicRelease",
				"fetchResource(downloadItem=" + downloadItem + ", when=" + requestInfo.when
						+ ", delay=" + delay + ", maxRetry=" + maxRetry + ")");

		// Null means the file name was empty or the resolved path would leave the biz directory.
		File targetFile = getDownloadFile(downloadItem, downloadItem.fileName);
		if (targetFile == null) {
			throw new IOException("targetFile is null");
		}
		boolean bhitCache = false;
		// A file already at the target path is reused only if its MD5 matches. A mismatched file
		// is deleted so it cannot feed a later step.
		if (targetFile.exists()) {
			if (verifyMd5(downloadItem.fileMD5, targetFile)) {
				bhitCache = true;
			} else {
				//delete file with error MD5
				if (!targetFile.delete()) {
					TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
				}
			}
		}

		// The fallback looks in the biz base directory, rather than the item's subDir, for an
		// entry with exactly the same name as the target and a matching MD5. A match replaces
		// targetFile, so the returned path may lie outside subDir.
		if (!bhitCache) {//look for a reusable file with the same name under the biz directory
			File baseDir = new File(appContext.getFilesDir(), downloadItem.bizType.toLowerCase());
			String version = targetFile.getName();
			File[] backupFiles = FileUtil.listFiles(baseDir, new FilenameFilter() {
				@Override
				public boolean accept(File file, String s) {
					return StringUtil.equals(s, version);
				}
			});
			if (backupFiles != null && backupFiles.length > 0) {
				for (File file : backupFiles) {
					if (file.exists() && downloadItem.fileMD5 != null
							&& verifyMd5(downloadItem.fileMD5, file)) {
						bhitCache = true;
						targetFile = file;
						break;
					}
				}
			}
		}

		if (bhitCache) {
			LoggerFactory.getTraceLogger().info("DynamicRelease",  "Reused cached downloaded file:" + targetFile);
			return targetFile.getAbsolutePath();
		}

		// Inline content is written and then verified. On a mismatch the file is deleted and the
		// method falls through to the diff and full-download paths instead of failing.
		if(!TextUtils.isEmpty(downloadItem.fileContent)){
			//get full content from RPC response,then just save to target dir
			if (targetFile.exists()) {
				if (!targetFile.delete()) {
					throw new IOException("Failed to delete targetFile: " + targetFile);
				}
			}
			writeBase64ToFile(downloadItem.fileContent, targetFile);
			if(verifyMd5(downloadItem.fileMD5,targetFile)){
				LoggerFactory.getTraceLogger().info("DynamicRelease",  "save fileContent to " + targetFile);
				return targetFile.getAbsolutePath();
			} else {
				if (!targetFile.delete()) {
					TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
				}
			}
		}

		// If fails too many times in a day, then stop downloading for today
		if (maxRetry > 0) {
			// The counters are written by downloadItems after each failure. Only the day of the
			// month is stored.
			SharedPreferences sp = appContext.getSharedPreferences(
					"DynamicReleaseRetry", Context.MODE_PRIVATE);
			Calendar calendar = Calendar.getInstance();
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int lastday = sp.getInt("LastRetryDay", 0);
			// The first call on a new day wipes every counter, records the day and skips the check
			// for that call. Example: with maxRetry 3 and three failures for the same key today,
			// the stored count is 3, so 3 >= 3 and this call throws.
			if (lastday != day) {
				sp.edit().clear().commit();
				sp.edit().putInt("LastRetryDay", day).commit();
			} else {
				int retryTimes = sp.getInt(requestInfo.when + "@" + downloadItem.fileUrl, 0);
				if (retryTimes >= maxRetry) {
					String errInfo = "reach max retryTimes, retryTimes=" + retryTimes
							+ ", maxRetry=" + maxRetry + ", url=" + downloadItem.fileUrl;
					LoggerFactory.getTraceLogger().error("DynamicRelease", errInfo);
					throw new DynamicReleaseException(errInfo);
				}
			}
		}

		// 如果有diff包，先尝试用diff包进行merge
		boolean diffMergeSuccess = false;
		// The diff path runs only when a diff MD5 was supplied and an installed source path was
		// found.
		if (!TextUtils.isEmpty(downloadItem.diffMD5)) {
			String diffSource = resolveDiffSource(appContext, DynamicResourceBizType.valueOf(downloadItem.bizType),
					downloadItem.resId);
			TraceLogger.d("DynamicRelease", downloadItem.resId + "@" + downloadItem.resVersion
					+ " : diffSource=" + diffSource);
			if (!TextUtils.isEmpty(diffSource)) {
				DownloadCallbackAdapter downloadCallbackAdapter = new DownloadCallbackAdapter(downloadItem.resId, true, downloadCallback);
				try {
					diffMergeSuccess = applyDiffPatch(downloadItem, targetFile, diffSource, requestInfo, downloadCallbackAdapter);
					if (diffMergeSuccess) {
						LoggerFactory.getTraceLogger().info("DynamicRelease",
								"Success to use diff_file to merge :" + targetFile);
						return targetFile.getAbsolutePath();
					}
				} catch (Throwable e) {
					//ResourceException::diffFileSize strategy allows us to downgrade to downloading fileUrl
					if (e instanceof ResourceException && TextUtils.isEmpty(downloadItem.fileUrl)) {
						// Other diff failures are swallowed, and control falls through to the full
						// download. A ResourceException, such as the diff size limit, is rethrown
						// only when no file URL is available as a fallback.
						throw (ResourceException) e;
					}
				}
			}
		}

		// 如果diff合并也失败了，那么就按照正常流程下载完整包
		if (!TextUtils.isEmpty(downloadItem.fileUrl)) {
			// A network-type mismatch aborts before anything is queued, and downloadItems reports
			// it as a download failure.
			if (!NetworkUtil2.isNetworkTypeMatched(appContext, downloadItem.networkType)) {
				throw new ResourceException("mismatch network type");
			}
			DownloadRequest request = new DownloadRequest(downloadItem.fileUrl);
			request.setPath(targetFile.getAbsolutePath());
			if (StrategyFactory.getInstance(appContext).getSetOnlyWifiRequest()){
				if(NetworkUtil2.isWifiOnly(downloadItem.networkType)){
					request.setOnlyWifiRequest(true);
				}
			}
			// The progress adapter is created and the request is registered on requestInfo only
			// when the caller supplied a callback.
			if (downloadCallback != null) {//设置外部注册的回调
				DownloadCallbackAdapter downloadCallbackAdapter = new DownloadCallbackAdapter(downloadItem.resId, false, downloadCallback);
				request.setTransportCallback(downloadCallbackAdapter);
				requestInfo.addDownloadRequest(request);
			}
			DownloadManager downloadManager = new DownloadManager(appContext);
			Future<?> future = downloadManager.addDownload(request);
			try {
				// The sleep runs after the request is handed to the manager and before blocking on
				// the future. For example, delay 5 sleeps 5000 ms. Any failure while waiting,
				// including interruption, becomes a ResourceException.
				if (delay > 0) {
					Thread.sleep(TimeUnit.SECONDS.toMillis(1) * delay);
				}
				LoggerFactory.getTraceLogger().info("DynamicRelease", "go to download :" + downloadItem.fileUrl);
				future.get();
			} catch (Throwable e) {
				throw new ResourceException(e);
			}
		}

		// This is also reached when there is no file URL and the diff path produced nothing. In
		// that case the target is absent and a ResourceException results.
		if (!targetFile.exists()) {
			throw new ResourceException("target file not exist");
		}
		// This is the final gate for downloaded content. A mismatch deletes the file and throws,
		// so downloadItems counts it as a verification failure.
		if (!verifyMd5(downloadItem.fileMD5, targetFile)) {
			//verify fileMD5 fail, then delete
			if (!targetFile.delete()) {
				TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
			}
			// If MD5 not matched, increase retryTimes
			throw new DynamicReleaseException("download fail: checkFileInMd5 fail. fileMD5=" + downloadItem.fileMD5);
		}
		return targetFile.getAbsolutePath();
	}

	private boolean applyDiffPatch(final DownloadItem downloadItem, final File targetFile,
								  String diffSource, final RequestInfo requestInfo,
								  final TransportCallback transportCallback) throws ResourceException {
		// Get the diff file if needed, then merge it with the old resource
		boolean bRet = false;
		// Returns true only when a patcher reports success. Most failures are logged through
		// logDiffStatus and yield false, but a ResourceException is logged and then rethrown by
		// the outer catch.
		try {
			boolean bSuccess = false;
			File diffFile = getDownloadFile(downloadItem, downloadItem.diffFileName);

			boolean bHit = false;
			//check if we reuse old diff_file
			if (diffFile.exists()) {
				if (verifyMd5(downloadItem.diffMD5, diffFile)) {
                    bHit = true;
				} else {
					//delete file with error MD5
					if (!diffFile.delete()) {
						TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
					}
				}
			}

			if (!bHit) {
				//look for a reusable file with the same name under the biz directory
				File baseDir = new File(appContext.getFilesDir(), downloadItem.bizType.toLowerCase());
				String version = diffFile.getName();
				File[] backupFiles = FileUtil.listFiles(baseDir, new FilenameFilter() {
					@Override
					public boolean accept(File file, String s) {
						return StringUtil.equals(s, version);
					}
				});
				if (backupFiles != null && backupFiles.length > 0) {
					for (File file : backupFiles) {
						if (file.exists() && verifyMd5(downloadItem.diffMD5, file)) {
                            bHit = true;
							diffFile = file;
							break;
						}
					}
				}
			}

			if (bHit) {
				LoggerFactory.getTraceLogger().info("DynamicRelease",  "Reused cached downloaded file:" + diffFile);
				bSuccess = true;
			}

			// Inline diff content is used only when no cached diff was usable. If the written
			// bytes fail the MD5 check, they are deleted and the URL download is tried next.
			if (!bSuccess && !TextUtils.isEmpty(downloadItem.diffContent)) {
				//get diff file from RPC
				if (diffFile.exists()) {
					if (!diffFile.delete()) {
						IOException ex = new IOException("Failed to delete old diffFile: " + diffFile);
						logDiffStatus(downloadItem, "Start|Fail_IO", ex);
						throw ex;
					}
				}
				writeBase64ToFile(downloadItem.diffContent, diffFile);
				TraceLogger.d("DynamicRelease", "save base64 success: " + diffFile);
				if(verifyMd5(downloadItem.diffMD5, diffFile)) {
					LoggerFactory.getTraceLogger().info("DynamicRelease",
							"save diffContent to:" + diffFile);
					bSuccess = true;
				}else {
					//delete file with error MD5
					if (!diffFile.delete()) {
						TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
					}
				}
			}

			if (!bSuccess && !TextUtils.isEmpty(downloadItem.diffUrl)) {
				int maxDiffSize = StrategyFactory.getInstance(appContext).getMaxDiffSize();
				// The comparison is strict. A diff exactly as large as the strategy's maximum is
				// refused with ResourceException, and fetchResource2 then falls back to the full
				// file URL if one exists.
				if (downloadItem.diffFileSize < maxDiffSize) {
					//对于新下载diff包，需要删掉旧的
					if (diffFile.exists()) {
						if (!diffFile.delete()) {
							IOException ex = new IOException("Failed to delete old diffFile: " + diffFile);
							logDiffStatus(downloadItem, "Start|Fail_IO", ex);
							throw ex;
						}
					}

					DownloadRequest request = new DownloadRequest(downloadItem.diffUrl);
					request.setPath(diffFile.getAbsolutePath());
					if (StrategyFactory.getInstance(appContext).getSetOnlyWifiRequest()){
						if(NetworkUtil2.isWifiOnly(downloadItem.networkType)){
							request.setOnlyWifiRequest(true);
						}
					}
					// The callback passed in here is always the adapter built by fetchResource2
					// with its diff flag set.
					request.setTransportCallback(transportCallback);
					requestInfo.addDownloadRequest(request);

					DownloadManager downloadManager = new DownloadManager(appContext);
					Future<?> future = downloadManager.addDownload(request);
					try {
						// Download and verification failures here are only logged. bSuccess stays
						// false, so no merge happens and false is returned.
						future.get();// Wait until download finishes
						TraceLogger.d("DynamicRelease", diffFile + " download success.");
						if (diffFile.exists()) {
							if(verifyMd5(downloadItem.diffMD5, diffFile)) {
								bSuccess = true;
							}else {
								logDiffStatus(downloadItem, "Start|Download|Fail_Verify", null);
								//delete file with error MD5
								if (!diffFile.delete()) {
									TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
								}
							}
						} else {
							IOException ex = new IOException("download fail: diffFile doesn't exist.");
							logDiffStatus(downloadItem, "Start|Fail_Download", ex);
						}
					} catch (Throwable e) {
						logDiffStatus(downloadItem, "Start|Fail_Download", e);
					}
				} else {
					TraceLogger.w("DynamicRelease", "diffFileSize is " + downloadItem.diffFileSize + " but max is " + maxDiffSize);
					throw new ResourceException("reach diff max size");
				}
			}
			if (bSuccess) {
				//remove the old target file before merging
				if (targetFile.exists()) {
					if (!targetFile.delete()) {
						throw new IOException("Failed to delete targetFile: " + targetFile);
					}
				}

				ArchiveHandler archiveHandler = new ZipHandler();
				// A zip-format diff is applied entry by entry through BundlePatcher. Any other
				// diff is handed to BasePatcher as a binary patch.
				boolean success = archiveHandler.isZipFile(diffFile);
				TraceLogger.v("DynamicRelease", "isZipFile(" + diffFile + ") : " + success);
				if (success) {
					File hostApk = new File(appContext.getApplicationInfo().sourceDir);
					File pluginsUnzipDirs = appContext.getDir("plugins_lib", Context.MODE_PRIVATE);
					File LibUnzipDirs = new File(appContext.getApplicationInfo().nativeLibraryDir);
					// The plugin library directory and the app's native library directory are
					// passed to the bundle patcher together as its native-library base
					// directories.
					File[] armsBaseDirs = {pluginsUnzipDirs, LibUnzipDirs};

					File diffSourceF = new File(diffSource);
					//patch a copy of the diffSource file; the copy is deleted afterwards
					File diffSourceTmpFile = new File(diffFile.getParentFile(), diffSourceF.getName());
					FileUtil.copySingleFile(diffSourceF, diffSourceTmpFile);
					TraceLogger.d("DynamicRelease", "copy File " + diffSourceF + " to " + diffSourceTmpFile);
					try {
						EntryPatcher entryPatcher = new EntryPatcher(archiveHandler, new BundleContextLoader(appContext), new BundleNoopListener());
						BundlePatcher bundlePatcher = new BundlePatcher(entryPatcher);
						bRet = bundlePatcher.patchBundle(hostApk, armsBaseDirs, diffSourceTmpFile, targetFile, diffFile);
						TraceLogger.i("DynamicRelease", "Finish bundlePatch.patch: " + targetFile + ", bRet=" + bRet);
						if (bRet) {
							logDiffStatus(downloadItem, "Start|Download|Verify|Success", null);
						} else {
							logDiffStatus(downloadItem, "Start|Download|Verify|Fail_Merge", null);
						}
					} catch (Throwable e) {
						logDiffStatus(downloadItem, "Start|Download|Verify|Fail_Merge", e);
					} finally {
						TraceLogger.i("DynamicRelease", "Delete diffSourceTempFile: " + diffSourceTmpFile);
						// If immediate deletion reports failure, the ordinary delete routine is
						// tried as a second attempt.
						if (!FileUtil.deleteSingleFileImmediately(diffSourceTmpFile.getAbsolutePath())) {
							FileUtil.deleteSingleFile(diffSourceTmpFile.getAbsolutePath());
						}
					}
				} else {
					try {
						// Arguments are the output path, the installed source, the diff, the
						// expected output MD5 and the diff MD5.
						bRet = BasePatcher.patcher(targetFile.getAbsolutePath(), diffSource, diffFile.getAbsolutePath(), downloadItem.fileMD5, downloadItem.diffMD5);
						TraceLogger.d("DynamicRelease", diffFile + " merge patch => " + targetFile + ", result=" + bRet);
						if (bRet) {
							logDiffStatus(downloadItem, "Start|Download|Verify|Success", null);
						} else {
							logDiffStatus(downloadItem, "Start|Download|Verify|Fail_Merge", null);
						}
					} catch (Throwable e) {
						logDiffStatus(downloadItem, "Start|Download|Verify|Fail_Merge", e);
					}
				}
			}
		} catch (Throwable e) {
			// Catches IO and unexpected errors from the whole diff flow and logs them as a generic
			// diff failure. Only ResourceException propagates to the caller.
			logDiffStatus(downloadItem, "Start|Fail", e);
			if (e instanceof ResourceException) {
				throw (ResourceException) e;
			}
		}
		return bRet;
	}

	private static void logDiffStatus(final DownloadItem downloadItem, final String resultCode,
	                           final Throwable throwable) {
		// Writes a diff-stage entry to the behaviour log, keyed by the item's biz type, resource
		// id, version and status.
		DynamicReleaseBehaveLogger.writeDiffLog(downloadItem.bizType, downloadItem.resId,
				downloadItem.resVersion, downloadItem.resStatus, resultCode, throwable);
	}

	/**
	 * Creates the parent directory if needed, then decodes with Base64.DEFAULT and writes the
	 * bytes. Errors are only logged, so callers detect a bad or missing write through their
	 * following MD5 check.
	 */
	private static void writeBase64ToFile(final String base64content, final File file){
		FileOutputStream fos = null;
		try {
			if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
				byte[] dataFromBase64String = Base64.decode(base64content, Base64.DEFAULT);
				fos = new FileOutputStream(file);
				fos.write(dataFromBase64String);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("DynamicRelease", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static boolean verifyMd5(String inputMD5, File targetFile) {
		// A null expected MD5, a null file or a missing file counts as a mismatch. The hash
		// comparison ignores case.
		if (null != inputMD5 && null != targetFile && targetFile.exists()) {
			String fileMd5 = Md5Verifier.genFileMd5sum(targetFile);
			return inputMD5.equalsIgnoreCase(fileMd5);
		}
		return false;
	}

	/**
	 * Builds filesDir/<lowercased bizType>/<subDir>/<fileName> and creates the parent directory
	 * when it is absent. Returns null for a null item or an empty file name.
	 */
	private File getDownloadFile(DownloadItem item, String fileName) {
		File targetFile = null;
		if (item != null && !TextUtils.isEmpty(fileName)) {
			File baseDir = new File(appContext.getFilesDir(), item.bizType.toLowerCase());
			File parent = new File(baseDir, item.subDir);
			File candidate = new File(parent, fileName);
			// Both the directory and the file must resolve inside the biz directory. For example,
			// a subDir of "../other" resolves outside the biz directory and is rejected.
			if (!isWithinDir(baseDir, parent) || !isWithinDir(baseDir, candidate)) {
				TraceLogger.w("DynamicRelease", "Download file outside biz directory: " + candidate);
				return null;
			}
			if (!parent.exists()) {
				parent.mkdirs();
			}
			targetFile = candidate;
		}
		return targetFile;
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
	 */
	private static boolean isWithinDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// Appending the separator stops a sibling such as ".../bundle2" from counting as
			// inside ".../bundle". If the canonical path cannot be resolved, the IOException makes
			// this return false, which rejects the path.
			return path.equals(base) || path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
