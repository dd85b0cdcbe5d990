/*
 * Serves Cube engine HTTP requests off the calling thread. Each URL is converted by
 * CubeUtils.convertUrl and first looked up through the ResourcesLoadPoint extension on the node of
 * the engine proxy bound to the request's app instance id. Only when no packaged data comes back
 * is it fetched from the network through NXTransportService. Results reach the listener through
 * onHttpFinish, carrying either data or an error code. Code "2" means the app instance id or its
 * engine proxy is missing, and "3" means neither source yielded data.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.common.manager.EngineManager;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.antfin.cube.platform.handler.ICKRequestHandler;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class CubeHttpAdapter implements ICKRequestHandler {

	private static String logTag = "NebulaXEngine.HttpHandlerAdapter";

	@Override
	public void sendRequest(final ICKHttpRequest imfHttpRequest, final ICKOnHttpListener imfOnHttpListener) {
		NXLogger.d(logTag, "sendRequest " + imfHttpRequest.getUrl());
		// sendRequest returns before the request is handled. The listener is called later from the
		// task queued on the "URGENT_DISPLAY" executor.
		ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
			@Override
			public void run() {
				handleRequest(imfHttpRequest, imfOnHttpListener);
			}
		});
	}

	private static void handleRequest(ICKHttpRequest imfHttpRequest, ICKOnHttpListener imfOnHttpListener) {
		String originUrl = imfHttpRequest.getUrl();
		String url = CubeUtils.convertUrl(originUrl);

		CubeHttpResponse.Builder builder = CubeHttpResponse.newBuilder();

		// The id is read with a String cast. An empty or absent id ends the request at once with
		// error code "2", without trying the package or the network.
		String appInstanceId = (String) imfHttpRequest.getParameters().get("PARAM_KEY_APP_INSTANCE");
		if (TextUtils.isEmpty(appInstanceId)) {
			NXLogger.d(logTag, "load fail appInstanceId is null " + url);
			imfOnHttpListener.onHttpFinish(builder.setErrorCode("2").setErrorMessage("appInstanceId proxy is empty").build());
			return;
		}
		EngineProxy engineProxy = EngineManager.getInstance().getEngineProxy(CubeEngineProxy.class, appInstanceId);
		if (null == engineProxy) {
			NXLogger.d(logTag, "load fail engine proxy is null " + url);
			imfOnHttpListener.onHttpFinish(builder.setErrorCode("2").setErrorMessage("engine proxy is null").build());
			return;
		}

		// The package lookup is scoped to the engine proxy's node, and the converted url serves
		// both as the URI and as the origin url.
		ResourcesLoadPoint resourcesLoadPoint = ExtensionPoint.as(ResourcesLoadPoint.class).node(engineProxy.getNode()).create();
		ResourcesLoadResponse response = resourcesLoadPoint.load(ResourcesLoadContext.newBuilder().uri(Uri.parse(url)).sourceNode(engineProxy.getNode()).originUrl(url).build());
		if (response != null && (response.webResourceResponse != null && response.webResourceResponse.getData() != null)) {
			// Package data goes through IOUtils.read and getBytes, while the network path below
			// reads raw bytes with readToByte.
			byte[] data = IOUtils.read(response.webResourceResponse.getData()).getBytes();
			NXLogger.d(logTag, "load success from pkg " + url);
			imfOnHttpListener.onHttpFinish(builder.setData(data).build());
			return;
		} else {
			NXTransportService nxTransportService = NXProxy.get(NXTransportService.class);
			// SPDY is turned off, and the method, body and timeout come straight from the Cube
			// request.
			NXHttpRequest request = NXHttpRequest.newBuilder()
					.method(imfHttpRequest.getMethod())
					.requestData(imfHttpRequest.getBody())
					.timeout(imfHttpRequest.getTimeouts())
					.url(url)
					.useSpdy(false)
					.build();
			// Checked failures are only logged; control then falls through to the shared error
			// response below, as it does for a null response or a null stream.
			try {
				NXHttpResponse resp = nxTransportService.httpRequest(request);
				if (resp != null && resp.getResStream() != null) {
					byte[] data = IOUtils.readToByte(resp.getResStream());
					NXLogger.d(logTag, "load success from online " + url);
					imfOnHttpListener.onHttpFinish(builder.setData(data).build());
					return;
				}
			} catch (InterruptedException e) {
				NXLogger.e(logTag, "httpRequest exception", e);
			} catch (ExecutionException e) {
				NXLogger.e(logTag, "httpRequest exception", e);
			} catch (IOException e) {
				NXLogger.e(logTag, "httpRequest exception", e);
			}
		}

		// Reached when the package had no data and the network call failed or returned no stream.
		NXLogger.d(logTag, "load fail " + url);
		imfOnHttpListener.onHttpFinish(builder.setErrorCode("3").setErrorMessage("unknow error").build());
	}
}
