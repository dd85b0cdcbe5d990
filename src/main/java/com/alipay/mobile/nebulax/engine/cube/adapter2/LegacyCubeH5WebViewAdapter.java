/*
 * Presents a page held in an NXView through the NXH5WebViewAdapter interface while doing almost no
 * web view work itself. The constructor stamps the page's data with its URL and a fresh token.
 * setContext, setNxBridge and setWebViewClientAdapter then supply the collaborators that later
 * calls read, so they are needed before the user agent string, loadUrl(String) or getWebViewClient
 * are used. getUrl, getH5Page and getView read the stored page and view, loadUrl(String) forwards
 * its text as a script over the bridge, and getSettings returns a settings object that keeps
 * nothing. The remaining methods do nothing and return false, zero, null or an empty array.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.cube.util.UserAgentBuilder;

import java.util.Map;
import java.util.UUID;

/**
 * Declared final with final methods, so subclassing cannot change its behavior, and all of its
 * state sits in the five fields below.
 */
public final class LegacyCubeH5WebViewAdapter implements NXH5WebViewAdapter {

    /**
     * The page given to the constructor and never replaced; getUrl and getH5Page both read it.
     */
    private H5Page h5Page;

    /**
     * Source of the view returned by getView and of the start params used to build the user agent
     * string.
     */
    private NXView nxView;

    /**
     * Null until setContext is called, and read only when the settings object builds the user
     * agent string.
     */
    private Context context;

    /**
     * Null until setNxBridge is called. loadUrl(String) dereferences it without a check once the
     * script is non-empty, so the setter must run first.
     */
    private NXBridge nxBridge;

    /**
     * Returned as-is by getWebViewClient, which therefore yields null until
     * setWebViewClientAdapter is called.
     */
    private LegacyCubeH5WebViewClientAdapter webViewClientAdapter;

    /**
     * h5Page must be non-null because getPageData is called on it directly, with no check.
     */
    public LegacyCubeH5WebViewAdapter(NXView view, H5Page h5Page) {
        this.nxView = view;
        this.h5Page = h5Page;
        // When the page has no page data, the URL and token below are skipped and construction
        // still completes.
        H5PageData h5PageData = h5Page.getPageData();
        if (h5PageData != null) {
            Bundle params = h5Page.getParams();
            // Copies the "url" entry of the page's params into its page data, so the page data
            // carries the URL the page was opened with.
            h5PageData.setPageUrl(H5Utils.getString(params, "url"));
            // A new random UUID is drawn for each adapter. Two adapters built for the same page
            // therefore give it different tokens, and the later one overwrites the earlier.
            h5PageData.setPageToken(UUID.randomUUID().toString());
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setNxBridge(NXBridge nxBridge) {
        this.nxBridge = nxBridge;
    }

    public final void setWebViewClientAdapter(LegacyCubeH5WebViewClientAdapter webViewClientAdapter) {
        this.webViewClientAdapter = webViewClientAdapter;
    }

    /**
     * Fixed at 0, whatever number of adapters exist.
     */
    @Override public final int getWebViewIndex() {
        return 0;
    }

    @Override public final void init(boolean b) {

    }

    @Override public final void setTextSize(int i) {

    }

    @Override public final APWebSettings.TextSize getTextSize(int i) {
        return null;
    }

    @Override public final void execJavaScript4EmbedView(String s, IH5EmbedViewJSCallback ih5EmbedViewJSCallback) {

    }

    @Override public final void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener) {

    }

    @Override public final void addJavascriptInterface(Object o, String s) {

    }

    @Override public final void setWebContentsDebuggingEnabled(boolean b) {

    }

    @Override public final void flingScroll(int i, int i2) {

    }

    @Override public final boolean zoomIn() {
        return false;
    }

    @Override public final boolean zoomOut() {
        return false;
    }

    @Override public final void setHorizontalScrollbarOverlay(boolean b) {

    }

    @Override public final void setVerticalScrollbarOverlay(boolean b) {

    }

    @Override public final boolean overlayHorizontalScrollbar() {
        return false;
    }

    @Override public final boolean overlayVerticalScrollbar() {
        return false;
    }

    @Override public final SslCertificate getCertificate() {
        return null;
    }

    @Override public final void savePassword(String s, String s2, String s3) {

    }

    @Override public final void setHttpAuthUsernamePassword(String s, String s2, String s3, String s4) {

    }

    /**
     * Returns an empty array rather than null, so callers can read its length without a null
     * check.
     */
    @Override public final String[] getHttpAuthUsernamePassword(String s, String s2) {
        return new String[0];
    }

    /**
     * Releases nothing. The page, view, context and bridge stay referenced for as long as the
     * adapter itself is.
     */
    @Override public final void destroy() {

    }

    @Override public final void setNetworkAvailable(boolean b) {

    }

    /**
     * Nothing is written into the bundle, and null stands in for the history list.
     */
    @Override public final APWebBackForwardList saveState(Bundle bundle) {
        return null;
    }

    @Override public final APWebBackForwardList restoreState(Bundle bundle) {
        return null;
    }

    /**
     * Unlike the one-argument loadUrl, this overload ignores both the URL and the headers, so
     * nothing is sent over the bridge.
     */
    @Override public final void loadUrl(String s, Map<String, String> map) {

    }

    @Override public final void postUrl(String s, byte[] bytes) {

    }

    @Override public final void loadData(String s, String s2, String s3) {

    }

    @Override public final void loadDataWithBaseURL(String s, String s2, String s3, String s4, String s5) {

    }

    /**
     * Does nothing and never invokes the callback. The only path that runs script is
     * loadUrl(String), and that path cannot report a result.
     */
    @Override public final void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

    }

    @Override public final void stopLoading() {

    }

    @Override public final void reload() {

    }

    /**
     * No history is tracked, so the back and forward checks report false and the navigation calls
     * beside them do nothing.
     */
    @Override public final boolean canGoBack() {
        return false;
    }

    @Override public final void goBack() {

    }

    @Override public final boolean canGoForward() {
        return false;
    }

    @Override public final void goForward() {

    }

    @Override public final boolean canGoBackOrForward(int i) {
        return false;
    }

    @Override public final void goBackOrForward(int i) {

    }

    @Override public final boolean pageUp(boolean b) {
        return false;
    }

    @Override public final boolean pageDown(boolean b) {
        return false;
    }

    @Override public final void setInitialScale(int i) {

    }

    @Override public final void invokeZoomPicker() {

    }

    @Override public final String getUrl() {
        // Delegates to the stored page, so the answer is the page's own URL and no loadUrl call
        // here changes it. It is null only when no page is held.
        return (null != this.getH5Page()) ? this.getH5Page().getUrl() : null;
    }

    @Override public final String getOriginalUrl() {
        return null;
    }

    @Override public final String getTitle() {
        return null;
    }

    @Override public final Bitmap getFavicon() {
        return null;
    }

    /**
     * Progress, content height and content width all read as 0, so callers that divide by them
     * must handle zero.
     */
    @Override public final int getProgress() {
        return 0;
    }

    @Override public final int getContentHeight() {
        return 0;
    }

    @Override public final int getContentWidth() {
        return 0;
    }

    @Override public final void onPause() {

    }

    @Override public final void onResume() {

    }

    @Override public final boolean isPaused() {
        return false;
    }

    @Override public final void freeMemory() {

    }

    @Override public final void clearCache(boolean b) {

    }

    @Override public final void clearFormData() {

    }

    @Override public final void clearHistory() {

    }

    @Override public final void clearSslPreferences() {

    }

    /**
     * As with saveState, no history is kept, so this returns null rather than an empty list.
     */
    @Override public final APWebBackForwardList copyBackForwardList() {
        return null;
    }

    @Override public final void setDownloadListener(APDownloadListener apDownloadListener) {

    }

    /**
     * The client passed here is dropped. getWebViewClient returns the adapter from
     * setWebViewClientAdapter instead.
     */
    @Override public final void setWebViewClient(APWebViewClient apWebViewClient) {

    }

    /**
     * Dropped as well, and getWebChromeClient returns null.
     */
    @Override public final void setWebChromeClient(APWebChromeClient apWebChromeClient) {

    }

    @Override public final void removeJavascriptInterface(String s) {

    }

    @Override public final void onRelease() {

    }

    /**
     * Builds a new anonymous settings object on every call. Values written through one returned
     * object are lost and never seen by the next call.
     */
    @Override public final APWebSettings getSettings() {
        // Each setter below discards its argument and each getter returns a fixed false, 0 or
        // null. The user agent string is the one computed value.
        return new APWebSettings() {

            /**
             * 是否支持手势缩放
             */
            @Override public void setSupportZoom(boolean b) {

            }

            @Override public boolean supportZoom() {
                return false;
            }

            /**
             * 用来控制是否要用户手动点击才播放媒体
             */
            @Override public boolean getMediaPlaybackRequiresUserGesture() {
                // Fixed at false no matter what the setter below is given.
                return false;
            }

            /**
             * 用来控制是否要用户手动点击才播放媒体
             */
            @Override public void setMediaPlaybackRequiresUserGesture(boolean require) {

            }

            /**
             * 是否显示内置缩放工具
             */
            @Override public boolean getBuiltInZoomControls() {
                return false;
            }

            /**
             * 是否显示内置缩放工具
             */
            @Override public void setBuiltInZoomControls(boolean b) {

            }

            /**
             * 是否显示缩放工具栏
             */
            @Override public boolean getDisplayZoomControls() {
                return false;
            }

            /**
             * 是否显示缩放工具栏
             */
            @Override public void setDisplayZoomControls(boolean b) {

            }

            /**
             * 设置是否能在WebView中使用file:///协议的参数
             */
            @Override public boolean getAllowFileAccess() {
                return false;
            }

            /**
             * 设置是否能在WebView中使用file:///协议的参数
             */
            @Override public void setAllowFileAccess(boolean allow) {

            }

            @Override public boolean getAllowContentAccess() {
                return false;
            }

            /**
             * 设置是否能在WebView中访问content
             */
            @Override public void setAllowContentAccess(boolean allow) {

            }

            /**
             * 是否支持一次加载一个大网页时，按页面加载
             */
            @Override public boolean getLoadWithOverviewMode() {
                return false;
            }

            /**
             * 是否支持一次加载一个大网页时，按页面加载
             */
            @Override public void setLoadWithOverviewMode(boolean overview) {

            }

            /**
             * 是否保存表单数据
             */
            @Override public boolean getSaveFormData() {
                return false;
            }

            /**
             * 是否保存表单数据
             */
            @Override public void setSaveFormData(boolean save) {

            }

            /**
             * 是否保存密码
             */
            @Override public boolean getSavePassword() {
                return false;
            }

            /**
             * 是否保存密码
             */
            @Override public void setSavePassword(boolean save) {

            }

            /**
             * 缩放比例
             */
            @Override public int getTextZoom() {
                // Reads as 0 even after setTextZoom, since that setter keeps nothing.
                return 0;
            }

            /**
             * 设置缩放比例
             */
            @Override public void setTextZoom(int textZoom) {

            }

            /**
             * 文本尺寸
             */
            @Override public TextSize getTextSize() {
                // Null here, so callers switching on the returned size must handle a missing
                // value.
                return null;
            }

            /**
             * 设置文本尺寸
             */
            @Override public void setTextSize(TextSize textSize) {

            }

            @Override public ZoomDensity getDefaultZoom() {
                return null;
            }

            /**
             * 应用是否支持手动viewport大小的控制
             */
            @Override public boolean getUseWideViewPort() {
                return false;
            }

            /**
             * 应用是否支持手动viewport大小的控制
             */
            @Override public void setUseWideViewPort(boolean use) {

            }

            /**
             * 是否支持多窗口
             */
            @Override public void setSupportMultipleWindows(boolean support) {

            }

            /**
             * 是否支持多窗口
             */
            @Override public boolean supportMultipleWindows() {
                return false;
            }

            /**
             * 布局排版算法
             */
            @Override public LayoutAlgorithm getLayoutAlgorithm() {
                return null;
            }

            /**
             * 布局排版算法
             */
            @Override public void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {

            }

            /**
             * 标准字体
             */
            @Override public String getStandardFontFamily() {
                return null;
            }

            /**
             * 标准字体
             */
            @Override public void setStandardFontFamily(String font) {

            }

            /**
             * 固定字体
             */
            @Override public String getFixedFontFamily() {
                return null;
            }

            /**
             * 固定字体
             */
            @Override public void setFixedFontFamily(String font) {

            }

            /**
             * 无衬线字体
             */
            @Override public String getSansSerifFontFamily() {
                return null;
            }

            /**
             * 无衬线字体
             */
            @Override public void setSansSerifFontFamily(String font) {

            }

            /**
             * 衬线字体
             */
            @Override public String getSerifFontFamily() {
                return null;
            }

            /**
             * 衬线字体
             */
            @Override public void setSerifFontFamily(String font) {

            }

            /**
             * 曲线字体
             */
            @Override public String getCursiveFontFamily() {
                return null;
            }

            /**
             * 曲线字体
             */
            @Override public void setCursiveFontFamily(String font) {

            }

            /**
             * 幻想字体
             */
            @Override public String getFantasyFontFamily() {
                return null;
            }

            /**
             * 幻想字体
             */
            @Override public void setFantasyFontFamily(String font) {

            }

            /**
             * 最小字号
             */
            @Override public int getMinimumFontSize() {
                return 0;
            }

            /**
             * 最小字号
             */
            @Override public void setMinimumFontSize(int size) {

            }

            /**
             * 最小逻辑字号
             */
            @Override public int getMinimumLogicalFontSize() {
                return 0;
            }

            /**
             * 最小逻辑字号
             */
            @Override public void setMinimumLogicalFontSize(int size) {

            }

            /**
             * 默认字号
             */
            @Override public int getDefaultFontSize() {
                return 0;
            }

            /**
             * 默认字号
             */
            @Override public void setDefaultFontSize(int size) {

            }

            /**
             * 默认固定字号
             */
            @Override public int getDefaultFixedFontSize() {
                return 0;
            }

            /**
             * 默认固定字号
             */
            @Override public void setDefaultFixedFontSize(int size) {

            }

            /**
             * 是否自动加载图片
             */
            @Override public boolean getLoadsImagesAutomatically() {
                return false;
            }

            /**
             * 是否自动加载图片
             */
            @Override public void setLoadsImagesAutomatically(boolean flag) {

            }

            /**
             * 是否阻塞网络图片
             */
            @Override public boolean getBlockNetworkImage() {
                return false;
            }

            /**
             * 是否阻塞网络图片
             */
            @Override public void setBlockNetworkImage(boolean flag) {

            }

            /**
             * 支持JavaScript
             */
            @Override public boolean getJavaScriptEnabled() {
                return false;
            }

            /**
             * 支持JavaScript
             */
            @Override public void setJavaScriptEnabled(boolean flag) {

            }

            @Override public void setGeolocationDatabasePath(String path) {

            }

            /**
             * 设置AppCache是否可用
             */
            @Override public void setAppCacheEnabled(boolean flag) {

            }

            /**
             * 设置AppCache的位置
             */
            @Override public void setAppCachePath(String appCachePath) {

            }

            /**
             * 是否允许数据库
             */
            @Override public boolean getDatabaseEnabled() {
                return false;
            }

            /**
             * 是否允许数据库
             */
            @Override public void setDatabaseEnabled(boolean flag) {

            }

            /**
             * 支持DOM缓存
             */
            @Override public boolean getDomStorageEnabled() {
                return false;
            }

            /**
             * 支持DOM缓存
             */
            @Override public void setDomStorageEnabled(boolean flag) {

            }

            /**
             * 数据库存储路径
             */
            @Override public String getDatabasePath() {
                return null;
            }

            /**
             * 数据库存储路径
             */
            @Override public void setDatabasePath(String databasePath) {

            }

            @Override public void setGeolocationEnabled(boolean flag) {

            }

            @Override public boolean getAllowUniversalAccessFromFileURLs() {
                return false;
            }

            @Override public void setAllowUniversalAccessFromFileURLs(boolean flag) {

            }

            @Override public boolean getAllowFileAccessFromFileURLs() {
                return false;
            }

            @Override public void setAllowFileAccessFromFileURLs(boolean flag) {

            }

            @Override public PluginState getPluginState() {
                return null;
            }

            @Override public void setPluginState(PluginState state) {

            }

            @Override public boolean getJavaScriptCanOpenWindowsAutomatically() {
                return false;
            }

            @Override public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {

            }

            @Override public String getDefaultTextEncodingName() {
                return null;
            }

            @Override public void setDefaultTextEncodingName(String encoding) {

            }

            // 由启动参数生成UserAgent
            @Override public String getUserAgentString() {
                // Recomputed on each call from the context given to setContext and the start
                // params of nxView, with false as the final argument. setUserAgentString below has
                // no effect on it, and nxView is read here without a null check.
                return UserAgentBuilder.buildUserAgent(context, nxView.getStartParams(), false);
            }

            @Override public void setUserAgentString(String ua) {

            }

            @Override public String getDefaultUserAgent(Context context) {
                // Ignores the context it is given and returns null, so getUserAgentString is the
                // only source of a user agent value.
                return null;
            }

            @Override public void setNeedInitialFocus(boolean flag) {

            }

            @Override public int getCacheMode() {
                // Reports cache mode 0 whatever setCacheMode was given.
                return 0;
            }

            @Override public void setCacheMode(int mode) {

            }

            @Override public void setEnableFastScroller(boolean b) {

            }

            @Override public void setPageCacheCapacity(int i) {

            }
        };
    }

    @Override public final APHitTestResult getHitTestResult() {
        return null;
    }

    @Override public final Picture capturePicture() {
        return null;
    }

    @Override public final void setAPWebViewListener(APWebViewListener apWebViewListener) {

    }

    @Override public final View getView() {
        // Null-checked, unlike the user agent path, so this returns null when no view was
        // supplied.
        return nxView != null ? nxView.getView() : null;
    }

    @Override public final WebViewType getType() {
        // Type and version are both null, so callers cannot tell the engine kind from this
        // adapter.
        return null;
    }

    @Override public final String getVersion() {
        return null;
    }

    @Override public final H5Plugin getH5NumInputKeyboard() {
        return null;
    }

    @Override public final H5Plugin getH5NativeInput() {
        return null;
    }

    @Override public final void setScale(float v) {

    }

    @Override public final float getScale() {
        // Reads as 0, and setScale above keeps nothing.
        return 0;
    }

    @Override public final void setVerticalScrollBarEnabled(boolean b) {

    }

    @Override public final void setHorizontalScrollBarEnabled(boolean b) {

    }

    @Override public final void setOnScrollChangedCallback(H5ScrollChangedCallback h5ScrollChangedCallback) {

    }

    @Override public final int getScrollY() {
        // Scroll position is fixed at 0, and setOnScrollChangedCallback never stores its callback,
        // so no scroll change is ever reported.
        return 0;
    }

    @Override public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override public final boolean getCurrentPageSnapshot(Rect rect, Rect rect2, Bitmap bitmap, boolean b, int i) {
        return false;
    }

    @Override public final H5Page getH5Page() {
        // The same object passed to the constructor.
        return h5Page;
    }

    @Override public final APWebView getInternalContentView() {
        // No APWebView lies behind this adapter, so this is null.
        return null;
    }

    @Override public final NXH5WebViewClientAdapter getWebViewClient() {
        // Typed as the interface, but it holds only what setWebViewClientAdapter stored, or null
        // before that call.
        return webViewClientAdapter;
    }

    @Override public final APWebChromeClient getWebChromeClient() {
        return null;
    }

    /**
     * Treats its argument as script text, not as a URL to navigate to, and sends the string to the
     * view unchanged. For example, loadUrl("alert(1)") sends {"script":"alert(1)"} with the
     * "evaluateScriptInPageContext" action.
     */
    @Override public final void loadUrl(String s) {
        // Logs before the empty check, so even null or empty input leaves a debug line.
        NXLogger.d("NebulaXEngine.LegacyCubeH5WebViewAdapter", "cube evaluate script in pageContext  = " + s);
        // Both null and "" stop here, and nothing is sent over the bridge.
        if (TextUtils.isEmpty(s)) {
            NXLogger.d("NebulaXEngine.LegacyCubeH5WebViewAdapter", "cube evaluate script in pageContext  is  empty ,return  ");
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("script", s);
            // The third argument is null, so no reply is awaited and the script's result never
            // reaches the caller.
            nxBridge.sendToView("evaluateScriptInPageContext", param, null);
        } catch (JSONException e) {
            NXLogger.e("NebulaXEngine.LegacyCubeH5WebViewAdapter", "cube evaluate script exception ", e);
        }
    }
}
