/*
 * Loads images for the Cube engine, trying the image loader's bitmap cache first, then the app
 * package, then the network. loadImage converts and memoizes the URL, resolves the engine proxy
 * and view for the app and page instance ids, and builds a cache key. It returns a "nebula_" task
 * id only when a background load was started. taskCallbacks ties the paths together: each task is
 * registered on start, and whichever of deliverBitmap, deliverError or cancel removes the entry
 * first wins. A listener therefore gets at most one result, and a cancelled task gets none. For
 * network loads the entry is replaced with the loader's own id so cancel can forward it.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.engine.common.manager.EngineManager;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.antfin.cube.platform.handler.ICKImageHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CubeImageAdapter implements ICKImageHandler {

	private static String logTag = "NebulaXEngine.ImageLoaderHandlerAdapter";

	/**
	 * Read and written only in loadImage. It maps each original url to its converted form and
	 * never evicts entries.
	 */
	private Map<String, String> urlCache = new HashMap<String, String>();

	//key: taskId, value: 图片加载器返回的 taskId
	private Map<String, String> taskCallbacks = new ConcurrentHashMap<>();

	/**
	 * Starts at 1 and is incremented before use, so the first task id handed out is "nebula_2".
	 */
	private AtomicLong taskCounter = new AtomicLong(1L);

	/**
	 * Resolved once when the adapter is created; cancel looks the loader up again rather than
	 * using this field.
	 */
	private NXImageLoader imageLoader = NXProxy.get(NXImageLoader.class);

	@Override
	public String loadImage(final String originUrl, final int width, final int height, final Map<String, Object> attrs, final LoadImageListener loadImageListener) {
		final long beforLoad = SystemClock.elapsedRealtime();
		String url;
		String cacheKey = null;

		// An empty id tells the caller there is nothing to cancel: the loader is missing or the
		// image came from cache.
		String taskId = "";

		NXLogger.d(logTag, "cube loadImage url " + originUrl + " width: " + width + " height: " + height);

		if (imageLoader == null) {
			NXLogger.e(logTag, "NXImageLoaderProxy is null ,loadImage faild url=" + originUrl);
			return taskId;
		}
		String appInstanceId = null;
		String pageInstanceId = null;
		NXView nxView = null;
		EngineProxy engineProxy;

		if (null != attrs) {
			appInstanceId = (String) attrs.get("PARAM_KEY_APP_INSTANCE");
			pageInstanceId = (String) attrs.get("PARAM_KEY_PAGE_INSTANCE");
		}

		//url缓存减少计算
		if (urlCache.get(originUrl) == null) {
			url = CubeUtils.convertUrl(originUrl);
			urlCache.put(originUrl, url);
		} else {
			url = urlCache.get(originUrl);
		}

		// With no engine proxy, including when the app id is null, cacheKey and nxView stay null.
		// The package step is then skipped, and the image goes to the network after the cache
		// lookup.
		engineProxy = EngineManager.getInstance().getEngineProxy(CubeEngineProxy.class, appInstanceId);
		if (null != engineProxy) {
			Bundle param = engineProxy.getStartParams();
			String version = H5Utils.getString(param, "appVersion");
			String packageId = engineProxy.getAppId();
			if (!isHttpUrl(url)) {
				String onlineHost = BundleUtils.getString(param, "onlineHost");
				url = resolveOnlineUrl(onlineHost, url);
				cacheKey = buildCacheKey(packageId, version, url);
			} else {
				cacheKey = url;
			}

			nxView = engineProxy.getByViewId(pageInstanceId);
		}

		NXLogger.d(logTag, "cube loadImage targetUrl " + url);

		final Bitmap cacheImg = imageLoader.getCacheBitmap(cacheKey, width, height);

		// The empty placeholder must be registered before any delivery, because deliverBitmap and
		// deliverError drop results for untracked tasks; without it, even the cache hit below
		// would be lost.
		final long id = taskCounter.addAndGet(1L);
		taskId = "nebula_" + id;
		//占位，后续记录realTaskID
		taskCallbacks.put(taskId, "");

		if (cacheImg != null) {
			deliverBitmap(taskId, cacheImg, loadImageListener);
			NXLogger.d(logTag, "cubeloadimage loadImage loadFromCache url " + originUrl + " cost: " + (SystemClock.elapsedRealtime() - beforLoad));
			// The cached bitmap has already been delivered synchronously and its entry removed, so
			// no id is returned for cancelling.
			taskId = "";
		} else {
			final NXView finalNxView = nxView;
			final String finalTaskId = taskId;
			startAsyncLoad(finalTaskId, url, cacheKey, width, height, finalNxView, attrs, loadImageListener);
			NXLogger.d(logTag, "cubeloadimage loadImage async load cost: url " + originUrl + " cost:" + (SystemClock.elapsedRealtime() - beforLoad));
		}
		return taskId;
	}

	private void startAsyncLoad(final String taskId, final String url, final String cacheKey, final int widt, final int height, final NXView nxView, final Map<String, Object> attrs, final LoadImageListener loadImageListener) {
		ExecutorUtils.execute("NORMAL", new Runnable() {
			@Override
			public void run() {
				// Runs on the "NORMAL" executor. The cancel check happens only after the package
				// attempt fails, so a task cancelled by then is never fetched online.
				if (!loadFromPackage(taskId, url, cacheKey, widt, height, nxView, loadImageListener)) {
					if (taskCallbacks.get(taskId) != null) {
						NXLogger.d(logTag, "cube loadImage loadFromNetwork" + url);
						String realTaskId = loadFromNetwork(taskId, url, widt, height, attrs, loadImageListener);
						// Records the loader's id so cancel can reach it, only while the task is
						// still tracked.
						taskCallbacks.replace(taskId, realTaskId);
					} else {
						NXLogger.d(logTag, "cube loadImage canceled");
					}
				}
			}
		});
	}

	private boolean loadFromPackage(String taskId, String url, String cacheKey, int width, int height, NXView nxView, LoadImageListener loadImageListener) {
		boolean isFromPkg = false;

		// Without a view there is no node to scope the package lookup, so returning false sends
		// the load to the network.
		if (nxView == null) {
			return false;
		}

		long startOfLoadPkg = SystemClock.elapsedRealtime();
		ResourcesLoadPoint resourcesLoadPoint = ExtensionPoint.as(ResourcesLoadPoint.class).node(nxView.getNode()).create();
		ResourcesLoadResponse response = resourcesLoadPoint.load(ResourcesLoadContext.newBuilder().sourceNode(nxView.getNode()).uri(Uri.parse(url)).originUrl(url).build());

		NXLogger.d(logTag, "NXImageLoaderProxy  ,loadImage from pkg url=" + url + " cost: " + (SystemClock.elapsedRealtime() - startOfLoadPkg));

		// A response without data counts as not found. Once data exists, decode failures are
		// reported as errors and not retried online.
		if (response != null && (response.webResourceResponse != null && response.webResourceResponse.getData() != null)) {
			NXLogger.d(logTag, "NXImageLoaderProxy  ,loadImage from pkg url=" + url);
			isFromPkg = true;
			decodeAndDeliver(taskId, cacheKey, url, width, height, response.webResourceResponse.getData(), loadImageListener);
		}
		return isFromPkg;
	}

	private void decodeAndDeliver(String taskId, String cacheKey, String url, int width, int height, InputStream inputStream, LoadImageListener loadImageListener) {

		byte[] data = IOUtils.readToByte(inputStream);
		Bitmap targetBmp;
		// An empty byte array is reported as an error without any decode attempt.
		if (data.length == 0) {
			deliverError(taskId, new Exception("local image inputstream convert to byte array error"), loadImageListener);
			return;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass decodes only the header, learning the source size without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		NXLogger.d(logTag, url + " srcWidth : " + srcWidth + " srcHeight: " + srcHeight);

		if (srcWidth > 0 && srcHeight > 0) {
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateSampleSize(srcWidth, srcHeight, width, height);
			Bitmap sourceBmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int expectWidthOrHeight, sourceWidthOrHeight;
			float factor;
			// The longer requested side decides which source dimension drives scaling; ties use
			// height. For example, requesting 200x100 from a 1600x800 image gives sample size 4
			// and factor 200/1600 = 0.125. The subsampled bitmap is then scaled to
			// ceil(1600*0.125) x ceil(800*0.125) = 200x100.
			if (width > height) {
				expectWidthOrHeight = width;
				sourceWidthOrHeight = srcWidth;
			} else {
				expectWidthOrHeight = height;
				sourceWidthOrHeight = srcHeight;
			}
			factor = 1.0f * expectWidthOrHeight / sourceWidthOrHeight;
			NXLogger.d(logTag, url + " decode Bitmap factor : " + factor + " inSampleSize : " + options.inSampleSize);
			// Only downscaling is applied. A factor of 1 or more keeps the decoded bitmap, which
			// may still be subsampled.
			if (factor > 0f && factor < 1.0f && sourceBmp != null) {
				targetBmp = Bitmap.createScaledBitmap(sourceBmp, (int) Math.ceil(srcWidth * factor), (int) Math.ceil(srcHeight * factor), false);
			} else {
				targetBmp = sourceBmp;
			}
		} else {
			// 因为是读取assets的包内image，所以srcWidth==0或srcHeight==0的可能性会很低，即便发生也没有其他渠道获取图片数据了，
			// 此时调用原先的接口解析bitmap。
			NXLogger.d(logTag, "decode Bitmap inJustDecodeBounds width or height is 0.");
			// Falls back to a plain full decode with default options when the bounds could not be
			// read.
			targetBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		if (targetBmp != null) {
			NXLogger.d(logTag, "loadImage from pkg decode success url=" + url);
			deliverBitmap(taskId, targetBmp, loadImageListener);
			// The bitmap is cached after delivery, so the listener receives it first; network
			// results are not saved to the cache by this class.
			imageLoader.saveCacheBitmap(cacheKey, targetBmp, width, height);
		} else {
			NXLogger.d(logTag, "decode image fail: " + url);
			deliverError(taskId, new Exception("local image decode fail"), loadImageListener);
		}
	}

	/**
	 * Halves the source dimension on the longer requested side while it exceeds twice the target,
	 * doubling the ratio each time. The result is a power of two that keeps that dimension at or
	 * above the target. For example, source 1000 and target 100 go 1000 to 500 to 250 to 125,
	 * giving 8. A target of 0 keeps halving until the dimension reaches 0.
	 */
	private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight){

		int ratio;
		int ouputDimen, inputDimen;

		if (dstWidth > dstHeight) {
			ouputDimen = dstWidth;
			inputDimen = srcWidth;
		} else {
			ouputDimen = dstHeight;
			inputDimen = srcHeight;
		}

		ratio = 1;
		while (inputDimen > ouputDimen * 2) {
			inputDimen /= 2;
			ratio *= 2;
		}

		return ratio;
	}

	/**
	 * Returns the loader's own task id at once. The bitmap or failure arrives later and is routed
	 * through deliverBitmap or deliverError, which ignore cancelled tasks.
	 */
	private String loadFromNetwork(final String taskId, final String targetUrl, final int width, final int height, final Map<String, Object> attrs, final LoadImageListener loadImageListener) {

		final String realTaskId = imageLoader.loadImage(targetUrl, width, height, attrs, new NXLoadImageListener() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				NXLogger.d(logTag, "onBitmapLoaded  url=" + targetUrl);
				deliverBitmap(taskId, bitmap, loadImageListener);
			}

			@Override
			public void onBitmapFailed(Exception exception) {
				NXLogger.e(logTag, "onBitmapFailed  url=" + targetUrl, exception);
				deliverError(taskId, exception, loadImageListener);
			}
		});
		return realTaskId;
	}

	private static String buildCacheKey(String packageId, String version, String uri) {
		return packageId + "_" + version + "_" + uri;
	}

	private static String resolveOnlineUrl(String onlineHost, String path) {

		String onlineUrl;

		if (onlineHost == null) {
			onlineUrl = path;
			return onlineUrl;
		}

		if (path == null) {
			onlineUrl = onlineHost;
			return onlineUrl;
		}

		if (onlineHost.endsWith("/")) {
			if(path.startsWith("/")){ // 避免产生//
				onlineUrl = onlineHost + path.substring(1);
			}else{
				onlineUrl = onlineHost + path;
			}
		} else {
			if(path.startsWith("/")){
				onlineUrl = onlineHost + path;
			} else {
				onlineUrl = onlineHost + "/" + path;
			}
		}

		return onlineUrl;
	}

	private static boolean isHttpUrl(String url){
		return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * Removing the entry claims the task. A null result means it was cancelled or already
	 * finished, so the listener is not called.
	 */
	private void deliverBitmap(String taskId, Bitmap bitmap, LoadImageListener loadImageListener) {
		String realTaskId = taskCallbacks.remove(taskId);
		if (realTaskId == null) {
			return;
		}
		if (loadImageListener != null) {
			loadImageListener.onBitmapLoaded(bitmap);
		}
	}

	private void deliverError(String taskId, Exception exception, LoadImageListener loadImageListener) {
		String realTaskId = taskCallbacks.remove(taskId);
		if (realTaskId != null && loadImageListener != null) {
			loadImageListener.onBitmapFailed(exception);
		}
	}

	@Override
	public void cancel(String taskId) {
		NXLogger.d(logTag, "cube cancel loadImage taskId=" + taskId);
		NXImageLoader imageLoader = NXProxy.get(NXImageLoader.class);
		if (imageLoader == null) {
			NXLogger.d(logTag, "NXImageLoaderProxy is null ,cancel task faild");
			return;
		}
		// Removal happens even before a real id is recorded, which stops later delivery for a task
		// still reading from the package. The loader is called only when a non-empty loader id was
		// stored.
		String realTaskId = taskCallbacks.remove(taskId);
		if (!TextUtils.isEmpty(realTaskId)) {
			// Passes the loader's own task id.
			imageLoader.cancel(realTaskId);
		}
	}
}
