/*
 * Hosts a Cube page behind the NebulaX view API for a node that must be an H5Page. The constructor
 * wires a legacy web-view adapter, a Cube bridge and back and exit processors, then creates the
 * Cube page and wraps it in a FrameLayout that getView returns. load keeps only the URL fragment
 * as the page address. It then either hands a task id to an async SPA script loader or binds and
 * loads the view directly, and load failures surface as page errors on the main thread. Many
 * web-view operations are no-ops, and destroy releases the Cube view so the null-checked methods
 * fall back to defaults.
 */
package com.alipay.mobile.nebulax.engine.cube.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadFinishPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadResult;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSpaParseErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageLoadErrorPoint;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.view.BaseBackProcessor;
import com.alipay.mobile.nebulax.engine.common.view.BaseNXView;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.cube.adapter2.LegacyCubeH5WebViewAdapter;
import com.alipay.mobile.nebulax.engine.cube.adapter2.LegacyCubeH5WebViewClientAdapter;
import com.alipay.mobile.nebulax.engine.cube.bridge.CubeNXBridge;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKSingleView;
import com.antfin.cube.cubecore.api.CKTools;
import com.antfin.cube.cubecore.api.CKView;

/**
 * NebulaX View based on H5Page
 *
 */
public final class NXCubeView extends BaseNXView implements NXH5PageAdapter, InternalProcessor {

    private static String TAG = "NebulaXEngine.NXCubeView";

    /**
     * Cube page made in the constructor; only destroy sets it to null, which is why most methods
     * check it first.
     */
    private CKView cubeView;
    private H5Page h5Page;
    /**
     * Fragment of the last loaded URL; null until load runs, and reused as the URL in load error
     * reports.
     */
    private String currentUrl;
    private NXBridge nxBridge;
    /**
     * Root view returned by getView; holds the Cube page and, after showErrorView, the error view
     * as well.
     */
    private ViewGroup container;
    private CubeBackProcessor backProcessor;
    private CubeExitProcessor exitProcessor;
    private LegacyCubeH5WebViewAdapter webViewAdapter;
    /**
     * Error view currently shown, kept so the next showErrorView can detach it first.
     */
    private View errorView;

    /**
     * Kept so load can attach a scroll listener to the Cube view again.
     */
    private ScrollChangedCallback scrollChangedCallback;

    public NXCubeView(CubeEngine engine, Activity activity, Node node, CKApp cubeSpaApp, InitParams initParams, int width, int height) {
        super(engine, activity, node, initParams);

        // Any node that is not an H5Page is rejected before anything is built.
        if (node instanceof H5Page) {
            this.h5Page = (H5Page) node;
        } else {
            throw new IllegalArgumentException("node shoud must H5Page");
        }
        // The adapter is made first because the bridge takes it, then the bridge is set back on
        // the adapter, so each refers to the other.
        webViewAdapter = new LegacyCubeH5WebViewAdapter(this, h5Page);
        nxBridge = new CubeNXBridge(node, this, cubeSpaApp, (H5Page) node, webViewAdapter);
        webViewAdapter.setNxBridge(nxBridge);
        webViewAdapter.setContext(activity);
        // Both processors take the bridge, so they must be built after it.
        backProcessor = new CubeBackProcessor(nxBridge, this);
        exitProcessor = new CubeExitProcessor(nxBridge);

        // A FrameLayout lets showErrorView stack an error view beside the Cube page, each filling
        // the container.
        container = new FrameLayout(activity.getBaseContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        NXLogger.d(TAG, "NXCubeView createPage width: " + width + ", height: " + height);
        // currentUrl has not been assigned yet, since only load sets it; the page is sized from
        // the given width and height.
        cubeView = cubeSpaApp.createPage(activity, currentUrl, width, height, null);
        cubeView.onCreate();
        container.addView(cubeView, lp);

        NXLogger.d(TAG, "nx cube view constructed ");

    }

    /**
     * Worker proxies are not used by Cube views, so this is a no-op.
     */
    @Override
    public final void setWorkerProxy(WorkerProxy workerProxy) {
    }

    @Override
    public final void insertJS(String js) {
        //do nothing。
    }

    @Override
    public final void sendEvent(String event, JSONObject params) {
        // Events that handleEvent does not take are passed to the Nebula dispatcher for the
        // H5Page.
        if (!handleEvent(event, params)){
            Nebula.getDispatcher().sendEvent(event, params, h5Page);
        }
    }

    @Override
    public final void setScrollChangedCallback(final ScrollChangedCallback callback) {
        // The callback is stored even when there is no view, so load can attach it later.
        this.scrollChangedCallback = callback;
        if (cubeView != null) {
            cubeView.setScrollListener(new CKView.CKScrollListener() {

                @Override
                public final void onScroll(int scrollX, int scrollY, int dx, int dy) {
                    // Only the first two listener values are forwarded; the other two are dropped.
                    callback.onScroll(scrollX, scrollY);
                }
            });
        }
    }

    @Override
    public final Bitmap getCapture(int type) {
        Bitmap bitmap = null;
        if (cubeView != null) {
            // A Cube page that is not visible, such as one hidden by showErrorView, is not
            // captured; the container's drawing cache is copied instead.
            if(cubeView.getVisibility() == View.VISIBLE){
                switch (type) {
                // Type 1 asks for the whole document and returns at once on success; on failure it
                // falls through to the viewport capture below. Any other type, such as 0, goes
                // straight to the viewport.
                case 1: {
                    NXLogger.d(TAG, "getCapture CAPTURE_RANGE_DOCUMENT");
                    try {
                        return CKTools.capture(cubeView, "capture_type_document", null).getBitmap();
                    } catch (Throwable t) {
                        NXLogger.e(TAG, "getCapture CAPTURE_RANGE_DOCUMENT exception!", t);
                    }
                    break;
                }
                default:
                    break;
                }
                // viewport capture, also used when the document capture failed
                NXLogger.d(TAG, "getCapture CAPTURE_RANGE_VIEWPORT");
                try {
                    bitmap = CKTools.capture(cubeView, "capture_type_viewport", null).getBitmap();
                } catch (Throwable t) {
                    NXLogger.e(TAG, "getCapture CAPTURE_RANGE_VIEWPORT exception!", t);
                }
            } else {
                // The cache is enabled only for the copy, and copying first keeps the bitmap
                // usable after the cache is turned off.
                container.setDrawingCacheEnabled(true);
                bitmap = container.getDrawingCache().copy(container.getDrawingCache().getConfig(), false);
                container.setDrawingCacheEnabled(false);
            }
        }
        // Null when there is no Cube view or when the chosen captures all threw.
        return bitmap;
    }

    @Override
    public final int getScrollY() {
        // Reports 0 once destroy has released the view.
        return cubeView != null ? cubeView.getScrollDistance() : 0;
    }

    @Override
    public final void setTextSize(int textSize) {}

    @Override
    public final boolean isH5View() {
        return false;
    }

    @Override
    public final Object getLegacyH5WebView() {
        // No legacy web view exists behind a Cube page.
        return null;
    }

    @Override
    public final InternalProcessor getInternalProcessor() {
        // The view acts as its own internal processor.
        return this;
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                            String historyUrl) {
    }

    /**
     * Calls onDestroy on the Cube page but, unlike destroy, keeps the reference and the other
     * fields.
     */
    @Override
    public final void internalDestroy() {
        NXLogger.d(TAG, "internalDestroy nx view ");
        if (cubeView != null) {
            cubeView.onDestroy();
        }
    }

    @Override
    public final boolean isShouldResumeWebView() {
        return false;
    }

    @Override
    public final void setShouldResumeWebView(boolean b) {
    }

    @Override
    public final boolean scriptbizLoadedAndBridgeLoaded() {
        return false;
    }

    @Override
    public final void goBack(GoBackCallback callback) {
        // Delegates to the back processor built in the constructor.
        backProcessor.goBack(callback);
    }

    @Override
    public final void runExit(ExitCallback callback) {
        // Delegates to the exit processor built in the constructor.
        exitProcessor.runExit(callback);
    }

    @Override
    public final NXBridge getNebulaXBridge() {
        return nxBridge;
    }

    @Override
    public final void load(LoadParams loadParams) {
        NXLogger.d(TAG, "nx cube view load url=" + loadParams.url);
        String fUrl = loadParams.url;
        try {
            Uri uri = Uri.parse(loadParams.url);
            fUrl = uri.getFragment();
        } catch (Exception e) {
            NXLogger.e("url prase Exception", e);
        }

        // Error reports later use this fragment, not the full URL.
        currentUrl = fUrl;

        Bundle bundle = new Bundle();
        //这个通道可以load spa 和 app两种类型的插件，默认就是App类型的插件。
        if (cubeView instanceof CKSingleView) {
            // A single-view page is loaded through the task id stored as its view tag and is
            // reported as started with the start params url, not the fragment.
            String taskId = (String) cubeView.getTag();
            loadSpaPage(taskId);
            if (h5Page.getPageData() != null) {
                String url = H5Utils.getString(initParams.startParams, "url");
                h5Page.getPageData().onPageStarted(url);
            }
        } else {
            // Other Cube views are reported as started with the fragment, then bound to it with an
            // empty Bundle and loaded.
            if (h5Page.getPageData() != null) {
                h5Page.getPageData().onPageStarted(fUrl);
            }
            cubeView.bind(fUrl, bundle);
            cubeView.load();
        }
        // Attaches the stored callback again, forwarding the first two listener values.
        if (scrollChangedCallback != null){
            cubeView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int oldScrollX, int oldScrollY, int scrollX, int scrollY) {
                    scrollChangedCallback.onScroll(oldScrollX, oldScrollY);
                }
            });
        }
        NXLogger.d(TAG, "ckview create result=" + cubeView);
        // Each load resets the back processor to its default behavior.
        backProcessor.setBackBehavior(BaseBackProcessor.DEFAULT_BACK_BEHAVIOR);
    }

    @Override
    public final void forceLoad(String url) {
        NXLogger.d(TAG, "cube not support force load! ");
    }

    private void loadSpaPage(final String taskId) {
        // A non-empty task id starts an async load on the URGENT_DISPLAY executor; a null or empty
        // one reports a system error at once.
        if (!TextUtils.isEmpty(taskId)) {
            ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
                @Override
                public final void run() {
                    // The field is read when the task runs, so a view released by destroy in the
                    // meantime is skipped by the null check.
                    CKView ckSpaView = cubeView;
                    try {
                        if (ckSpaView != null) {
                            NXProxy.get(EventTracker.class).stub(node, TrackId.ck_spa_load_appjs);
                            CubeSPALoadFinishPoint cubePoint = ExtensionPoint.as(CubeSPALoadFinishPoint.class).node(node).create();
                            // The script body for the task id comes from the SPA load-finish
                            // extension point.
                            CubeSPALoadResult cubeSPALoadResult = cubePoint.getCubeJs(taskId);
                            String errorTitle = null;
                            // Only a SUCCESS result loads its body into the single view; every
                            // other outcome ends in a page load error.
                            if (cubeSPALoadResult != null && cubeSPALoadResult.resultType == CubeSPALoadResult.CubeSPALoadResultType.SUCCESS) {
                                ((CKSingleView) cubeView).load(cubeSPALoadResult.body);
                            } else {
                                // A null result or unknown error gives a system error title. A
                                // download error gives a network error title. A parse error gives
                                // a page parse error title after it is tracked and the parse-error
                                // extension is told. Any other type leaves the title null.
                                if (cubeSPALoadResult == null || cubeSPALoadResult.resultType == CubeSPALoadResult.CubeSPALoadResultType.UNKONW_ERROR) {
                                    errorTitle = "系统内部错误";
                                } else if (cubeSPALoadResult.resultType == CubeSPALoadResult.CubeSPALoadResultType.DOWNLAOD_ERROR) {
                                    NXProxy.get(EventTracker.class).error(node, TrackId.CubeSPADownloadFailed, cubeSPALoadResult.body);
                                    errorTitle = "网络错误";
                                } else if (cubeSPALoadResult.resultType == CubeSPALoadResult.CubeSPALoadResultType.PARSE_ERROR) {
                                    NXProxy.get(EventTracker.class).error(node, TrackId.CubeSPAParseFailed, cubeSPALoadResult.body);
                                    ExtensionPoint.as(CubeSpaParseErrorPoint.class).node(node).create().onParseError();
                                    errorTitle = "页面解析错误";
                                }
                                final String finalErrorMsg = errorTitle;
                                // The error page is raised on the main thread with code -1 and the
                                // current fragment URL.
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ExtensionPoint.as(PageLoadErrorPoint.class).node(
                                            node).create().onPageLoadError(currentUrl,
                                            -1, finalErrorMsg, "请退出重试");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // An exception here is only logged, and no error page is shown for it.
                        NXLogger.e(TAG, "ck load view Exception", e);
                    }
                }
            });
        } else {
            NXLogger.w("CubeSpa, taskId is null");
            // The script-load stub is still tracked before the error is reported.
            NXProxy.get(EventTracker.class).stub(node, TrackId.ck_spa_load_appjs);
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    ExtensionPoint.as(PageLoadErrorPoint.class).node(
                        node).create().onPageLoadError(currentUrl,
                        -1, "系统内部错误", "请退出重试");
                }
            });
        }
    }

    @Override
    public final String getViewId() {
        // Null once destroy has released the view.
        return cubeView != null ? cubeView.getPageInstanceId() : null;
    }

    /**
     * Reads the page id from the H5Page kept since the constructor.
     */
    @Override
    public final int getPageId() {
        return h5Page.getPageId();
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final void showErrorView(View errorView) {
        // A previous error view is detached first, so only the newest one stays in the container.
        if (this.errorView != null && this.errorView.getParent() != null) {
            ((ViewGroup) (this.errorView.getParent())).removeView(this.errorView);
        }
        this.errorView = errorView;
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(this.errorView, lp);
        errorView.setVisibility(View.VISIBLE);
        if (cubeView != null) {
            // Hiding the Cube page makes getCapture copy the container instead.
            cubeView.setVisibility(View.GONE);
        }
    }



    @Override
    public final void destroy() {
        NXLogger.d(TAG, "destroy nx view ");
        // Unregisters from the client adapter, then releases the Cube page. The fields are nulled,
        // so a second destroy skips both steps.
        if (webViewClientAdapter != null) {
            webViewClientAdapter.unregister(this);
            webViewClientAdapter = null;
        }
        if (cubeView != null) {
            cubeView.onDestroy();
            cubeView = null;
        }
        h5Page = null;
    }

    @Override
    public final void reload() {
        NXLogger.d(TAG, "cube not support reload");
    }

    @Override
    public final void onResume() {
        if (cubeView != null) {
            cubeView.onResume();
        }
    }

    @Override
    public final void onPause() {
        if (cubeView != null) {
            cubeView.onPause();
        }
    }

    @Override
    public final Object getH5WebViewAdapter() {
        return this.webViewAdapter;
    }

    @Override
    public final void init() {
        // Gives the adapter a fresh client adapter; the constructor does not set one.
        webViewAdapter.setWebViewClientAdapter(new LegacyCubeH5WebViewClientAdapter());
    }

    @Override
    public final void stopLoading() {
        NXLogger.d(TAG, "cube  stopLoading  do nothing ");
    }

    /**
     * Returns the fragment stored by load, not the full URL.
     */
    public final String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Ignored here; load sets the back behavior on the back processor directly.
     */
    @Override
    public final void setBackBehavior(String behavior) {

    }

    @Override
    public final void setViewParams(String key, String value) {

    }
}
