/*
 * Bridges WebView callbacks to the H5 page model. Navigation, request interception, responses,
 * errors and page lifecycle updates go into the shared H5PageData counters and timings, and each
 * step is passed on as page events and ExtensionPoint calls on the node. A load runs roughly in
 * this order: shouldOverrideUrlLoading, onPageStarted (which resets per-page state),
 * interceptResource, onResourceResponse, onResourceFinishLoad, and onPageFinished. Requests that
 * are not answered locally are kept in resourceRequests so that the later response, finish and
 * error callbacks can match them by URL. Every error path ends in loadErrorPage. release() nulls
 * the page references, which is why nearly every callback checks h5Page before doing anything.
 */
package com.alipay.mobile.nebulax.engine.webclient;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5GetAllResponse;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PageLoader;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5BugmeIdGenerator;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.io.PoolingByteArrayOutputStream;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.networksupervisor.H5NetworkSuScheduler;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5DevDebugProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5HttpErrorRouterProvider;
import com.alipay.mobile.nebula.provider.H5PreConnectProvider;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.H5WarningTipHelper;
import com.alipay.mobile.nebula.util.TestDataUtils;
import com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.H5ResContentList;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.api.PageStatus;
import com.alipay.mobile.nebulacore.appcenter.center.H5GlobalPackage;
import com.alipay.mobile.nebulacore.dev.provider.H5DebugConsolePool;
import com.alipay.mobile.nebulacore.dev.trace.H5PerformanceUtils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.plugin.H5UrlInterceptPlugin;
import com.alipay.mobile.nebulacore.util.H5ErrorMsgUtil;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.web.ResourceInfo;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.service.GlobalInfoRecorder;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.model.ResourceResponseInfo;
import com.alipay.mobile.nebulax.engine.api.extensions.page.LoadErrorPagePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageLoadErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageStartedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedHeaderPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ResourceResponsePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.extensions.url.BeforeShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.model.URLVisitListener;
import com.alipay.mobile.nebulax.engine.api.proxy.NXMonitorService;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves one page and web view pair. Its callbacks arrive both on the main thread and
 * on the thread that calls shouldInterceptRequest, and queued runnables run on the interception
 * executor, so resourceRequests is a concurrent map while the other flags are plain fields.
 */
public final class NXH5WebViewClient implements APWebViewClient {
    /**
     * url visit history
     */
    private static RecentUrlQueue<String> visitHistory = new RecentUrlQueue<>();
    /**
     * Created lazily by getExecutor and shared by all instances. interceptResource hands its
     * request bookkeeping to this executor so that the interception call can return its response
     * without doing the logging work.
     */
    private static Executor executor;
    /**
     * The constructor appends hashCode() and, for prerendered pages, "_preRender", so the log
     * lines of several live clients can be told apart.
     */
    public String logTag = "NebulaXEngine.NXH5WebViewClient";
    private H5ScriptLoader scriptLoader;
    private URLVisitListener urlVisitListener;
    private Node node;
    private NXWebView nxWebView;
    private H5Page h5Page;
    private H5PageData pageData;
    private H5AvailablePageData availablePageData;
    /**
     * Set by doUpdateVisitedHistory and by index changes seen in onPageFinished, and cleared in
     * onPageStarted. It is reported to listeners as "pageUpdated" and decides whether
     * lastPageIndex moves forward.
     */
    private boolean pageUpdated;
    /**
     * Starts at Integer.MIN_VALUE, so the first finished page with any index of zero or more
     * counts as an update.
     */
    private int lastPageIndex;
    /**
     * The content height seen at the previous pre-draw. A change in height is taken as the moment
     * the page first appears.
     */
    private int lastContentHeight;
    /**
     * True until the first native appear time has been recorded. That first measurement is counted
     * from H5PageData.walletServiceStart, and any later one from the page start.
     */
    private boolean nativeAppearPending = true;
    /**
     * Set when checkEmptyScreen receives blank time 3. It is one of the two flags that must both
     * be set before blank time 9 reports ucLongRender, and onPageStarted clears it.
     */
    private boolean emptyScreenWarned = false;
    /**
     * Set when checkEmptyScreen receives blank time 6. It is the second flag needed at blank time
     * 9, and onPageStarted clears it.
     */
    private boolean emptyScreenReported = false;
    /**
     * Defaults to true. The config "h5_asyncSendEvent" set to "NO" makes the load-resource,
     * started and finished events run inline instead of being posted to handler.
     */
    private boolean asyncSendEvent = true;
    /**
     * Created lazily with new Handler(), which binds to the looper of whichever thread first needs
     * it. The first caller of onLoadResource, onPageStarted or onPageFinished therefore has to be
     * on a thread that has a Looper.
     */
    private Handler handler = null;
    /**
     * Used together with shouldInterceptSeen by release(): if a page started but no request was
     * ever intercepted, release() dumps the stacks of all threads to the log.
     */
    private boolean pageStarted = false;
    private boolean shouldInterceptSeen = false;

    /**
     * Allows H5HttpErrorRouterProvider to route an error at most once per client. After that,
     * later errors go to the 403/404 or error-page branches of loadErrorPage.
     */
    private boolean routeHandled = false;
    private String bugmeViewId;
    private boolean isEmbedWebview = false;
    /**
     * Maps the exact URL string of each request that went to the network to its ResourceInfo.
     * interceptResource adds entries, a new main document clears the map, onResourceFinishLoad
     * removes entries, and getRequestMap exposes the live map.
     */
    private Map<String, ResourceInfo> resourceRequests;
    private H5WebDriverHelper webDriverHelper;
    /**
     * Parsed from the config "h5_fallback_log". The executor task logs h5_goto_fallback for any
     * intercepted URL found in this array, and a null array skips that logging.
     */
    private JSONArray fallbackUrls;
    /**
     * Together with isLocalFlag, records whether the first intercepted resource after an allowed
     * navigation was served locally. onPageFinished copies isLocalFlag into pageData.setIsLocal.
     */
    private boolean isFirstResource = true;
    private String isLocalFlag = "YES";
    /**
     * Makes sure the priority of the interception thread is raised at most once per client, even
     * when the attempt throws.
     */
    private boolean priorityBoosted = false;
    /**
     * Base times in milliseconds taken from web view timing events 4 and 5. The t-keys are stored
     * relative to firstEventTime, and "t0" is secondEventTime minus firstEventTime.
     */
    private int firstEventTime;
    private int secondEventTime;

    /**
     * initDataExceededConfig runs on each page start, and every finished resource's size is passed
     * to showWarningTip.
     */
    H5WarningTipHelper warningTipHelper;
    /**
     * current visited url
     */
    private String visitedUrl;

    /**
     * Start time of the current SSL error window. A second SSL error that is not whitelisted
     * within 10000 ms of it is cancelled without sending another report.
     */
    private long lastSslErrorTime;

    /**
     * Requires page to be non-null, because getPageData and getAvailablePageData are called on it
     * without a check, and the view of nxWebView must exist to register the pre-draw listener.
     */
    public NXH5WebViewClient(H5Page page, NXWebView nxWebView, H5ScriptLoader loader,
            URLVisitListener urlVisitListener, boolean isEmbedWebview) {
        this.isEmbedWebview = isEmbedWebview;
        scriptLoader = loader;
        this.urlVisitListener = urlVisitListener;
        node = page;
        this.nxWebView = nxWebView;
        this.logTag = logTag + hashCode();
        if (page != null && H5Utils.getBoolean(page.getParams(), "isPrerender", false)) {
            this.logTag = this.logTag + "_preRender";
        }
        h5Page = page;
        pageData = page.getPageData();
        availablePageData = page.getAvailablePageData();
        pageUpdated = false;
        // The sentinel makes the first onPageFinished with index 0 or more always count as a page
        // change.
        lastPageIndex = Integer.MIN_VALUE;
        lastContentHeight = 0;
        bugmeViewId = H5BugmeIdGenerator.getBugmeViewId(h5Page);

        // The start URL from the page params becomes the page URL. interceptResource compares
        // against it to detect the main document, and onReceivedHttpError uses it to filter
        // errors.
        pageData.setPageUrl(H5Utils.getString(page.getParams(), "url"));
        pageData.setPageToken(UUID.randomUUID().toString());
        resourceRequests = new ConcurrentHashMap<String, ResourceInfo>();
        // Registered once for the life of the view. Returning true never blocks drawing. The
        // listener only fills timing fields that are still 0, so once they are set it does nothing
        // but compare heights.
        nxWebView.getView()
                .getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (h5Page != null && h5Page.getWebView() != null) {
                            // Zero acts as "not yet recorded" for every timing field here, so
                            // container visibility is stamped and the appear link triggered only
                            // on the first pre-draw after the field is reset.
                            if (pageData.getContainerVisible() == 0) {
                                pageData.setContainerVisible(System.currentTimeMillis());
                                H5MainLinkMonitor.triggerAppearLink(h5Page);
                            }
                            // Example: with lastContentHeight 0, a pre-draw at height 0 records
                            // nothing; a later pre-draw at height 1200, 850 ms after getStart(),
                            // sets appear to 850.
                            if (pageData.getAppear() == 0 || pageData.getAppearFromNative() == 0) {
                                int h = h5Page.getWebView().getContentHeight();
                                if (lastContentHeight != h && pageData.getAppear() == 0) {
                                    pageData.setAppear(
                                            System.currentTimeMillis() - pageData.getStart());
                                    H5Log.d(logTag,
                                            "onPreDraw page appear " + pageData.getAppear());
                                }
                                if (lastContentHeight != h && pageData.getAppearFromNative() == 0) {
                                    // The first time this client records a native appear time, it
                                    // is measured from the wallet service start. After that the
                                    // page start is the origin.
                                    if (nativeAppearPending) {
                                        pageData.setAppearFromNative(
                                                System.currentTimeMillis()
                                                        - H5PageData.walletServiceStart);
                                        nativeAppearPending = false;
                                    } else {
                                        pageData.setAppearFromNative(
                                                System.currentTimeMillis() - pageData.getStart());
                                    }
                                    H5Log.d(logTag,
                                            "onPreDraw page appear native "
                                                    + pageData.getAppearFromNative());
                                }
                                // Updated after both checks, so the next pre-draw compares against
                                // this frame's height.
                                lastContentHeight = h;
                            }
                        }
                        return true;
                    }
                });
        webDriverHelper = Nebula.getService().getWebDriverHelper();
        // Only the exact string "NO" switches to synchronous event sending. Any other value, or a
        // missing one, keeps the asynchronous path.
        String asyncSendEventConfig = H5Environment.getConfig("h5_asyncSendEvent");
        if ("NO".equals(asyncSendEventConfig)) {
            asyncSendEvent = false;
        }
        // When the config is missing or cannot be parsed, fallbackUrls may end up null; the
        // contains check in the executor task guards against that.
        fallbackUrls = H5Utils.parseArray(H5Environment.getConfig("h5_fallback_log"));
        warningTipHelper = new H5WarningTipHelper();
    }

    @Override
    public String getPageUrl() {
        return pageData.getPageUrl();
    }

    /**
     * Prefers the last URL reported to doUpdateVisitedHistory, which follows in-page navigation,
     * and falls back to the page URL before any history update has arrived.
     */
    public String getCurrentUrl() {
        return TextUtils.isEmpty(visitedUrl) ? pageData.getPageUrl() : visitedUrl;
    }

    /**
     * The last URL passed to shouldOverrideUrlLoading. onPageStarted clears it once it equals the
     * page URL.
     */
    public String getNavigationUrl() {
        return pageData.getNavUrl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(APWebView apWebView, String url) {
        webDriverHelper.shouldOverrideUrlLoading(apWebView, url);
        boolean intercepted = false;
        H5Log.debug(logTag, "gao shouldOverrideUrlLoading " + url);

        // Runs for every URL, including ones that are blocked or taken over further down.
        ExtensionPoint.as(BeforeShouldLoadUrlPoint.class)
                .node(node)
                .create().beforeShouldOverrideUrlLoading(url);

        if (h5Page != null && !TextUtils.isEmpty(url)) {
            // Recorded before any decision, so getNavigationUrl reflects attempts that are later
            // intercepted too.
            pageData.setNavUrl(url);
            JSONObject urlObject = new JSONObject();
            urlObject.put("url", url);
            if (Nebula.interceptSchemeForTiny(url, h5Page)) {
                intercepted = true;
                H5Log.d(logTag, "interceptScheme  url " + url);
            } else if (Nebula.enableOpenScheme(url, h5Page.getParams())) {
                H5Log.d(logTag, "stripLandingURL&Deeplink url " + url + " bingo deeplink");
                intercepted = true;
            } else {
                boolean hasContent = h5Page.hasContentBeforeRedirect();
                H5Log.debug(logTag, "shouldOverrideUrlLoading hasContent " + hasContent);
                // Landing stripping applies only when the page already showed content before the
                // redirect, and only when stripping actually changes the URL.
                if (H5Utils.isStripLandingURLEnable(url, "locationNormal") && hasContent) {
                    String deeplinkUrl = H5Utils.getStripLandingURL(url);
                    if (!TextUtils.equals(url, deeplinkUrl)) {
                        H5EnvProvider envProvider =
                                (H5EnvProvider)
                                        Nebula.getProviderManager()
                                                .getProvider(H5EnvProvider.class.getName());
                        if (envProvider != null) {
                            boolean bingo = envProvider.goToSchemeService(deeplinkUrl,
                                    h5Page.getParams());
                            Bundle param = h5Page.getParams();
                            H5Utils.landingMonitor(
                                    url,
                                    deeplinkUrl,
                                    true,
                                    "location",
                                    H5Utils.getString(param, "appId"),
                                    H5Utils.getString(param, "publicId"),
                                    H5Utils.getString(param, "bizScenario"));
                            // When the scheme service handles the deeplink, the page exits and
                            // true is returned straight away, skipping the h5PageShouldLoadUrl
                            // event and the extension-point vote.
                            if (bingo) {
                                H5Log.d(logTag,
                                        "stripLandingURL&Deeplink url "
                                                + url
                                                + " bingo deeplink in landing");
                                h5Page.exitPage();
                                return true;
                            }
                        }
                    }
                }
                if (apWebView instanceof H5WebView) {
                    // The web view config is read only for H5WebView instances. Any throwable from
                    // that lookup is logged and the URL check continues.
                    try {
                        if (H5Utils.getBoolean(((H5WebView) apWebView).getWebViewConfig(),
                                "needVerifyUrl", true)) {
                            urlObject.put("needVerifyUrl", false);
                        }
                    } catch (Throwable e) {
                        H5Log.e(logTag, "exception detail", e);
                    }
                }
                APWebBackForwardList backForwardList = apWebView.copyBackForwardList();
                // A null back/forward list is reported as history size 0.
                urlObject.put("historySize", backForwardList == null ? 0 : backForwardList.getSize());
                Bundle startBundle = h5Page.getParams();
                if (startBundle != null) {
                    urlObject.put("appId", H5Utils.getString(startBundle, "appId"));
                    String startPso = H5Utils.getString(startBundle, "preSSOLogin");
                    String psBindingPage = H5Utils.getString(startBundle, "preSSOLoginBindingPage");
                    String psUrl = H5Utils.getString(startBundle, "preSSOLoginUrl");
                    urlObject.put("ps", startPso);
                    urlObject.put("psb", psBindingPage);
                    urlObject.put("psu", psUrl);
                }
                // Sent before the extension point is asked. urlObject is the same object later
                // read for "force", "url" and "Referer", and this method never sets those keys
                // itself, so they can only come from receivers of urlObject.
                h5Page.sendEvent("h5PageShouldLoadUrl", urlObject);

                //intercept url
                ShouldLoadUrlPoint shouldLoadUrlPoint =
                        ExtensionPoint.as(ShouldLoadUrlPoint.class)
                                        .node(node)
                                        .defaultValue(Boolean.TRUE)
                                        .resolve(new ResultResolver() {
                                            // Combines the results of every ShouldLoadUrlPoint
                                            // implementation. No results means the load is
                                            // allowed, and any single false vetoes it. For
                                            // example, [true, false, true] resolves to false.
                                            @Override
                                            public Object resolve(List results) {
                                                return allowLoad(results);
                                            }

                                            private Boolean allowLoad(List<Boolean> bools) {
                                                if (bools == null || bools.isEmpty()) {
                                                    return true;
                                                }
                                                for (Iterator<Boolean> iterator =
                                                             bools.iterator();
                                                     iterator.hasNext(); ) {
                                                    Boolean bool = iterator.next();
                                                    if (!bool) {
                                                        return false;
                                                    }
                                                }
                                                return true;
                                            }
                                        })
                                        .create();

                // A null result counts as allowed, just like the TRUE default value.
                Boolean allow = shouldLoadUrlPoint.shouldLoad(urlObject, url);
                if (allow != null && !allow) {
                    NXLogger.d(logTag,
                            " shouldOverrideUrlLoading is intercepted, "
                                    + "url=" + url);
                    intercepted = true;
                }

                boolean force = JSONUtils.getBoolean(urlObject, "force", false);
                // A forced load goes through nxWebView.loadUrl with the possibly rewritten "url"
                // and "Referer" from urlObject plus the start params. The method then returns true
                // so the web view does not also load the original URL.
                if (force) {
                    NXLogger.d(logTag,
                            "shouldOverrideUrlLoading is force load ,then load url=" + url);
                    nxWebView.loadUrl(H5Utils.getString(urlObject, "url"), urlObject.getString("Referer"), startBundle);
                    intercepted = true;
                }
                NXLogger.d(logTag, "shouldOverrideUrlLoading " + intercepted);

                // Only an allowed navigation resets the first-resource tracking, so
                // interceptResource will take isLocalFlag from the new page's first response.
                if (!intercepted) {
                    isFirstResource = true;
                    isLocalFlag = "YES";
                }
            }
        } else {
            // A missing page or an empty url is always reported as intercepted, so the web view
            // never loads it.
            intercepted = true;
        }
        return intercepted;
    }

    @Override
    public void onReceivedError(APWebView webView, int errorCode, String description,
            String failingUrl) {
        webDriverHelper.onReceivedError(webView, errorCode, description, failingUrl);
        pageData.putStringExtra("webViewErrorCode", String.valueOf(errorCode));
        pageData.putStringExtra("webViewErrorDesc", description);
        pageData.setErrorCode(errorCode);
        String msg =
                "onReceivedError errorCode "
                        + errorCode
                        + " description "
                        + description
                        + " failingUrl "
                        + failingUrl;
        H5Log.d(logTag, msg);
        sendErrorResource(failingUrl, String.valueOf(errorCode), description);

        if (pageData.getErrorCode() < 0) {
            pageData.setNum1000(pageData.getNum1000() + 1);
        }
        if (pageData.getErrorCode() != -97) {
            // Only requests that went to the network are in resourceRequests, so a failure of a
            // locally served URL never marks the page abnormal here, although the report and error
            // page still follow.
            ResourceInfo resourceInfo = resourceRequests.get(failingUrl);
            if (resourceInfo != null && resourceInfo.mIsMainDoc) {
                // For THIRD_PARTY web views the status code keeps its previous value instead of
                // taking the error code.
                if (webView.getType() != WebViewType.THIRD_PARTY) {
                    pageData.setStatusCode(errorCode);
                }
                sendPageAbnormal(false);
            }
            reportErrorPage(failingUrl, "genericError");
            // The error page is given pageData.getStatusCode(). For a main document on a
            // non-third-party view that is the error code just stored; otherwise it is whatever
            // status was recorded earlier.
            loadErrorPage(webView, failingUrl, pageData.getStatusCode());
        }
    }

    @Override
    public void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl) {
        H5Log.d(logTag,
                "onReceivedHttpError statusCode : " + statusCode + " requestUrl : " + requestUrl);
        if (!TextUtils.isEmpty(requestUrl) && pageData != null) {
            if (!TextUtils.equals(pageData.getPageUrl(), requestUrl)) {
                H5Log.d(logTag, "onReceivedHttpError : " + pageData.getPageUrl());
            } else {
                loadErrorPage(webView, requestUrl, statusCode);
            }
        }
    }

    @Override
    public void onReceivedSslError(APWebView webView, APSslErrorHandler sslErrorHandler,
            SslError sslError) {
        webDriverHelper.onReceivedSslError(webView, sslErrorHandler, sslError);
        if (sslError != null) {
            H5LogUtil.logNebulaTech(H5LogData.seedId("h5_onReceivedSslError")
                    .param1()
                    .add(sslError.getUrl(), null)
                    .param4()
                    .add(sslError.toString(), null));
        }
        H5ReceivedSslErrorHandler handler =
                (H5ReceivedSslErrorHandler)
                        Nebula.getProviderManager()
                                .getProvider(H5ReceivedSslErrorHandler.class.getName());
        if (handler != null) {
            handler.onReceivedSslError(webView, sslErrorHandler, sslError);
        } else {
            if (sslError == null) {
                H5Log.e(logTag, "SslError==null");
                return;
            }
            // The primary SSL error is stored as both the status code and the error code, so the
            // error page and error reports display it.
            int errorCode = sslError.getPrimaryError();
            pageData.setStatusCode(errorCode);
            pageData.setErrorCode(errorCode);

            String host = null;
            // SslError.getUrl exists only from API 14, so older devices use the page URL, as does
            // an empty URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                host = sslError.getUrl();
            }

            if (TextUtils.isEmpty(host)) {
                host = pageData.getPageUrl();
            }

            String error = "onReceivedSslError " + sslError + ", url is " + host;
            H5Log.d(logTag, error);

            if (h5Page != null) {
                Uri remoteUri = H5UrlHelper.parseUrl(host);
                // A URL that cannot be parsed, one without a scheme or host, or a file URL returns
                // at this point without calling proceed or cancel.
                if (remoteUri == null
                        || TextUtils.isEmpty(remoteUri.getScheme())
                        || TextUtils.isEmpty(remoteUri.getHost())
                        || TextUtils.equals("file", remoteUri.getScheme())) {
                    H5Log.w(logTag, "ignore param check for " + host);
                    return;
                }

                String domain = remoteUri.getHost();
                String onlineUrl =
                        H5Utils.getString(h5Page.getParams(), "onlineHost");
                String onlineHost = H5UrlHelper.getHost(onlineUrl);
                // Exact host equality with the host of the "onlineHost" start parameter.
                if (TextUtils.equals(domain, onlineHost)) {
                    sslErrorHandler.proceed();
                } else {
                    String config = H5Environment.getConfig("h5_close_sslError");
                    if ("yes".equalsIgnoreCase(config)) {
                        sslErrorHandler.proceed();
                    } else {
                        // The URL is reduced to its domain suffix by H5DomainUtil and then matched
                        // against the whitelist string from config.
                        String pureDomain = H5DomainUtil.getNewDomainSuffix(host);
                        String whiteListStr =
                                H5Environment.getConfig(
                                        "h5_sslError_WhiteList");
                        if (H5DomainUtil.isSomeDomainInternal(pureDomain, whiteListStr)) {
                            sslErrorHandler.proceed();
                        } else {
                            // Example: an error at t=0 records the time, reports it and cancels;
                            // another at t=4000 falls inside the 10000 ms window, so it cancels,
                            // stops loading and shows the error page without reporting; one at
                            // t=12000 reports again and starts a new window.
                            if (System.currentTimeMillis() - lastSslErrorTime < 10000) {
                                sslErrorHandler.cancel();
                                webView.stopLoading();
                                loadErrorPage(webView, webView.getUrl(), errorCode);
                            } else {
                                lastSslErrorTime = System.currentTimeMillis();
                                sendPageAbnormal(false);
                                reportErrorPage(host, "sslError");
                                sslErrorHandler.cancel();
                                loadErrorPage(webView, webView.getUrl(), errorCode);
                            }
                        }
                    }
                }
            } else {
                // Without a page there is no host policy to apply, so the request is always
                // cancelled.
                sslErrorHandler.cancel();
                loadErrorPage(webView, webView.getUrl(), errorCode);
            }
        }
    }

    @Override
    public void onResourceResponse(APWebView webView, HashMap<String, String> response) {
        int statusCode = H5Utils.parseInt(response.get("httpcode"));
        String requestUrl = response.get("url");
        H5Log.d(logTag, "onResourceResponse statusCode " + statusCode + " url " + requestUrl);
        // Each URL listed in H5ResContentList is counted as a cache hit once and then removed, so
        // a repeated response for it is not counted again.
        if (H5ResContentList.getInstance().contains(requestUrl)) {
            H5ResContentList.getInstance().remove(requestUrl);
            if (pageData != null) {
                pageData.setUcCacheResNum(pageData.getUcCacheResNum() + 1);
            }
        }
        if (resourceRequests.containsKey(requestUrl)) {
            ResourceInfo info = resourceRequests.get(requestUrl);
            if (h5Page != null && info != null) {
                sendErrorResource(requestUrl, String.valueOf(statusCode), "");
                if (availablePageData != null) {
                    // Pairs with reportReqStart in countRequest, so the available-page data can
                    // track how many requests are still open.
                    availablePageData.reportReqEnd();
                }
                info.mMimeType = response.get("mimetype");
                info.mStatusCode = statusCode;
                //extension point
                ResourceResponseInfo rsInfo = new ResourceResponseInfo();
                rsInfo.mIsMainDoc = info.mIsMainDoc;
                rsInfo.mStatusCode = info.mStatusCode;
                rsInfo.mMimeType = info.mMimeType;
                rsInfo.mUrl = info.mUrl;
                ExtensionPoint.as(ResourceResponsePoint.class)
                        .node(node)
                        .create().onResourceResponse(rsInfo);

                // For the main document, the status becomes the page error code and the time to
                // first byte is measured from getStart().
                if (info.mIsMainDoc) {
                    pageData.setErrorCode(statusCode);
                    pageData.setFirstByte(System.currentTimeMillis() - pageData.getStart());
                }
                if (statusCode == 302) {
                    pageData.setNum302(pageData.getNum302() + 1);
                } else if (statusCode == 304) {
                    pageData.setNum304(pageData.getNum304() + 1);
                }
                if (statusCode >= 300 && statusCode < 400 && statusCode != 304) {
                    pageData.setNum300(pageData.getNum300() + 1);
                }
                if (statusCode == 404) {
                    pageData.setNum404(pageData.getNum404() + 1);
                }
                if (statusCode >= 400 && statusCode < 500) {
                    pageData.setNum400(pageData.getNum400() + 1);
                }
                if (statusCode >= 500) {
                    pageData.setNum500(pageData.getNum500() + 1);
                }
                // A status of 400 or more on the main document sends the error report and the
                // abnormal event. On a sub-resource it raises the error and request counters for
                // its type. Both cases then send a network performance error.
                if (info.mStatusCode >= 400) {
                    if (info.mIsMainDoc) {
                        reportErrorPage(info.mUrl, "genericError");
                        sendPageAbnormal(false);
                    } else {
                        if (H5Utils.isJavascript(info.mUrl)) {
                            pageData.setNetErrorJsNum(pageData.getNetErrorJsNum() + 1);
                            pageData.setNetJsReqNum(pageData.getNetJsReqNum() + 1);
                        } else {
                            pageData.setNetErrorOtherNum(pageData.getNetErrorOtherNum() + 1);
                            pageData.setNetOtherReqNum(pageData.getNetOtherReqNum() + 1);
                        }
                    }
                    sendNetworkPerformanceError(info);
                }
            }
        }
    }

    @Override
    public void onResourceFinishLoad(APWebView webView, String url, long pageSize) {
        H5Log.d(logTag, "onResourceFinishLoad " + url + " size " + pageSize);
        if (TextUtils.isEmpty(url) || pageData == null) {
            return;
        }
        warningTipHelper.showWarningTip(pageSize);
        if (H5Utils.isDebuggable(H5Utils.getContext())) {
            reportResourceFinishPerf(url, pageSize);
        }
        boolean mainUrl = TextUtils.equals(pageData.getPageUrl(), url);
        // Handles a reload of a page that is currently showing the error page. A body larger than
        // zero clears the flag. After 3000 ms H5_PAGE_REPAIR is logged with result 1 if the error
        // page is still shown and 0 otherwise, together with the reload type.
        if (mainUrl && pageData.isShowErrorPage()) {
            if (pageSize > 0) {
                //success
                pageData.setShowErrorPage(false);
            }
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (pageData != null && h5Page != null) {
                        int reloadType = pageData.getReloadType();
                        int result = pageData.isShowErrorPage() ? 1 : 0;
                        H5LogUtil.logNebulaTech(H5LogData.seedId("H5_PAGE_REPAIR")
                                .param3()
                                .add("result", result)
                                .add("type", reloadType)
                                .param4()
                                .addUniteParam(pageData));
                    }
                }
            }, 3000);
        }

        // The pre-request cache for the page is cleared only when the main page URL finishes.
        if (mainUrl) {
            //clearPreRequest
            H5PreConnectProvider preConnectProvider =
                    (H5PreConnectProvider)
                            H5Utils.getProvider(H5PreConnectProvider.class.getName());
            if (preConnectProvider != null) {
                preConnectProvider.clearPreRequest(h5Page);
            }
        }
        ResourceInfo resInfo = resourceRequests.remove(url);
        if (resInfo != null) {
            if (resInfo.mIsMainDoc) {
                // Only the main document adds to the HTML size and sets pageNetLoad, the time from
                // page start to the end of the main document's load.
                pageData.setHtmlSize(pageData.getHtmlSize() + pageSize);
                pageData.setPageNetLoad(System.currentTimeMillis() - pageData.getStart());
                H5Log.debug(
                        logTag, "url " + url + " pageNetLoad " + pageData.getPageNetLoad());
            }
            pageData.setFunctionHasCallback(3);
            pageData.setPageLoadSize(pageData.getPageLoadSize() + pageSize);
            pageData.setPageSize(pageData.getPageSize() + pageSize);
            // Resources of 200 KB or more that finish before the page is complete are counted.
            // Non-image URLs are appended as "url(NKB)" joined by "|". Example: 307200 bytes gives
            // "a.js(300KB)", and a second one gives "a.js(300KB)|b.css(250KB)".
            if (pageData.getComplete() == 0 && pageSize >= 200 * 1024) {
                pageData.setSizeLimit200(pageData.getSizeLimit200() + 1);
                if (!H5Utils.isImage(url)) {
                    if (TextUtils.isEmpty(pageData.getSizeLimit200Urls())) {
                        pageData.setSizeLimit200Urls(
                                pageData.getSizeLimit200Urls()
                                        + url
                                        + "("
                                        + (int) (pageSize / 1024)
                                        + "KB"
                                        + ")");
                    } else {
                        pageData.setSizeLimit200Urls(
                                pageData.getSizeLimit200Urls()
                                        + "|"
                                        + url
                                        + "("
                                        + (int) (pageSize / 1024)
                                        + "KB"
                                        + ")");
                    }
                }
            }
            // The *LoadSize totals grow only while complete is still 0, while the plain *Size
            // totals keep growing after onPageFinished.
            if (H5Utils.isCss(url)) {
                if (pageData.getComplete() == 0) {
                    pageData.setCssLoadSize(pageData.getCssLoadSize() + pageSize);
                }
                pageData.setCssSize(pageData.getCssSize() + pageSize);
            } else if (H5Utils.isJavascript(url)) {
                if (pageData.getComplete() == 0) {
                    pageData.setJsLoadSize(pageData.getJsLoadSize() + pageSize);
                }
                pageData.setJsSize(pageData.getJsSize() + pageSize);
            } else if (H5Utils.isImage(url)) {
                if (pageData.getComplete() == 0) {
                    // Example: a 250 KB image finishing before completion raises both
                    // sizeLoadLimit60 and sizeLoadLimit200; a 100 KB image raises only the first.
                    if (pageSize >= 60 * 1024) {
                        pageData.setSizeLoadLimit60(pageData.getSizeLoadLimit60() + 1);
                    }
                    if (pageSize >= 200 * 1024) {
                        pageData.setSizeLoadLimit200(pageData.getSizeLoadLimit200() + 1);
                    }
                    pageData.setImgLoadSize(pageData.getImgLoadSize() + pageSize);
                }
                pageData.setImgSize(pageData.getImgSize() + pageSize);
                // Counted whether or not the page has completed. Image URLs of 60 KB or more are
                // listed in the same "url(NKB)" format with "|" separators.
                if (pageSize >= 60 * 1024) {
                    pageData.setSizeLimit60(pageData.getSizeLimit60() + 1);
                    if (TextUtils.isEmpty(pageData.getImageSizeLimit60Urls())) {
                        pageData.setImageSizeLimit60Urls(
                                pageData.getImageSizeLimit60Urls()
                                        + url
                                        + "("
                                        + pageSize / 1024
                                        + "KB"
                                        + ")");
                    } else {
                        pageData.setImageSizeLimit60Urls(
                                pageData.getImageSizeLimit60Urls()
                                        + "|"
                                        + url
                                        + "("
                                        + pageSize / 1024
                                        + "KB"
                                        + ")");
                    }
                }
                H5Log.debug(
                        logTag,
                        "pageData.sizeLimit200Urls"
                                + pageData.getSizeLimit200Urls()
                                + " "
                                + pageData.getImageSizeLimit60Urls());
            } else {
                if (pageData.getComplete() == 0) {
                    pageData.setOtherLoadSize(pageData.getOtherLoadSize() + pageSize);
                }
                pageData.setOtherSize(pageData.getOtherSize() + pageSize);
            }
            // Measured from the start time stamped when interceptResource created the
            // ResourceInfo, so it covers the whole network load of this resource.
            long load = System.currentTimeMillis() - resInfo.mStart;
            if (H5Utils.isJavascript(url)) {
                pageData.setNetJsReqNum(pageData.getNetJsReqNum() + 1);
                pageData.setNetJsSize(pageData.getNetJsSize() + pageSize);
                pageData.setNetJsTime(pageData.getNetJsTime() + load);
            } else {
                pageData.setNetOtherReqNum(pageData.getNetOtherReqNum() + 1);
                pageData.setNetOtherSize(pageData.getNetOtherSize() + pageSize);
                pageData.setNetOtherTime(pageData.getNetOtherTime() + load);
            }
            // network too slow
            if (load >= 60 * 1000) {
                // A main document taking 60000 ms or more sends h5PageAbnormal tagged longRender.
                // A slow sub-resource sends a network performance error instead.
                if (resInfo.mIsMainDoc) {
                    sendPageAbnormal(true);
                } else {
                    sendNetworkPerformanceError(resInfo);
                }
            }
        }
    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        ExtensionPoint.as(ReceivedHeaderPoint.class).node(node).create()
                .onReceivedResponseHeader(headers);
    }

    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url,
            int nonStandardType) {
        boolean intercepted = false;
        H5Log.d(logTag, "shouldOverrideUrlLoading nonStandardType：" + url + " " + nonStandardType);
        if (h5Page != null) {
            if (nonStandardType == 1) {
                Bundle startBundle = h5Page.getParams();
                String appId = H5Utils.getString(startBundle, "appId");
                String config =
                        H5Environment.getConfigWithProcessCache("h5_shouldOverrideUrlLoading");
                if (!"no".equalsIgnoreCase(config)) {
                    intercepted = H5UrlInterceptPlugin.interceptXiaoChengXu(url, appId, h5Page,
                            true);
                }
            }
        }
        return intercepted;
    }

    @Override
    public Map getRequestMap() {
        return resourceRequests;
    }

    /**
     * Runs only when a dev debug provider is registered. The app name, version, nick and resource
     * package info are keyed by bugmeViewId. The executor calls it when the resource package info
     * is first filled.
     */
    private void sendPkgInfo() {
        H5DevDebugProvider debugProvider =
                (H5DevDebugProvider)
                        H5ProviderManagerImpl.getInstance()
                                .getProvider(H5DevDebugProvider.class.getName());
        if (debugProvider != null) {
            H5AppProvider appProvider =
                    (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            if (appProvider != null && h5Page != null && pageData != null) {
                String name = appProvider.getAppName(pageData.getAppId(), pageData.getAppVersion());
                String nick =
                        H5Utils.getString(h5Page.getParams(), "package_nick");
                JSONObject pkgParam = new JSONObject();
                pkgParam.put("appId", pageData.getAppId());
                pkgParam.put("name", name);
                pkgParam.put("version", pageData.getAppVersion());
                pkgParam.put("packageNick", nick);
                pkgParam.put("resource", pageData.getResPkgInfo());
                debugProvider.setPkgInfo(bugmeViewId, pkgParam);
            }
        }
    }

    /**
     * Compares status codes as strings, so only "200", "302" and "304" are skipped. Example: "404"
     * is sent to the web as H5_RESOURCE_LOST, and so is a negative web view error code passed from
     * onReceivedError.
     */
    private void sendErrorResource(String requestUrl, String statusCode, String errorMsg) {
        if (h5Page != null && h5Page.getBridge() != null) {
            if (!TextUtils.equals(statusCode, "200")
                    && !TextUtils.equals(statusCode, "302")
                    && !TextUtils.equals(statusCode, "304")) {
                H5Log.debug(logTag,
                        "sendErrorResource:"
                                + requestUrl
                                + "  errorCode:"
                                + statusCode
                                + " description:"
                                + errorMsg);
                JSONObject param = new JSONObject();
                param.put("url", requestUrl);
                param.put("error", statusCode);
                param.put("errorMessage", errorMsg);
                param.put("client", "android");
                JSONObject realParam = new JSONObject();
                realParam.put("data", param);
                h5Page.getBridge()
                        .sendToWeb(H5Plugin.CommonEvents.H5_RESOURCE_LOST, realParam, null);
            }
        }
    }

    @Override
    public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> response) {
        boolean intercepted = false;
        String httpCode = response.get("httpcode");
        final String requestUrl = response.get("url");

        int statusCode = H5Utils.parseInt(httpCode);
        if ((statusCode <= 100 || statusCode >= 400) && webView != null) {
            final APWebView finalWebView = webView;
            final int finalStatusCode = statusCode;
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    loadErrorPage(finalWebView, requestUrl, finalStatusCode);
                }
            }, 20);
            if (statusCode != 403 && statusCode != 404) {
                intercepted = true;
            } else {
                H5Log.d(logTag, "404 or 403,shouldInterceptResponse return false ");
            }
        }
        return intercepted;
    }

    /**
     * The duration is taken at call time. For an error response it covers start to headers, and
     * for a slow finish it covers start to the end of the load.
     */
    private void sendNetworkPerformanceError(ResourceInfo resInfo) {
        if (h5Page != null) {
            JSONObject param = new JSONObject();
            param.put("targetUrl", resInfo.mUrl);
            param.put("method", resInfo.mMethod);
            param.put("type", resInfo.mMimeType);
            param.put("status", resInfo.mStatusCode);
            param.put("start", resInfo.mStart);
            param.put("duration", System.currentTimeMillis() - resInfo.mStart);
            param.put("isMainDoc", resInfo.mIsMainDoc ? "YES" : "NO");
            h5Page.sendEvent(H5Plugin.CommonEvents.H5_AL_NETWORK_PERFORMANCE_ERROR, param);
        }
    }

    /**
     * Reports the error code currently in pageData rather than a code passed in, so callers set it
     * first. The same param object goes both to the h5PageError event and to ReceivedErrorPoint,
     * and the page status becomes ERROR.
     */
    private void reportErrorPage(String requestUrl, String errorType) {
        if (h5Page != null) {
            H5Log.d(logTag, "reportErrorPage errorCode " + pageData.getErrorCode());
            JSONObject param = new JSONObject();
            param.put("errorCode", pageData.getErrorCode());
            param.put("type", errorType);
            param.put("url", requestUrl);
            param.put(
                    "networkType",
                    H5Utils.getNetworkType(
                            H5Environment.getContext()));
            param.put("deviceInfo", H5Log.CURRENT_DEVICE_SPEC);
            h5Page.sendEvent("h5PageError", param);
            nxWebView.setPageStatus(PageStatus.ERROR);
            ExtensionPoint.as(ReceivedErrorPoint.class).node(node).create()
                    .onReceivedError(param);
        }
    }

    /**
     * A generic abnormal event carries a null param, while the long-render case carries errorType
     * "longRender".
     */
    private void sendPageAbnormal(boolean isLongRender) {
        if (h5Page != null) {
            JSONObject param = null;
            if (isLongRender) {
                param = new JSONObject();
                param.put("errorType", "longRender");
            }
            h5Page.sendEvent("h5PageAbnormal", param);
        }
    }

    /**
     * Marks "dsl_error" in the params first, then tries each handler in turn: the page's own
     * onInterceptError, the error router (at most once), a silent return for 403 and 404, hiding
     * the content for ads, closing transparent pages, a custom page from PageLoadErrorPoint, and
     * finally the built-in HTML template.
     */
    private void loadErrorPage(APWebView webView, String pageUrl, int statusCode) {
        H5Log.d(logTag, "loadErrorPage " + pageUrl + " statusCode " + statusCode);
        if (h5Page != null) {
            if (h5Page.getParams() != null) {
                h5Page.getParams().putBoolean("dsl_error", true);
            }
            if (!h5Page.onInterceptError(pageUrl, statusCode)) {
                H5HttpErrorRouterProvider routerProvider =
                        (H5HttpErrorRouterProvider)
                                H5Utils.getProvider(H5HttpErrorRouterProvider.class.getName());
                if (routerProvider != null
                        && !routeHandled
                        && routerProvider.enableRoute(webView, h5Page, statusCode, pageUrl)) {
                    routeHandled = true;
                } else if (statusCode == 403
                        || statusCode == 404) {
                    //intercept html 404 or 403
                    H5Log.d(logTag, "loadErrorPage 404 or 403, return ");
                } else {
                    // Every error that reaches this branch triggers the page-fail link and an
                    // abnormal event, whichever of the three displays below then runs.
                    H5MainLinkMonitor.triggerPageFailLink(h5Page);
                    h5Page.sendEvent("h5PageAbnormal", null);
                    String bizType = H5Utils.getString(h5Page.getParams(), "bizType");
                    H5Log.d(logTag, "bizType:" + bizType);

                    if (TextUtils.equals(bizType, "Advertisement")) {
                        h5Page.getContentView().setVisibility(View.GONE);
                    } else if (H5Utils.getBoolean(h5Page.getParams(), "transparent", false)
                            && !H5Utils.getBoolean(h5Page.getParams(), "transAnimate", false)) {
                        H5Log.d(logTag, "loadErrorPage in transparent case return directly");
                        h5Page.sendEvent("h5PageClose", null);
                    } else {
                        // LoadErrorPagePoint is told first and the bridge is reset before any
                        // error content is built, so the bridge state is reset before anything is
                        // loaded.
                        ExtensionPoint.as(LoadErrorPagePoint.class)
                                        .node(node)
                                        .create().onLoadErrorPage(pageUrl, statusCode);
                        if (scriptLoader != null) {
                            scriptLoader.resetBridge();
                        }
                        String h5_loading_failed =
                                H5Environment.getResources()
                                        .getString(R.string.h5_loading_failed);
                        String errorMsg =
                                H5ErrorMsgUtil.getErrorMsg(statusCode, false);

                        String errorSubMsg =
                                H5ErrorMsgUtil.getErrorMsg(statusCode, true);

                        String h5_refresh =
                                H5Environment.getResources()
                                        .getString(R.string.h5_menu_refresh);
                        String h5_check_network =
                                H5Environment.getResources()
                                        .getString(R.string.h5_network_check);

                        String h5_backward_close;
                        if (H5Utils.getBoolean(h5Page.getParams(), "transAnimate", false)) {
                            h5_backward_close =
                                    H5Environment.getResources().getString(R.string.h5_backward);
                        } else {
                            h5_backward_close =
                                    H5Environment.getResources().getString(R.string.h5_close);
                        }
                        H5Log.d(
                                logTag,
                                "load error page for: statusCode:"
                                        + statusCode
                                        + " errorResult:"
                                        + errorMsg
                                        + " buttonText:"
                                        + h5_refresh);
                        // onResourceFinishLoad reads this flag to detect a successful reload and
                        // log whether the page recovered.
                        if (h5Page.getPageData() != null) {
                            h5Page.getPageData().setShowErrorPage(true);
                        }

                        // When the extension point provides its own error page, the built-in
                        // template and the reportData event are skipped.
                        if (ExtensionPoint.as(PageLoadErrorPoint.class)
                                .node(node)
                                .create().isErrorPageEnabled()) {
                            ExtensionPoint.as(PageLoadErrorPoint.class)
                                    .node(node)
                                    .create().onPageLoadError(pageUrl, statusCode,
                                    errorMsg, errorSubMsg);
                            return;
                        }

                        String h5_page_error;
                        // The transparent-animation template is used when
                        // NebulaUtil.isShowTransAnimate is true for the params, matching the
                        // backward-or-close label chosen above.
                        if (NebulaUtil.isShowTransAnimate(h5Page.getParams())) {
                            h5_page_error = H5ResourceManager.getRaw(R.raw.h5_trans_page_error);
                        } else {
                            h5_page_error = H5ResourceManager.getRaw(R.raw.h5_page_error);
                        }

                        if (h5_page_error != null) {
                            // The template placeholders are swapped for localized strings and the
                            // status code. Example: status 500 turns "$$$$" into "500" and "&&&&"
                            // into errorMsg followed by " 500".
                            h5_page_error =
                                    h5_page_error
                                            .replace("####", h5_refresh)
                                            .replace("****", h5_check_network)
                                            .replaceAll("&&&&", errorMsg + " " + statusCode)
                                            .replace("!!!!", h5_loading_failed)
                                            .replace("$$$$", String.valueOf(statusCode))
                                            .replace("^^^^", h5_backward_close);
                            // An empty pageUrl clears the "%%%%" placeholder so no marker text is
                            // left in the page.
                            if (!TextUtils.isEmpty(pageUrl)) {
                                h5_page_error = h5_page_error.replace("%%%%", pageUrl);
                            } else {
                                h5_page_error = h5_page_error.replace("%%%%", "");
                            }
                            h5_page_error =
                                    h5_page_error.replace(
                                            "@@@@", "showNetWorkCheckActivity");

                            // pageUrl serves as both base URL and history URL, so the error HTML
                            // appears under the failing address in the web view history.
                            webView.loadDataWithBaseURL(
                                    pageUrl, h5_page_error, "text/html", "utf-8", pageUrl);
                            if (h5Page != null) {
                                JSONObject dataJson = new JSONObject();
                                JSONObject params = new JSONObject();
                                params.put("spmId", "H5_NONESPM_PAGE");
                                dataJson.put("spm", params);
                                h5Page.sendEvent(
                                        "reportData",
                                        dataJson);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWebViewEvent(APWebView apWebView, int what, Object object) {
        H5Log.d(logTag, "onWebViewEvent " + what + " " + object);
        if (h5Page == null) {
            H5Log.d(logTag, "onWebViewEvent h5Page == null");
            return;
        }
        try {
            switch (what) {
                // loading timing events
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 13:
                case 14:
                    recordTimingEvent(object, what);
                    break;
                // blank screen events
                case 9:
                case 16:
                    checkEmptyScreen(apWebView, object, what);
                    break;
                // video and audio traffic events
                case 104:
                case 105:
                    reportTrafficUsed(object);
                    break;
            }
        } catch (Throwable t) {
            H5Log.e(logTag, t);
        }
    }

    /**
     * Does nothing unless the config "h5_enableTraceVideoAndAudioTrafficInUC" is "yes". The
     * payload is cast to String and parsed as a long, then reported with the page URL and its host
     * under "H5_UC"; a failure in either step is only logged.
     */
    private void reportTrafficUsed(Object object) {
        String config =
                H5Environment.getConfigWithProcessCache("h5_enableTraceVideoAndAudioTrafficInUC");
        //trace video and audio traffic
        if ("yes".equalsIgnoreCase(config)) {
            try {
                long temp = H5Utils.parseLong((String) object);
                H5Log.e(logTag, "onVideoAndAudioTrafficUsed size :" + temp);
                NXProxy.get(NXMonitorService.class).noteTraficConsume(H5UrlHelper.getHost(getPageUrl()), getPageUrl(), 0L, temp, "H5_UC", null);
            } catch (Throwable throwable) {
                H5Log.e(logTag, "onVideoAndAudioTrafficUsed error :", throwable);
            }
        }
    }

    /**
     * The payload is a stage number, and only 3, 6 and 9 act. Stage 3 sets the warned flag. Stage
     * 6 sets the reported flag, marks "dsl_error" and, in the foreground, uploads a snapshot and
     * runs the DSL check. Stage 9 sends ucLongRender only when both earlier flags are set. An
     * unparsable payload leaves blankTime at 0, so nothing happens.
     */
    private void checkEmptyScreen(APWebView apWebView, Object object, int what) {
        H5Log.d(logTag, "onWebViewEvent empty page " + apWebView.getUrl());
        int blankTime = 0;
        try {
            blankTime = Integer.parseInt(String.valueOf(object));
        } catch (Exception e) {
            H5Log.e(logTag, e);
        }
        H5Log.d(logTag, "onWebViewEvent empty page blankTime is " + blankTime);
        if (blankTime == 3) {
            emptyScreenWarned = true;
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|emptyScreen", 3);
            }
        }
        if (blankTime == 6) {
            emptyScreenReported = true;
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|emptyScreen", 6);
            }
            if (h5Page != null && h5Page.getParams() != null) {
                h5Page.getParams().putBoolean("dsl_error", true);
            }
            NXEnvironmentService environmentService =
                    NXProxy.get(NXEnvironmentService.class);
            // The page counts as in the background when the environment service says the app is
            // running in the background or the screen is off. In that case no snapshot, DSL check
            // or report is made.
            boolean inBackground = false;
            if (environmentService != null && environmentService.isBackgroundRunning()) {
                inBackground = true;
            } else if (!NebulaUtil.isScreenOn()) {
                inBackground = true;
            }

            if (inBackground) {
                H5Log.d(logTag, "activity isBackgroundRunning or screenOff");
            } else {
                NebulaUtil.whiteScreenSnapshotUpload(h5Page);
                // The DSL check is skipped only for event 16 on a tiny app when the config
                // "h5_enableTinyBaseColorEmptyScreen" is "no".
                boolean noCheckDslForTiny = what == 16
                        && (H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false))
                        && "no".equalsIgnoreCase(H5WalletWrapper.getConfigWithProcessCache(
                        "h5_enableTinyBaseColorEmptyScreen"));
                //DSL Check
                if (!noCheckDslForTiny) {
                    checkDSLError(apWebView);
                }
            }


        }
        if (blankTime == 9) {
            H5Log.d(logTag, "onWebViewEvent empty page blankTime 3&6 " + emptyScreenWarned + "&" + emptyScreenReported);
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|emptyScreen", 9);
            }
            NXEnvironmentService environmentService =
                    NXProxy.get(NXEnvironmentService.class);
            boolean inBackground = false;
            if (environmentService != null && environmentService.isBackgroundRunning()) {
                inBackground = true;
            } else if (!NebulaUtil.isScreenOn()) {
                inBackground = true;
            }
            if (inBackground) {
                H5Log.d(logTag, "activity isBackgroundRunning or screenOff");
            } else if (emptyScreenWarned && emptyScreenReported && !H5Flag.hasShowLoading) {
                H5Log.d(logTag, "onWebViewEvent empty page"
                        + " blankTime is report monitor");
                JSONObject param = new JSONObject();
                param.put("errorType", "ucLongRender");
                param.put("errorCode", what == 9 ? -600005 : -600006);
                h5Page.sendEvent("h5PageAbnormal", param);
            }
        }
    }

    /**
     * Events 4 and 5 only store base times and return. The other events store their time minus
     * firstEventTime under their key, and also refresh "t0". Example: bases 1000 and 1250, then
     * event 7 at time "2.5" gives t2=1500 and t0=250. If an event arrives before event 4, the base
     * is still 0 and the stored value is absolute.
     */
    private void recordTimingEvent(Object object, int what) {
        String key = null;
        switch (what) {
            case 4:
                firstEventTime = parseTimeMillis(object);
                return;
            case 5:
                secondEventTime = parseTimeMillis(object);
                return;
            case 6:
                key = "t1";
                break;
            case 7:
                H5Utils.handleTinyAppKeyEvent("main", "WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2");
                key = "t2";
                break;
            case 8:
                key = "t3";
                break;
            case 13:
                key = "t2Paint";
                break;
            case 14:
                key = "t2Trace";
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            h5Page.getPageData().putIntExtra(key, parseTimeMillis(object) - firstEventTime);
            h5Page.getPageData().putIntExtra("t0", secondEventTime - firstEventTime);
        }
    }

    /**
     * The payload must be a HashMap whose "time" entry is a numeric String. The value is
     * multiplied by 1000 and cut to an int, so "12.3456" becomes 12345.
     */
    private static int parseTimeMillis(Object object) {
        return (int) (Double.valueOf((String) ((HashMap) object).get("time")) * 1000);
    }

    /**
     * Runs only when UC DSL checking is on, blank-screen logging is enabled for the app, the page
     * is a tiny app and the DSL script is not empty. The script result is parsed as JSON, and
     * "isDSLError" equal to "true" in any case sends errorRender.
     */
    private void checkDSLError(APWebView apWebView) {
        H5Log.d(logTag, "try checkDSLError");
        if (NebulaUtil.isUcCheckDsl()
                && NebulaUtil.isLogBlankScreen(h5Page.getPageData().getAppId())
                && H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false)
                && !TextUtils.isEmpty(NebulaUtil.dslJs)) {
            apWebView.evaluateJavascript(NebulaUtil.dslJs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    H5Log.d(logTag, "check dsl result : " + value);
                    JSONObject temp = H5Utils.parseObject(value);
                    if (temp != null) {
                        try {
                            Object dslResult = temp.get("isDSLError");
                            if (dslResult != null && "true".equalsIgnoreCase(String.valueOf(dslResult))) {
                                JSONObject param = new JSONObject();
                                param.put("errorType", "errorRender");
                                param.put("errorCode", -600002);
                                // The callback is asynchronous, so release() may already have
                                // cleared h5Page when the result arrives.
                                if (h5Page != null && h5Page.getParams() != null) {
                                    H5Log.d(logTag, "send page abnormal event : " + param);
                                    h5Page.sendEvent("h5PageAbnormal", param);
                                }
                            }
                        } catch (Exception e) {
                            H5Log.e(logTag, e);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onFirstVisuallyRender(APWebView webview) {
        long renderTime = System.currentTimeMillis();
        H5Log.d(logTag, "onFirstVisuallyRender " + renderTime);

        JSONObject renderParam = new JSONObject();
        if (webview != null) {
            renderParam.put("url", webview.getUrl());
        }
        H5Log.d(logTag, "onFirstVisuallyRender " + renderTime);
        if (h5Page != null) {
            if (null != h5Page.getWebView()) {
                H5Log.d(logTag, "pushwindow animation new webview onPause "
                        + h5Page.getWebView());
                h5Page.getPageData().setUsePushWindowAnim(true);
                nxWebView.setShouldResumeWebView(true);
                h5Page.getWebView().onPause();
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (h5Page != null && h5Page.getWebView() != null) {
                            H5Log.d(logTag,
                                    "pushwindow animation new webview onResume "
                                            + h5Page.getWebView());
                            h5Page.getWebView().onResume();
                        }
                    }
                }, 300);
            }
            h5Page.getPageData().setFirstVisuallyRender(renderTime);
            h5Page.sendEvent("h5PageRender", renderParam);
        }
    }

    @Override
    public void onFormResubmission(APWebView apWebView, Message message, Message message1) {
    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView apWebView, APHttpAuthHandler apHttpAuthHandler,
            String s,
            String s1) {
    }

    @Override
    public boolean shouldOverrideKeyEvent(APWebView apWebView, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onUnhandledKeyEvent(APWebView apWebView, KeyEvent keyEvent) {
    }

    @Override
    public void onScaleChanged(APWebView apWebView, float oldScale, float newScale) {
        // Applies the new scale straight back to the view that reported the change.
        if (apWebView != null) {
            apWebView.setScale(newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(APWebView apWebView, String s, String s1, String s2) {
    }

    @Override
    public String getJSBridge() {
        String jsContent = null;
        if (h5Page == null || h5Page.getParams() == null) {
            return null;
        }
        Bundle startupParams = h5Page.getParams();
        JSONObject result;
        if (H5Utils.getBoolean(startupParams, "isTinyApp", false)
                || !TextUtils.isEmpty(
                H5Utils.getString(startupParams,
                        "MINI-PROGRAM-WEB-VIEW-TAG"))) {
            H5TinyAppProvider tinyAppProvider =
                    (H5TinyAppProvider)
                            H5Utils.getProvider(H5TinyAppProvider.class.getName());
            if (tinyAppProvider != null) {
                startupParams =
                        tinyAppProvider.handlerStartupParams(h5Page, startupParams);
            }
        }
        result = H5Utils.toJSONObject(startupParams);
        if (result != null && !result.isEmpty()) {
            Nebula.removeBridgeTimeParam(result);
            String token;
            if (h5Page.getBridgeToken() == null) {
                token = NebulaUtil.generateBridgeToken(h5Page);
                h5Page.setBridgeToken(token);
            } else {
                token = h5Page.getBridgeToken();
            }
            HashMap<String, String> jsParamMap = new HashMap<>();
            jsParamMap.put("startupParams", result.toJSONString());
            jsContent =
                    Nebula.loadJsBridge(jsParamMap, token, 0, h5Page.getWebViewId());
            H5Log.d(logTag, "begin set uc bridge " + jsContent);
        }
        return jsContent;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView apWebView, APWebResourceRequest webResourceRequest) {
        Uri requestUri = webResourceRequest.getUrl();
        final String requestMethod = webResourceRequest.getMethod();
        return interceptResource(apWebView, requestUri, requestMethod);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView apWebView, String url) {
        Uri requestUri = H5UrlHelper.parseUrl(url);
        return interceptResource(apWebView, requestUri, "GET");
    }

    /**
     * Returns the response from ResourcesLoadPoint, or null so the web view fetches from the
     * network. A URL that is still tracked in resourceRequests returns null at once, without
     * asking the extension point or counting it again.
     */
    private WebResourceResponse interceptResource(APWebView apWebView, Uri requestUri, final String requestMethod) {
        WebResourceResponse webResourceResponse = null;
        if (requestUri == null || resourceRequests.containsKey(requestUri.toString())) {
            return webResourceResponse;
        }
        // Only calls made off the main thread raise the thread priority. The flag is set before
        // the attempt, so a failure is logged and never retried.
        if (!priorityBoosted && Looper.getMainLooper() != Looper.myLooper()) {
            priorityBoosted = true;
            try {
                //Boost thread priority once for requests off the main thread
                android.os.Process.setThreadPriority(-20);
            } catch (Throwable throwable) {
                H5Log.e(logTag, "setThreadPriority", throwable);
            }
        }
        final String finalUrl = requestUri.toString();
        try {
            final String url = finalUrl;
            shouldInterceptSeen = true;

            H5Log.d(logTag, "shouldInterceptRequest " + url + " method " + requestMethod);
            // Exact string match with the page URL, so a redirected main document or one with a
            // changed query counts as a sub-resource.
            final boolean isMainDoc = TextUtils.equals(pageData.getPageUrl(), url);

            final ResourcesLoadContext context = new ResourcesLoadContext();
            context.uri = requestUri;
            context.originUrl = url;
            context.canUseFallback = true;
            // Async fallback is allowed only for THIRD_PARTY views. SYSTEM_BUILD_IN and RN_VIEW
            // get their own web types, and every other type is reported as third party.
            context.canAsyncFallback = apWebView.getType() == WebViewType.THIRD_PARTY;
            context.isMainDoc = isMainDoc;
            if (apWebView.getType() != WebViewType.THIRD_PARTY) {
                if (apWebView.getType() == WebViewType.SYSTEM_BUILD_IN) {
                    context.webType = ResourcesLoadContext.WEBTYPE_SYSTEM_BUILD_IN;
                } else if (apWebView.getType() == WebViewType.RN_VIEW) {
                    context.webType = ResourcesLoadContext.WEBTYPE_RN_VIEW;
                } else {
                    context.webType = ResourcesLoadContext.WEBTYPE_THIRD_PARTY;
                }
            } else {
                context.webType = ResourcesLoadContext.WEBTYPE_THIRD_PARTY;
            }
            final ResourcesLoadResponse finalResourcesLoadResponse =
                    ExtensionPoint.as(ResourcesLoadPoint.class)
                            .node(node)
                            .create().load(context);
            if (finalResourcesLoadResponse != null) {
                // Only the first non-null response after an allowed navigation sets isLocalFlag. A
                // null response does not use up isFirstResource.
                if (isFirstResource) {
                    isFirstResource = false;
                    isLocalFlag = finalResourcesLoadResponse.mIsLocal;
                }
                webResourceResponse = finalResourcesLoadResponse.webResourceResponse;
            }

            // An input exception on the main document forces the error page with status -1 after
            // 20 ms on the main thread, unless the config "h5_handleInputException" is "no".
            if (finalResourcesLoadResponse != null
                    && finalResourcesLoadResponse.hasInputException
                    && isMainDoc
                    && !"no".equalsIgnoreCase(
                    H5Environment.getConfigWithProcessCache(
                            "h5_handleInputException"))) {
                //force load error page
                final APWebView finalWebView = apWebView;
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        H5Log.d(logTag, "handle hasInputException");
                        loadErrorPage(finalWebView, url, -1);
                    }
                }, 20);
            }

            if (webResourceResponse != null) {
                if (Nebula.DEBUG) {
                    stampResponse(url, webResourceResponse);
                }
            }
            final boolean hasResponse = webResourceResponse != null;
            // Requests without a local response are tracked for the response and finish callbacks.
            // A new main document first clears what is left of the previous page, so old entries
            // cannot be counted against it.
            if (!hasResponse) {
                final ResourceInfo resource =
                        new ResourceInfo(System.currentTimeMillis(), requestMethod);
                if (url != null && isMainDoc) {
                    resourceRequests.clear();
                    resource.mIsMainDoc = true;
                }
                resource.mUrl = url;
                resourceRequests.put(url, resource);
            }

            // Logging and counting run on the shared single-thread executor so this call can
            // return quickly. Everything it needs is captured in final locals, and it checks
            // h5Page again because release() may have run in the meantime.
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (h5Page == null) {
                        H5Log.d(logTag, "page ==null not log");
                    } else {
                        // The resource package info is filled once, on the first sub-resource
                        // request while it is still empty, from the global package plus the
                        // content package status, and is then pushed to the debug provider and the
                        // global recorder.
                        if (!isMainDoc && TextUtils.isEmpty(pageData.getResPkgInfo())) {
                            String globalRes =
                                    H5GlobalPackage.getResPkgInfo(
                                            pageData.getAppId());
                            String contentRes = "";
                            if (finalResourcesLoadResponse != null) {
                                contentRes =
                                        finalResourcesLoadResponse.contentPackageStatus;
                            }
                            pageData.setResPkgInfo(globalRes + contentRes);
                            sendPkgInfo();
                            GlobalInfoRecorder.Utils.addInfo(
                                    "h5AppVersion", pageData.getAppVersion());
                            GlobalInfoRecorder.Utils.addInfo(
                                    "h5ResPkgInfo", pageData.getResPkgInfo());
                        }
                        // countRequest
                        countRequest(requestUri);

                        logRequestStart(pageData.getPageUrl(), url, requestMethod, isMainDoc);

                        H5DevDebugProvider debugProvider =
                                (H5DevDebugProvider)
                                        H5ProviderManagerImpl.getInstance()
                                                .getProviderUseCache(
                                                        H5DevDebugProvider.class.getName(),
                                                        true);
                        // Dev network start and finish events are sent only for locally served
                        // responses, which are flagged fromLocalPkg.
                        if (hasResponse) {
                            sendDevNetworkEvents(debugProvider, url, requestMethod);
                        }
                        if (fallbackUrls != null && fallbackUrls.contains(url)) {
                            H5LogUtil.logNebulaTech(H5LogData.seedId("h5_goto_fallback")
                                    .param1()
                                    .add(url, null)
                                    .param4()
                                    .add("goto_fallback", hasResponse ? "false" : "true"));
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            H5Log.e(logTag, throwable);
        }
        return webResourceResponse;
    }

    /**
     * Synchronized lazy creation of one shared pool: one core and one maximum thread, a queue of
     * 30 tasks, and a discard-oldest rejection policy. The 10-second keep-alive does not apply to
     * the single core thread.
     */
    private static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1,
                    10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(30),
                    new H5ThreadPoolFactory.H5SingleThreadFactory(
                            "H5_InterceptRequest_SingleThreadExecutor"),
                    new H5ThreadPoolFactory.DiscardOldestPolicy());
        }
        return executor;
    }

    /**
     * Locally served responses have no real network round trip, so a start event and a matching
     * finish event with status 200 are sent back to back under one request id.
     */
    private void sendDevNetworkEvents(H5DevDebugProvider debugProvider, String url,
            String requestMethod) {
        if (debugProvider != null && h5Page != null) {
            JSONObject startParam = new JSONObject();
            int reqId = H5BugmeIdGenerator.nextRequestId();
            startParam.put("reqId", reqId);
            startParam.put("reqUrl", url);
            startParam.put("method", requestMethod);
            startParam.put("fromLocalPkg", true);
            h5Page.sendEvent(H5Plugin.CommonEvents.H5_DEV_NETWORK_SRART, startParam);

            // send h5DevNetworkFinish
            JSONObject endParam = startParam.clone();
            endParam.put("reqId", reqId);
            endParam.put("statusCode", 200);
            h5Page.sendEvent(H5Plugin.CommonEvents.H5_DEV_NETWORK_FINISH, endParam);
        }
    }

    /**
     * Both URLs are shortened by getMaxLogStr before logging, and any exception while building the
     * log is caught so it cannot affect interception.
     */
    private void logRequestStart(String pageUrl, String url, String requestMethod,
            boolean isMainDoc) {
        try {
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_AL_NETWORK_START")
                    .param3()
                    .add("url", H5Utils.getMaxLogStr(pageUrl))
                    .add("targetUrl", H5Utils.getMaxLogStr(url))
                    .add("method", requestMethod)
                    .add("isMainDoc", isMainDoc)
                    .add("start", System.currentTimeMillis())
                    .param4()
                    .addUniteParam(pageData));
        } catch (Exception e) {
            H5Log.e(logTag, "reqStartLog catch exception ", e);
        }
    }

    /**
     * Debug builds only, and only with the "h5_stamper" switch on. The whole response stream is
     * read into memory; one copy goes to H5GetAllResponse and the other replaces the response
     * data, which is needed because reading used up the original stream.
     */
    private void stampResponse(String url, WebResourceResponse webResourceResponse) {
        H5GetAllResponse h5GetAllResponse =
                (H5GetAllResponse)
                        H5Utils.getProvider(H5GetAllResponse.class.getName());
        if (h5GetAllResponse != null) {
            boolean switchOn =
                    H5Utils.getConfigBoolean(H5Environment.getContext(), "h5_stamper");
            if (!switchOn) {
                H5Log.d(logTag, "h5GetAllResponse is null");
                return;
            }

            H5Log.debug(logTag, "h5GetAllResponse is not null");
            ByteArrayOutputStream bos = null;
            byte[] buffer = H5IOUtils.getBuf(1024);
            try {
                // copy from the webResourceResponse
                bos = new PoolingByteArrayOutputStream();
                int len;
                while ((len = webResourceResponse.getData().read(buffer)) >= 0) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();

                // copy the webResourceResponse inputStream
                InputStream realRespStream = new ByteArrayInputStream(bos.toByteArray());
                InputStream copyRespStream = new ByteArrayInputStream(bos.toByteArray());

                // setData to h5GetAllResponse
                H5Log.debug(logTag, "call h5GetAllResponse.setData");
                h5GetAllResponse.setData(url, realRespStream);

                // setData to webResourceResponse
                H5Log.debug(logTag, "response.setData(stream2)");
                webResourceResponse.setData(copyRespStream);
            } catch (Exception e) {
                H5Log.debug(logTag, "copyReportMark exception : "
                        + e);
            } finally {
                H5IOUtils.returnBuf(buffer);
                H5IOUtils.closeQuietly(bos);
            }
        }
    }

    /**
     * Counts each request by type based on the URL path. The *LoadNum counters grow only until
     * complete is set, and the *ReqNum counters always grow. reportReqStart pairs with
     * reportReqEnd in onResourceResponse.
     */
    private void countRequest(Uri requestUri) {
        if (availablePageData != null) {
            availablePageData.reportReqStart();
        }
        if (H5Utils.containNebulaAddcors(requestUri.toString())) {
            pageData.putBooleanExtra("containCORSRes", true);
        }
        String requestPath = requestUri.getPath();
        pageData.setRequestNum(pageData.getRequestNum() + 1);
        pageData.setFunctionHasCallback(1);
        boolean incomplete = pageData.getComplete() == 0;
        if (incomplete) {
            pageData.setRequestLoadNum(pageData.getRequestLoadNum() + 1);
        }
        if (H5Utils.isCss(requestPath)) {
            if (incomplete) {
                pageData.setCssLoadNum(pageData.getCssLoadNum() + 1);
            }
            pageData.setCssReqNum(pageData.getCssReqNum() + 1);
        } else if (H5Utils.isJavascript(requestPath)) {
            if (incomplete) {
                pageData.setJsLoadNum(pageData.getJsLoadNum() + 1);
            }
            pageData.setJsReqNum(pageData.getJsReqNum() + 1);
        } else if (H5Utils.isImage(requestPath)) {
            if (incomplete) {
                pageData.setImgLoadNum(pageData.getImgLoadNum() + 1);
            }
            pageData.setImgReqNum(pageData.getImgReqNum() + 1);
        } else {
            if (incomplete) {
                pageData.setOtherLoadNum(pageData.getOtherLoadNum() + 1);
            }
            pageData.setOtherReqNum(pageData.getOtherReqNum() + 1);
        }
    }

    @Override
    public void onTooManyRedirects(APWebView apWebView, Message message, Message message1) {
    }

    @Override
    public void onLoadResource(APWebView webView, String url) {
        H5Log.d(logTag, "onLoadResource " + url);
        if (h5Page != null
                && !TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (asyncSendEvent) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (h5Page != null) {
                            JSONObject urlObject = new JSONObject();
                            urlObject.put("url", url);
                            Bundle startBundle = h5Page.getParams();
                            if (startBundle != null) {
                                urlObject.put("appId", H5Utils.getString(startBundle, "appId"));
                                String startPso = H5Utils.getString(startBundle, "preSSOLogin");
                                String psBindingPage = H5Utils.getString(startBundle, "preSSOLoginBindingPage");
                                String psUrl = H5Utils.getString(startBundle, "preSSOLoginUrl");
                                urlObject.put("ps", startPso);
                                urlObject.put("psb", psBindingPage);
                                urlObject.put("psu", psUrl);
                            }
                            h5Page.sendEvent("h5PageLoadResource", urlObject);
                        }
                    }
                });
            } else {
                JSONObject urlObject = new JSONObject();
                urlObject.put("url", url);
                Bundle startBundle = h5Page.getParams();
                if (startBundle != null) {
                    urlObject.put("appId", H5Utils.getString(startBundle, "appId"));
                    String startPso = H5Utils.getString(startBundle, "preSSOLogin");
                    String psBindingPage = H5Utils.getString(startBundle, "preSSOLoginBindingPage");
                    String psUrl = H5Utils.getString(startBundle, "preSSOLoginUrl");
                    urlObject.put("ps", startPso);
                    urlObject.put("psb", psBindingPage);
                    urlObject.put("psu", psUrl);
                }
                h5Page.sendEvent("h5PageLoadResource", urlObject);
            }
        }
    }

    @Override
    public void onPageStarted(APWebView webView, final String url, Bitmap favicon) {
        pageStarted = true;
        H5Log.d(logTag, "onPageStarted " + url + " originalUrl " + webView.getOriginalUrl());

        if (urlVisitListener != null) {
            urlVisitListener.onVisitStart(url);
        }
        // When stripping the landing URL changes it, the landing is logged with no deeplink
        // target.
        String landingUrl = H5Utils.getStripLandingURL(url);
        if (!TextUtils.equals(url, landingUrl) && h5Page != null && h5Page.getParams() != null) {
            H5Utils.landingMonitor(
                    url,
                    null,
                    false,
                    null,
                    H5Utils.getString(h5Page.getParams(), "appId"),
                    H5Utils.getString(h5Page.getParams(), "publicId"),
                    H5Utils.getString(h5Page.getParams(), "bizScenario"));
        }
        webDriverHelper.onPageStarted(webView, url, favicon);
        Nebula.getH5BugMeManager().setWebViewDebugging(url, webView);
        if (H5Environment.getContext() != null) {
            // A new static token is made from the MD5 of the current time plus the user id. It is
            // shared through H5PageLoader and copied into page data further down.
            H5PageLoader.h5Token =
                    "H5"
                            + H5SecurityUtil.getMD5(
                            ""
                                    + (System.currentTimeMillis()
                                    + H5Utils.getUid(
                                    H5Environment.getContext())));
        }
        if (webView.getView() != null) {
            webView.getView().setVisibility(View.VISIBLE);
        }

        if (h5Page != null) {
            // The embed-view flags and page id are reset, because the previous page's embedded
            // views no longer apply.
            h5Page.setContainsEmbedView(false);
            h5Page.setContainsEmbedSurfaceView(false);
            // PageId
            h5Page.setPageId(Nebula.getPageId());
            // The debug console starts only for non-embedded views with the "h5_bug_me_show_icon"
            // config on and debug access for url. The cache is cleared only when the keep and
            // super-user switches are both on.
            if (h5Page.getContext() != null
                    && !isEmbedWebview
                    && H5DevConfig.getBooleanConfig("h5_bug_me_show_icon", false)
                    && Nebula.getH5BugMeManager().hasAccessToDebug(url)) {
                H5DebugConsolePool.getInstance().addOrGetConsole(h5Page).startup();
                boolean clearCache =
                        H5DevConfig.getBooleanConfig(
                                "h5_bug_me_debug_switch_keep", false);
                boolean isSuperUser =
                        H5DevConfig.getBooleanConfig("h5_bug_me_super_user", false);
                if (clearCache && isSuperUser) {
                    h5Page.getWebView().clearCache(true);
                }
            }

            emptyScreenWarned = false;
            emptyScreenReported = false;
            pageUpdated = false;
            if (availablePageData != null) {
                availablePageData.clear();
                availablePageData.setPageStartTime(System.currentTimeMillis());
            }
            // Compared with the page URL as it stands before pageData.onPageStarted runs below.
            if (!TextUtils.isEmpty(pageData.getNavUrl())
                    && pageData.getNavUrl().equals(pageData.getPageUrl())) {
                pageData.setNavUrl(null);
            }
            if (pageData.getStart() > 0) {
                pageData.setReferer(
                        "["
                                + pageData.getPageUrl()
                                + "{"
                                + pageData.getPageNetLoad()
                                + "}"
                                + "->("
                                + pageData.getStatusCode()
                                + ")"
                                + "]");
            }

            String beaconSrc = "";
            // A "fromType" start param makes the started event asynchronous, its absence makes it
            // synchronous, and embedded views are always synchronous. Without a context, the
            // default is asynchronous.
            boolean sendEventAsync = true;
            if (h5Page.getContext() != null) {
                if (!isEmbedWebview) {
                    beaconSrc = H5Utils.getString(h5Page.getParams(), "fromType");
                    sendEventAsync = !TextUtils.isEmpty(beaconSrc);
                } else {
                    sendEventAsync = false;
                }
            }

            // The posted task runs after the rest of this method, so PageStartedPoint and
            // h5PageStarted see page data that has already been cleared. Only the inline path
            // resets the page token.
            if (asyncSendEvent && sendEventAsync) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (h5Page != null) {
                            JSONObject urlObject = new JSONObject();
                            urlObject.put("url", url);

                            nxWebView.setPageStatus(PageStatus.LOADING);
                            NXLogger.d(logTag, "invoke point PageStartedPoint");
                            PageStartedPoint pageStartedPoint = ExtensionPoint.as(PageStartedPoint.class)
                                    .node(node)
                                    .create();
                            if (pageStartedPoint != null) {
                                pageStartedPoint.onStarted(url);
                            }
                            h5Page.sendEvent("h5PageStarted", urlObject);
                        }
                    }
                });
            } else {
                JSONObject urlObject = new JSONObject();
                urlObject.put("url", url);

                nxWebView.setPageStatus(PageStatus.LOADING);
                NXLogger.d(logTag, "invoke point PageStartedPoint");
                PageStartedPoint pageStartedPoint = ExtensionPoint.as(PageStartedPoint.class)
                        .node(node)
                        .create();
                if (pageStartedPoint != null) {
                    pageStartedPoint.onStarted(url);
                }
                h5Page.sendEvent("h5PageStarted", urlObject);
                if (pageData != null) {
                    pageData.resetPageToken();
                }
            }

            // Always sent inline, so its listeners run before the asynchronous h5PageStarted.
            JSONObject urlObject = new JSONObject();
            urlObject.put("url", url);
            h5Page.sendEvent("h5PageStartedSync", urlObject);

            // Clears page data before onPageStarted(url) and the new fields are set, so no
            // counters from the previous page leak into this one.
            scriptLoader.resetBridge();
            pageData.clear();
            int webViewIndex;
            if (webView instanceof H5WebView) {
                webViewIndex = ((H5WebView) webView).getWebViewIndex();
            } else {
                webViewIndex = 0;
            }
            pageData.setWebViewIndex(webViewIndex);
            pageData.onPageStarted(url);
            pageData.setFunctionHasCallback(0);

            // begin monitor
            H5MainLinkMonitor.triggerPageStartedLink(h5Page);

            // The click source time is the later of the last touch and the last tracked click.
            if (Nebula.getH5LogHandler() != null) {
                pageData.setSrcClick(
                        Math.max(
                                H5Flag.lastTouchTime,
                                H5Logger.getTrackLastClickTime()));
            }

            if (h5Page.getContext() != null) {
                if (!isEmbedWebview) {
                    // The "fromType" param is consumed, so the next in-page navigation on the same
                    // page is classified as "hrefChange". That classification also stamps the
                    // create time.
                    if (!TextUtils.isEmpty(beaconSrc)) {
                        pageData.setFromType(beaconSrc);
                        h5Page.getParams().remove("fromType");
                    } else {
                        pageData.setFromType("hrefChange");
                        long now = System.currentTimeMillis();
                        pageData.setCreate(now, -1);
                        pageData.setCreate(now, 6);
                    }
                } else {
                    pageData.setFromType("subView");
                }
            }

            //H5SessionHandler
            if (Nebula.getH5LogHandler() != null) {
                pageData.setToken(H5Logger.getToken());
            }
            pageData.setH5Token(H5PageLoader.h5Token);
            pageData.setH5SessionToken(H5PageLoader.h5SessionToken);
            GlobalInfoRecorder.Utils.addInfo("pageUrl", url);
            GlobalInfoRecorder.Utils.addInfo(
                    "h5PageStartTime", String.valueOf(System.currentTimeMillis()));
            APWebBackForwardList history = webView.copyBackForwardList();
            if (history != null) {
                GlobalInfoRecorder.Utils.addInfo(
                        "h5HistorySize", String.valueOf(history.getSize()));
            }
            // The queue is logged before the current URL is added, so "h5History" lists up to five
            // earlier visits.
            if (visitHistory.size() > 0) {
                H5Log.d(logTag, "sVisitHistoryQueue: " + visitHistory);
                GlobalInfoRecorder.Utils.addInfo("h5History", visitHistory.toString());
            }
            visitHistory.add(url);

            H5Trace.event("H5WebViewClient.onPageStarted", bugmeViewId, "url", url);
            warningTipHelper.initDataExceededConfig(h5Page);
        }
    }

    @Override
    public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
        if (!TextUtils.equals(url, "about:blank")) {
            webDriverHelper.doUpdateVisitedHistory(webView, url, isReload);
        }
        H5Log.d(logTag, "doUpdateVisitedHistory " + url + " isReload " + isReload);
        pageUpdated = true;
        visitedUrl = url;
    }

    /**
     * Returns null when the title is part of the URL or looks like an .html or .htm file name.
     * Example: URL ".../index.html" with title "index.html" gives null, while title "Shop" is
     * kept.
     */
    private String getTitleForUrl(APWebView apWebView, String pageUrl) {
        String title = apWebView.getTitle();
        if (pageUrl != null && title != null) {
            boolean titlePartOfUrl =
                    pageUrl.contains(title) || (title.contains(".html") || title.contains(".htm"));
            if (!titlePartOfUrl) {
                H5Log.d(logTag, "!titlePartOfUrl");
            } else {
                title = null;
            }
        }
        return title;
    }

    @Override
    public void onPageFinished(final APWebView webView, final String url, long pageSize) {
        H5Log.d(logTag, "onPageFinished " + url + " pageSize " + pageSize);
        if (!TextUtils.equals(url, "about:blank")) {
            webDriverHelper.onPageFinished(webView, url);
        }
        if (h5Page != null && webView != null) {
            // The available-page finish time is recorded only for the exact main page URL.
            if (url != null && url.equals(pageData.getPageUrl()) && availablePageData != null) {
                availablePageData.reportDidFinishedLoadDate(System.currentTimeMillis());
            }
            // Covers pages where the pre-draw listener never saw the content height change.
            if (h5Page != null && pageData.getAppear() == 0) {
                pageData.setAppear(System.currentTimeMillis() - pageData.getStart());
                H5Log.debug(logTag, "page appear " + pageData.getAppear());
            }
            if (h5Page != null && pageData.getAppearFromNative() == 0) {
                if (nativeAppearPending) {
                    pageData.setAppearFromNative(
                            System.currentTimeMillis() - H5PageData.walletServiceStart);
                    nativeAppearPending = false;
                } else {
                    pageData.setAppearFromNative(System.currentTimeMillis() - pageData.getStart());
                }
                H5Log.debug(logTag,
                        "page appear native " + pageData.getAppearFromNative());
            }
            final JSONObject param = new JSONObject();
            param.put("url", url);
            String title = getTitleForUrl(webView, url);
            param.put("title", title);
            int historySize = 0;
            int pageIndex = 0;
            String originalUrl = webView.getOriginalUrl();
            APWebBackForwardList backForwardList = webView.copyBackForwardList();
            if (backForwardList != null) {
                historySize = backForwardList.getSize();
                pageIndex = backForwardList.getCurrentIndex();
                boolean urlAsOriginal = TextUtils.equals(originalUrl, url);
                // Example: lastPageIndex starts at MIN_VALUE and the first finish at index 0 marks
                // an update and stores 0. A reload at index 0 whose current item URL equals url
                // also counts as an update, while a finish at an unchanged index for a different
                // URL does not.
                if (pageIndex >= 0 && lastPageIndex != pageIndex) {
                    pageUpdated = true;
                }
                if (!pageUpdated
                        && lastPageIndex == pageIndex
                        && backForwardList.getCurrentItem().getUrl().equals(url)) {
                    pageUpdated = true;
                }
                H5Log.debug(logTag,
                        "pageIndex "
                                + pageIndex
                                + " lastPageIndex "
                                + lastPageIndex
                                + " urlAsOriginal "
                                + urlAsOriginal
                                + " pageUpdated "
                                + pageUpdated);
                if (pageUpdated) {
                    lastPageIndex = pageIndex;
                }
                pageData.setPageIndex(pageIndex);
                param.put("pageIndex", pageIndex);
            }
            param.put("historySize", historySize);
            H5Log.debug(logTag, "historySize " + historySize);
            param.put("pageUpdated", pageUpdated);

            //local res
            pageData.setIsLocal(isLocalFlag);

            // Set only once per page. From then on, the *Load counters in countRequest and
            // onResourceFinishLoad stop growing.
            if (pageData.getComplete() == 0) {
                pageData.setComplete(System.currentTimeMillis() - pageData.getStart());
            }

            // Debug builds store load data and device information for tests, and inject it into
            // non-Android web views.
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams(
                        "pageLoad|pageComplete", pageData.getComplete());
                TestDataUtils.storeJSParams("pageLoad|url", url);
                String productVersion = "";
                H5EnvProvider envProvider =
                        (H5EnvProvider)
                                Nebula.getProviderManager()
                                        .getProvider(H5EnvProvider.class.getName());
                if (envProvider != null) {
                    productVersion = envProvider.getProductVersion();
                }
                JSONObject phoneJson = new JSONObject();
                phoneJson.put("alipayVersion", productVersion);
                phoneJson.put("brand", Build.BRAND);
                phoneJson.put("fingerprint", Build.FINGERPRINT);
                phoneJson.put("manufacturer", Build.MANUFACTURER);
                phoneJson.put("model", Build.MODEL);
                phoneJson.put("network", H5NetworkUtil.getInstance().getNetworkString());
                phoneJson.put("sdkInt", Build.VERSION.SDK_INT);
                TestDataUtils.storeJSParams("phone", phoneJson);

                if (!(webView instanceof AndroidWebView)) {
                    TestDataUtils.injectJSParams(webView);
                }
            }

            // Uses the reported page size only when no resource sizes were added up.
            if (pageData.getPageSize() == 0) {
                pageData.setPageSize(pageSize);
            }

            pageData.setHtmlLoadSize(pageSize);
            H5Log.debug(logTag,
                    "onPageFinished "
                            + url
                            + " originalUrl "
                            + originalUrl
                            + " pageSize "
                            + pageSize
                            + " pageIndex "
                            + pageIndex);
            H5Log.debug(
                    logTag,
                    "start="
                            + pageData.getStart()
                            + "^appear="
                            + pageData.getAppear()
                            + "^complete="
                            + pageData.getComplete()
                            + "^pageSize="
                            + pageData.getPageSize()
                            + "^create="
                            + pageData.getCreate()
                            + "^appear="
                            + pageData.getAppear()
                            + "^firstByte="
                            + pageData.getFirstByte()
                            + "^jsSize="
                            + pageData.getJsSize()
                            + "^cssSize="
                            + pageData.getCssSize()
                            + "^imgSize="
                            + pageData.getImgSize()
                            + "^htmlSize="
                            + pageData.getHtmlSize()
                            + "^otherSize="
                            + pageData.getOtherSize()
                            + "^requestNum="
                            + pageData.getRequestNum()
                            + "^num404="
                            + pageData.getNum404()
                            + "^num400="
                            + pageData.getNum400()
                            + "^num500="
                            + pageData.getNum500()
                            + "^num1000="
                            + pageData.getNum1000()
                            + "^sizeLimit60="
                            + pageData.getSizeLimit60());
            H5Trace.event("H5WebViewClient.onPageFinished", bugmeViewId, "url", url);

            //extension point
            final PageFinishedContext pageFinishedContext = new PageFinishedContext();
            pageFinishedContext.url = url;
            pageFinishedContext.title = title;
            pageFinishedContext.historySize = historySize;
            pageFinishedContext.pageIndex = pageIndex;
            pageFinishedContext.pageUpdated = pageUpdated;

            pageFinishedContext.backBehavior = nxWebView.getBackBehaviorState();

            // Returning false removes the idle handler after it runs once, the next time the
            // current thread's queue goes idle.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    H5Log.d(logTag, "h5netsupervisor exec onPageFinished");
                    H5NetworkSuScheduler.getInstance().exec();
                    return false;
                }
            });

//Async post task
            if (asyncSendEvent) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (h5Page != null) {
                            nxWebView.setPageStatus(PageStatus.FINISHED);
                            ExtensionPoint.as(PageFinishedPoint.class)
                                    .node(node)
                                    .create().onPageFinish(pageFinishedContext);
                            h5Page.sendEvent("h5PageFinished", param);
                        }
                    }
                });
            } else {
                nxWebView.setPageStatus(PageStatus.FINISHED);
                ExtensionPoint.as(PageFinishedPoint.class)
                        .node(node)
                        .create().onPageFinish(pageFinishedContext);
                h5Page.sendEvent("h5PageFinished", param);
            }
            h5Page.sendEvent("h5PageFinishedSync", param);

            // Page scripts are loaded after the finish events are queued. scriptLoader must still
            // be set, because release() nulls it.
            scriptLoader.loadScript();
            H5MainLinkMonitor.triggerPageFinishLink(h5Page);

            if (H5Utils.isDebuggable(H5Utils.getContext())) {
                reportPageFinishedPerf(url, pageSize);
            }
        }
    }

    private void reportPageFinishedPerf(String url, long pageSize) {
        if (h5Page != null) {
            JSONObject perfParam = new JSONObject();
            perfParam.put("url", url);
            perfParam.put("size", pageSize);
            h5Page.sendEvent("h5Performance.onPageFinished", perfParam);
        }
    }

    private void reportResourceFinishPerf(String url, long pageSize) {
        if (h5Page != null) {
            JSONObject perfParam = new JSONObject();
            perfParam.put("url", url);
            perfParam.put("size", pageSize);
            h5Page.sendEvent("h5Performance.onResourceFinishLoad", perfParam);
        }
    }

    public void release() {
        // A page that started but never reached shouldInterceptRequest has its thread stacks
        // dumped on the IO executor for diagnosis.
        if (pageStarted && !shouldInterceptSeen) {
            H5Log.d(logTag,
                    "hasOnPageStarted but no hasShouldInterceptRequest! Dump Thread Infos!");
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    List<String> stacks =
                            H5PerformanceUtils.getAllThreadsTraces();
                    if (stacks != null) {
                        H5Log.d(logTag, "All Threads Traces: ###" + stacks.size());
                        for (String stack : stacks) {
                            H5Log.d(logTag, stack);
                        }
                    }
                }
            });
        }
        // After these are nulled, callbacks that check h5Page do nothing. pageData,
        // availablePageData and the shared static state are kept.
        scriptLoader = null;
        h5Page = null;
        node = null;
        nxWebView = null;

        H5Log.d(logTag, "h5netsupervisor exec onRelease");
        H5NetworkSuScheduler.getInstance().exec();
    }

    /**
     * A LinkedList whose add appends and then removes the oldest element when the size passes
     * maxSize. Example: after five URLs, adding a sixth drops the first one.
     */
    private static final class RecentUrlQueue<E> extends LinkedList<E> {
        private int maxSize = 5;

        RecentUrlQueue() {
            maxSize = 5;
        }

        @Override
        public boolean add(E object) {
            boolean result = super.add(object);
            // Remove the oldest url (first one)
            if (size() > maxSize) {
                removeFirst();
            }
            return result;
        }
    }
}
