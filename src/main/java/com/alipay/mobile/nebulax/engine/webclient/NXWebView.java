/*
 * Wraps a legacy H5 web view as a NebulaX view. The constructor accepts only an H5Page node, picks
 * the underlying web view from the business type, and builds the H5WebView along with its adapter,
 * script loader, bridge, back handler and exit handler. init must then run to set file access, the
 * user agent, downloads, the chrome and web clients, touch tracking and optional long-click
 * handling. A URL load builds a JSON parameter set, lets ShouldLoadUrlPoint extensions veto it,
 * and then loadUrl sends a POST, a GET with a Referer header, or a plain GET. destroy releases the
 * web view and both clients and clears the references held here.
 */
package com.alipay.mobile.nebulax.engine.webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5BugmeIdGenerator;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.provider.H5AllowFileAccessProvider;
import com.alipay.mobile.nebula.provider.H5UrlDownloadProvider;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.common.env.NXEnvironment;
import com.alipay.mobile.nebulax.engine.common.view.BaseNXView;
import com.alipay.mobile.nebulax.engine.webview.WebViewEngineProxy;
import com.alipay.mobile.nebulax.engine.webview.adapter.H5WebViewAdapter;
import com.alipay.mobile.nebulax.engine.webview.adapter.H5WebViewClientAdapter;
import com.alipay.mobile.nebulax.engine.webview.bridge.NXWebViewBridge;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * wrap H5WebView as NebulaX View
 */
public final class NXWebView extends BaseNXView implements NXH5PageAdapter, InternalProcessor {

    /**
     * The constructor's node, cast only after it has been checked to be an H5Page; destroy sets it
     * to null.
     */
    private H5Page page;

    /**
     * Wraps the platform web view chosen by WebViewFactory; most view operations here delegate to
     * it, and destroy releases it and clears the field.
     */
    private H5WebView webView;

    /**
     * Returned by getH5WebViewAdapter; init attaches to it a client adapter that wraps
     * webViewClient.
     */
    private H5WebViewAdapter webViewAdapter;

    /**
     * Created in init rather than in the constructor, so it is null until init runs; destroy calls
     * release on it before clearing it.
     */
    private NXH5WebViewClient webViewClient;

    private NXChromeClient chromeClient;

    /**
     * Built from the page and the embed flag, and shared by the H5WebView and its adapter.
     */
    private PageConfig pageConfig;

    private CreateParams createParams;

    /**
     * Shared by both clients created in init; its bizLoaded and bridgeLoaded flags feed
     * scriptbizLoadedAndBridgeLoaded.
     */
    private H5ScriptLoader scriptLoader;

    private WebViewEngineProxy engineProxy;

    /**
     * Sends messages to native code; the back handler, the exit handler and long-click handling
     * all use this same instance.
     */
    protected NXBridge bridge;

    private BackHandler backHandler;

    private ExitHandler exitHandler;

    private String logTag = "NebulaXEngine.NXWebView";

    /**
     * Copied from CreateParams and passed on to the web view factory, the page config and both
     * clients.
     */
    private boolean useForEmbed = false;

    /**
     * Stored and returned by the two accessors below; nothing else in this class reads it.
     */
    private boolean shouldResumeWebView = false;

    /**
     * Steps run in a fixed order: the node type is checked after super and before any cast,
     * bizType is resolved before the factory call, and the polyfill flag is written into
     * startParams before checkDslFallback reads it.
     */
    public NXWebView(WebViewEngineProxy engineProxy, Activity activity, Node node, InitParams initParams, CreateParams createParams) {
        super(engineProxy, activity, node, initParams);
        this.createParams = createParams;
        // Any other node type throws IllegalArgumentException, after the superclass constructor
        // has already run.
        if (!(node instanceof H5Page)) {
            NXLogger.e(logTag, "NXWebView construct params  node is not a H5Page");
            throw new IllegalArgumentException("node must is  H5Page Node");
        }
        this.engineProxy = engineProxy;
        this.useForEmbed = createParams.useForEmbed;
        this.page = (H5Page) node;
        Bundle startParams = initParams.startParams;
        String bizType = getBizType(startParams);
        // The web view config holds only bizType; the factory below receives the full start
        // params.
        Bundle wvConfig = new Bundle();
        wvConfig.putString("bizType", bizType);
        // The implementation is chosen from bizType, the activity, the start params and the embed
        // flag.
        APWebView wv = WebViewFactory.getInstance().createWebView(bizType, activity, startParams, createParams.useForEmbed);
        this.pageConfig = new PageConfig((H5Page)node, createParams.useForEmbed);
        webView = new H5WebView(activity, page, wvConfig, wv, pageConfig);
        webViewAdapter = new H5WebViewAdapter(this, webView, pageConfig);

        // Outside debug mode this stays false, so the dev config switch has no effect in release
        // runs.
        boolean forcePolyfillWorker = false;
        if (NXEnvironment.isDebug()) {
            forcePolyfillWorker = H5DevConfig.getBooleanConfig("h5_force_v8worker", false);
        }

        // The polyfill worker is wanted when forced by debug config, or for a tiny app on the
        // built-in system web view whose params do not already set enablePolyfillWorker to true.
        // Example: isTinyApp true, system web view, flag absent gives true here; the flag is then
        // set only if the H5ApiManager provider exists and reports web worker support.
        if (forcePolyfillWorker
                || (webView.getType() == WebViewType.SYSTEM_BUILD_IN
                && startParams.getBoolean("isTinyApp")
                && !"true".equalsIgnoreCase(startParams.getString("enablePolyfillWorker")))) {
            H5ApiManager h5TinyAppService = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
            if (h5TinyAppService != null
                    && h5TinyAppService.isWebWorkerSupported()) {
                // Writes into the shared start bundle, so checkDslFallback and anything else
                // reading initParams.startParams sees the new value.
                startParams.putString("enablePolyfillWorker", "true");
                H5Log.d(logTag, "degradeToSystemWebView...switch is supported");
            }
        }
        NXLogger.d(logTag, "NXWebView constructed ");
        scriptLoader = new H5ScriptLoader(page, webView);
        this.bridge = new NXWebViewBridge(node,page, webView);
        backHandler = new BackHandler(this, bridge);
        // The first back behavior comes from the page params; setBackBehavior can replace it
        // later.
        backHandler.setBackBehavior(H5Utils.getString(page.getParams(), "backBehavior"));
        exitHandler = new ExitHandler(webView, startParams, bridge, page);
        // Runs last because it reads the polyfill flag written above and sends events through the
        // page.
        checkDslFallback(initParams, wv);
    }

    /**
     * Falls back when the global DSL flag is on, the web view is the built-in system one and the
     * polyfill worker is off. It clears the static Nebula.isDSL flag, so later views skip this
     * path until the flag is set again. Example: enablePolyfillWorker "TRUE" passes
     * equalsIgnoreCase, so no fallback happens.
     */
    private void checkDslFallback(InitParams initParams, APWebView wv) {
        String enablePolyfill = H5Utils.getString(initParams.startParams, "enablePolyfillWorker", "false");
        boolean canUseSysWebView = "true".equalsIgnoreCase(enablePolyfill);
        if (Nebula.isDSL && wv.getType() == WebViewType.SYSTEM_BUILD_IN && !canUseSysWebView) {
            Nebula.isDSL = false;
            sendEvent("showUCFailDialog", null);
            reportBlankScreen(page.getPageData());

        }
    }

    /**
     * Sends h5PageAbnormal with an errorRender type only when page data exists and blank-screen
     * logging is enabled for its appId.
     */
    private void reportBlankScreen(H5PageData h5PageData) {
        if (h5PageData != null && NebulaUtil.isLogBlankScreen(h5PageData.getAppId())) {
            JSONObject logParams = new JSONObject();
            logParams.put("errorType", "errorRender");
            logParams.put("errorCode", -600001);
            H5Log.d(logTag, "send page abnormal event : " + logParams);
            sendEvent("h5PageAbnormal", logParams);
        }
    }

    /**
     * Tries bizType, then publicId, then appId, and treats an empty string as missing. Example:
     * bizType "" and publicId "p1" gives "p1". The appId lookup passes no default, so its result
     * is whatever H5Utils returns for an absent key.
     */
    private static String getBizType(Bundle bundle) {
        String bizType = H5Utils.getString(bundle, "bizType", "");
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(bundle, "publicId", "");
        }
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(bundle, "appId");
        }
        return bizType;
    }

    @Override
    public final void load(final LoadParams loadParams) {

        NXLogger.d(logTag, "nxh5webview start load url,url=" + loadParams.url);
        H5MainLinkMonitor.triggerHandleUrlLink(page);
        H5Utils.handleTinyAppKeyEvent("main", "H5PageImpl.loadUrl()");

        // build load params
        JSONObject p = buildLoadParams(loadParams.url);

        // default shouldLoad true i.e all urls can be loaded
        ShouldLoadUrlPoint urlPoint = ExtensionPoint.as(ShouldLoadUrlPoint.class)
                .node(node)
                .defaultValue(true)
                .resolve(new ResultResolver<Boolean>() {
                    @Override
                    public Boolean resolve(List<Boolean> results) {
                        if (results != null && !results.isEmpty()) {
                            for (int i = 0; i < results.size(); i++) {
                                Boolean shouldLoad = results.get(i);
                                if (shouldLoad != null && !shouldLoad) {
                                    // block
                                    if (NXEnvironment.isDebug()) {
                                        ExecutorUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(NXEnvironment.getApplicationContext(), "shouldLoad被拦截了!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    NXLogger.w(logTag,"shouldLoad false in index "+i+" !!!");
                                    return false;
                                }
                            }
                            return true;
                        }
                        return true;
                    }
                })
                .create();

        // The built params object is handed to the extensions, and the URL and Referer are read
        // back from it afterwards, so any change an extension makes to p takes effect in the load.
        Boolean result = urlPoint.shouldLoad(p, loadParams.url);
        // do load
        if (result) {
            loadUrl(H5Utils.getString(p,"url"), p.getString("Referer"), initParams.startParams);
        }
    }

    @Override
    public final void forceLoad(String url) {
        // Skips building the params and the extension vote, and sends no Referer, but still
        // honours a POST request in the start params.
        loadUrl(url, null, initParams.startParams);
    }

    @Override
    public final View getView() {
        return webView.getView();
    }

    /**
     * Does nothing; the given error view is never attached.
     */
    @Override
    public final void showErrorView(View errorView) {
    }

    @Override
    public final void goBack(final GoBackCallback callback) {
        backHandler.goBack(callback);
    }

    @Override
    public final void runExit(ExitCallback callback) {
        exitHandler.runExit(callback);
    }

    /**
     * The status is kept by the back handler, not stored in this class.
     */
    public final void setPageStatus(int status) {
        backHandler.setPageStatus(status);
    }

    @Override
    public final void setWorkerProxy(WorkerProxy workerProxy) {
        engineProxy.setWorkerProxy(workerProxy);
        if (page != null) {
            H5Session session = page.getSession();
            if (session != null) {
                session.setServiceWorkerID(workerProxy.getWorkerId());
            }
            H5Log.d(logTag, "legacy success setServiceWorkerID " + workerProxy.getWorkerId());
        }
    }

    @Override
    public final void setBackBehavior(String backBehavior) {
        backHandler.setBackBehavior(backBehavior);
    }

    @Override
    public final void setViewParams(String paramName,String paramValue) {
        scriptLoader.setParamsToWebPage(paramName,paramValue);
    }

    @Override
    public final void insertJS(String jsQuery) {
        // Active only in debug mode; the script is also kept in H5DevConfig.H5_LOAD_JS before it
        // is injected.
        if (Nebula.DEBUG && !TextUtils.isEmpty(jsQuery)) {
            H5DevConfig.H5_LOAD_JS = jsQuery;
            scriptLoader.loadDynamicJs4Jsapi(webView, jsQuery);
        }
    }

    @Override
    public final void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public final void setTextSize(int size) {
        // -1 leaves the web view's text size unchanged but is still recorded. Any other value is
        // applied, then stored as h5_font_size when the session, scenario and scenario data all
        // exist. Example: 120 is stored as "120"; -1 is stored as "-1".
        if (size != -1) {
            webView.setTextSize(size);
        }
        if (page != null && page.getSession() != null && page.getSession().getScenario() != null && page.getSession().getScenario().getData() != null) {
            page.getSession().getScenario().getData().set("h5_font_size", String.valueOf(size));
        }
    }

    @Override
    public final void internalDestroy() {
        NXLogger.d(logTag, "internalDestroy nx view ");
        if (webView != null) {
            webView.onRelease();
        }
    }

    @Override
    public final void stopLoading() {
        if (webView != null)
            webView.stopLoading();
    }

    @Override
    public final NXBridge getNebulaXBridge() {
        return bridge;
    }
    
    /**
     * Always sets url, requestPreAuth (default false) and publicId (default empty). Referer is
     * added only when the start params contain that key. Whether the web view already has a URL
     * separates the first load from later ones.
     */
    private JSONObject buildLoadParams( String url) {
        JSONObject p = new JSONObject();
        p.put("url", url);
        p.put("requestPreAuth", H5Utils.getBoolean(initParams.startParams, "requestPreAuth", false));
        if (initParams.startParams.containsKey("Referer")) {
            p.put("Referer", H5Utils.getString(initParams.startParams, "Referer"));
        }
        String publicId = H5Utils.getString(initParams.startParams, "publicId", "");
        p.put("publicId", publicId);
        // only while the web view has no url yet: add appId and the pre-SSO params
        if (TextUtils.isEmpty(webView.getUrl())) {
            p.put("appId", H5Utils.getString(initParams.startParams, "appId"));

            //predefined SSOLoginBindingPage and preSSOLoginUrl
            String preSSOLogin = H5Utils.getString(initParams.startParams, "preSSOLogin");
            String preSSOLoginBindingPage = H5Utils.getString(initParams.startParams, "preSSOLoginBindingPage");
            String preSSOLoginUrl = H5Utils.getString(initParams.startParams, "preSSOLoginUrl");
            // The pre-SSO values go under the short keys ps, psb and psu, exactly as read from the
            // start params.
            p.put("ps", preSSOLogin);
            p.put("psb", preSSOLoginBindingPage);
            p.put("psu", preSSOLoginUrl);

            p.put("start_up_url", true);
        }
        return p;
    }

    /**
     * Has three paths: POST when openUrlMethod is POST, GET with a Referer header when refer is
     * non-empty, and a plain GET otherwise. An empty url is only logged and nothing loads.
     */
    public final void loadUrl(String url, String refer, Bundle startParams) {
        if (TextUtils.isEmpty(url)) {
            NXLogger.d(logTag,"internal load url null");
        } else {
            NXLogger.d(logTag, "internal load url,url=" + url);
            H5Trace.event("loadUrl", H5BugmeIdGenerator.getBugmeViewId(page), "url", url);
            Nebula.getH5BugMeManager().setWebViewDebugging(url, webView);
            H5MainLinkMonitor.triggerLoadUrlLink(page);
            // The POST request is used once: after the body is read, the bundle is reset to GET
            // with empty post params, so a later call with the same bundle takes a GET path.
            if (TextUtils.equals(H5Utils.getString(startParams, "openUrlMethod"), "POST")) {
                String data = H5Utils.getString(startParams, "openUrlPostParams");
                if (startParams != null) {
                    startParams.putString("openUrlMethod", "GET");
                    startParams.putString("openUrlPostParams", "");
                }
                NXLogger.d(logTag,"postUrl   url=" + url);
                // String.getBytes encodes the body with the platform default charset.
                webView.postUrl(url, data.getBytes());
            } else if (!TextUtils.isEmpty(refer)) {
                Map<String, String> additionalHeaders = new HashMap<String, String>();
                additionalHeaders.put("Referer", refer);
                NXLogger.d(logTag, "getUrl   url=" + url);
                webView.loadUrl(url, additionalHeaders);
            } else {
                NXLogger.d(logTag, "getUrl   url=" + url);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public final String getViewId() {
        return String.valueOf(page.getWebViewId());
    }

    @Override
    public final int getPageId() {
        return page.getPageId();
    }

    @Override
    public final void destroy() {
        NXLogger.d(logTag, "destroy nx view");
        if (engine != null) {
            engine.removeView(this);
            engine = null;
        }
        if (webView != null) {
            webView.onRelease();
            webView = null;
        }
        webViewAdapter = null;
        bridge = null;
        exitHandler = null;
        backHandler = null;
        if (webViewClient != null) {
            webViewClient.release();
            webViewClient = null;
        }
        if (chromeClient != null) {
            chromeClient.release();
            chromeClient = null;
        }
        pageConfig = null;
        scriptLoader = null;
        page = null;
    }

    @Override
    public final void onResume() {
        if(webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                try {
                    webView.onResume();
                } catch (Exception e) {
                    NXLogger.e(logTag,"webview on resume exception",e);
                }
        }
    }

    @Override
    public final void onPause() {
        // Same shape as onResume: version-gated, and an exception is logged instead of
        // propagating.
        if(webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                try {
                    webView.onPause();
            } catch (Exception e) {
                NXLogger.e(logTag,"webview on pause exception",e);
            }
        }
    }

    @Override
    public final void init() {
        NXLogger.d(logTag, "start init nxh5webview ");
        boolean allowFileAccess = shouldAllowFileAccess(initParams.startParams);
        NXLogger.d(logTag, "allow webview access from file URL " + allowFileAccess);
        webView.init(allowFileAccess);
        setUserAgent();
        setupDownloadListener();
        chromeClient = new NXChromeClient(page, this, scriptLoader, useForEmbed);
        webView.setWebChromeClient(chromeClient);
        webViewClient = new NXH5WebViewClient(page, this, scriptLoader, createParams.urlVisitListener, useForEmbed);
        webViewAdapter.setWebViewClientAdapter(new H5WebViewClientAdapter(webViewClient));
        webView.setWebViewClient(webViewClient);
        setupGestureDetector(activity, webView);
        // Long-click handling is installed only for pages Nebula enables it for.
        if (Nebula.enableLongClick(page)) {
            setupLongClick(webView);
        }
    }

    private void setUserAgent() {
        String originalUA = webView.getSettings().getUserAgentString();
        // Appends a fixed NebulaX token, with surrounding spaces, to the existing agent string.
        String newUa = originalUA + " NebulaX/1.0.0 ";
        webView.getSettings().setUserAgentString(newUa);
    }

    private void setupDownloadListener() {
        // A registered H5UrlDownloadProvider handles each download; with none, the URL is opened
        // in a browser through Nebula.
        webView.setDownloadListener(new APDownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                H5UrlDownloadProvider provider = (H5UrlDownloadProvider) H5Utils.getProvider(H5UrlDownloadProvider.class.getName());
                if (provider != null) {
                    provider.handleDownload(url, userAgent, contentDisposition, mimetype, contentLength, page);
                } else {
                    Nebula.openInBrowser(page, url, null);
                }
            }
        });
    }

    private void setupGestureDetector(Activity activity, final H5WebView h5WebView) {
        // onDown only records the time in the global H5Flag.lastTouchTime and returns false.
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                H5Flag.lastTouchTime = System.currentTimeMillis();
                H5Log.d(logTag, "onDown " + H5Flag.lastTouchTime);
                return false;
            }
        });
        // Every touch event goes to the detector, and the listener returns false, so the web view
        // still handles the touch itself.
        h5WebView.getView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }
    @Override
    public final Object getH5WebViewAdapter() {
        return webViewAdapter;
    }

    @Override
    public final void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        // Adapts the engine callback to the H5 type, passing the left and top offsets straight
        // through.
        webView.setOnScrollChangedCallback(new H5ScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                scrollChangedCallback.onScroll(l, t);
            }
        });
    }

    @Override
    public final int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public final boolean isH5View() {
        return true;
    }

    @Override
    public final Object getLegacyH5WebView() {
        return webView;
    }

    @Override
    public final InternalProcessor getInternalProcessor() {
        return this;
    }

    public final H5WebView getWebView() {
        return webView;
    }

    private boolean shouldAllowFileAccess(Bundle startParams) {
        boolean allowFileAccess = false;
        String url = H5Utils.getString(startParams, "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("file".equals(scheme)) {
                String path = uri.getPath();
                H5Log.d(logTag, "uri path : " + path);
                if (!TextUtils.isEmpty(path) && !path.contains("..") && !path.contains("\\") && !path.contains("%")) {
                    if (path.startsWith("/android_asset") || path.startsWith("/android_res")) {
                        allowFileAccess = true;
                    } else {
                        H5AllowFileAccessProvider provider = (H5AllowFileAccessProvider) H5Utils.getProvider(H5AllowFileAccessProvider.class.getName());
                        if (provider != null) {
                            allowFileAccess = provider.allowFileAccess(url);
                        } else {
                            // An error while resolving the files directory is logged and leaves
                            // access false.
                            try {
                                String fileDirPath = H5Utils.getContext().getFilesDir().getAbsolutePath();
                                H5Log.d(logTag, "fileDir : " + fileDirPath);
                                if (path.startsWith(fileDirPath)) {
                                    // Example: with files dir /data/x/files and path
                                    // /data/x/files/app/a.html, NebulaUtil receives /app/a.html.
                                    String targetPath = path.substring(fileDirPath.length());
                                    H5Log.d(logTag, "checkPath : " + targetPath);
                                    allowFileAccess = NebulaUtil.enableAllowFileAccess(targetPath);
                                }
                            } catch (Throwable throwable) {
                                H5Log.e(logTag, throwable);
                            }
                        }
                    }
                }
            }
        }
        return allowFileAccess;
    }

    /**
     * A long click on an image sends h5PageLongClick with the image URL to native through the
     * bridge, using a generated legacy native id.
     */
    private void setupLongClick(final H5WebView h5WebView) {
        h5WebView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                NXLogger.d(logTag, "onLongClick");
                boolean ret = false;
                APHitTestResult result = h5WebView.getHitTestResult();
                // hit types 5 and 8 are images
                if (result != null && (result.getType() == 5 || result.getType() == 8) && !TextUtils.isEmpty(result.getExtra())) {
                    try {
                        String imgUrl = result.getExtra();
                        H5Log.d(logTag, "imgUrl:" + imgUrl);
                        // A URL not starting with http returns false, leaving the click
                        // unconsumed; https URLs pass this prefix check.
                        if (!imgUrl.startsWith("http")) {
                            return ret;
                        }
                        JSONObject param = new JSONObject();
                        param.put("imgUrl", imgUrl);
                        BridgeContext ctx = new BridgeContext.Builder().node(node).name("h5PageLongClick").params(param).nebulaXView(NXWebView.this).generateLegacyNativeId().build();
                        bridge.sendToNative(ctx);
                    } catch (Exception e) {
                        H5Log.e(logTag, "getExtras Exception", e);
                    }
                    // a long click on an image is consumed here
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    public final void sendEvent(final String event, final JSONObject params) {
        if (!interceptEvent(event, params)) {
            Nebula.getDispatcher().sendEvent(event, params, page);
        }
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType,  encoding, historyUrl);
    }

    @Override
    public final boolean scriptbizLoadedAndBridgeLoaded() {
        // Returns false once destroy has cleared the script loader, and until both scripts are
        // marked loaded.
        return scriptLoader != null && scriptLoader.bizLoaded && scriptLoader.bridgeLoaded;
    }

    public final NXChromeClient getChromeClient() {
        return chromeClient;
    }

    public final int getBackBehaviorState() {
        return backHandler.getBackBehaviorState();
    }

    @Override
    public final boolean isShouldResumeWebView() {
        return shouldResumeWebView;
    }

    @Override
    public final void setShouldResumeWebView(boolean shouldResumeWebView) {
        this.shouldResumeWebView = shouldResumeWebView;
    }

    @Override
    public final Bitmap getCapture(int type) {
        if(webView == null){
            return null;
        }
        switch (type){
            case 1:
                NXLogger.d(logTag, "getCapture CAPTURE_RANGE_DOCUMENT");
                try {
                    Picture picture = webView.capturePicture();
                    if(picture == null){
                        return null;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),
                            picture.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    picture.draw(canvas);
                    return bitmap;
                } catch (Throwable e) {
                    NXLogger.e(logTag, "getCapture CAPTURE_RANGE_DOCUMENT exception!", e);
                }
            default:
                NXLogger.d(logTag, "getCapture CAPTURE_RANGE_VIEWPORT");
                try {
                    View view = webView.getView();
                    view.setDrawingCacheEnabled(true);
                    // The cache bitmap is copied before caching is turned off, because disabling
                    // the drawing cache discards that bitmap.
                    Bitmap bitmap = view.getDrawingCache().copy(view.getDrawingCache().getConfig(), false);
                    view.setDrawingCacheEnabled(false);
                    return bitmap;
                } catch (Throwable e) {
                    NXLogger.e(logTag, "getCapture CAPTURE_RANGE_VIEWPORT exception!", e);
                }
        }
        return null;
    }
}
