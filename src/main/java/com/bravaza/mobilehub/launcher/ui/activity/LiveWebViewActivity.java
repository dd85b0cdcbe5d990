/*
 * Hosts a live-stream page in a bridged WebView (mOriginWebView) that can move into a system
 * floating window while the user opens a product screen, plus a second WebView (mNewWebView) with
 * its own simpler client. The page drives the flow through the floating processor's JS handlers.
 * clickProduct parses a router link, moves the WebView into the floating window and starts
 * TransferActivity. changeToNormal moves the WebView back into the layout, closeWindow destroys
 * it, and getBaseInfo pushes client info to the page through floatingHandler. onCreate reuses a
 * floating WebView showing the same URL instead of loading it again. Lifecycle flags decide how
 * revertToNormal restores the page, and onDestroy keeps the WebView alive while the floating
 * window is showing.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.video.live.config.PLVConfigManager;
import com.bravaza.mobilehub.video.live.core.PLVBridgeWebClient;
import com.bravaza.mobilehub.video.live.core.PLVOrientationDetector;
import com.bravaza.mobilehub.video.live.core.PLVVideoEnabledWebChromeClient;
import com.bravaza.mobilehub.video.live.core.PLVWebView;
import com.bravaza.mobilehub.video.live.core.processor.PLVFloatingWebViewProcessor;
import com.bravaza.mobilehub.video.live.floating.PLVFloatingWindowManager;
import com.bravaza.mobilehub.video.live.floating.permission.FloatPermissionUtils;
import com.bravaza.mobilehub.video.live.utils.PLVConvertUtils;
import com.bravaza.mobilehub.video.live.utils.PLVUtils;

public class LiveWebViewActivity extends TzbBaseActivity implements PLVWebView.Listener{
    /**
     * Log tag for page errors, download requests and external page requests.
     */
    private static final String TAG = "LiveWebViewActivity1";
    /**
     * Key used both for the intent extra and for the saved-instance-state entry that carry the
     * page URL.
     */
    private static final String PARAM_KEY_URL = "url";
    /**
     * Bridged WebView hosting the live page. revertWindowToNormal replaces it with the floating
     * window's content view, so it can point at a WebView created by an earlier instance of this
     * activity.
     */
    private PLVWebView mOriginWebView;
    /**
     * Second WebView, configured in initNewWebView; revertWindowToNormal hides it and blanks it
     * whenever the live page comes back from the floating window.
     */
    private PLVWebView mNewWebView;
    /**
     * Layout container that revertWindowToNormal re-adds the floating content view to; it is also
     * the non-video layout handed to the chrome client.
     */
    private ViewGroup mWebViewParent;
    /**
     * Its lock state follows fullscreen video, set in the fullscreen callback.
     */
    private PLVOrientationDetector mOrientationDetector;
    private PLVVideoEnabledWebChromeClient mWebChromeClient;
    /**
     * Requested page URL, taken from the intent or saved state. onCreate compares it with the
     * floating WebView's URL to decide whether to reuse that view.
     */
    private String url;

    /**
     * Bound to the looper of the thread that constructs the activity; getBaseInfo posts here
     * instead of touching the WebView, so the JavaScript call runs on this looper's thread.
     */
    Handler floatingHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 2 is handled, and it is the code getBaseInfo sends.
            if (msg.what == 2) {
                // Payload always has clientSeqNo; clientName is added only when a user is logged
                // in and the name is non-null.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("clientSeqNo", BaseInfoUtils.getClientSeqNo());  // clientSeqNo 客户号
                LogonData user = UserUtils.getInstance().getUser();
                if (user != null) {
                    String clientName = user.clientName;
                    if (clientName != null) {
                        jsonObject.put("clientName", clientName); // clientName 客户昵称，为空时不传
                    }
                }
                // 转义反斜杠和单引号，避免破坏JS字符串字面量
                String jsArg = jsonObject.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
                // The JSON travels as a single-quoted JavaScript string, so the page's
                // getBaseInfoResult receives text it must parse itself; e.g. a name a'b is sent as
                // '{"clientName":"a\'b"}'.
                mOriginWebView.loadUrl("javascript:getBaseInfoResult('" + jsArg + "')");
            }
        }
    };
    
    /**
     * True from onResume until onPause or onDestroy; when true, revertToNormal reattaches the
     * WebView in place.
     */
    private boolean isActivityShowing = false;
    /**
     * Set only in onDestroy; when true, revertToNormal starts a new instance of this activity
     * instead.
     */
    private boolean isActivityDestroy = false;
    /**
     * Set by openNewPage and consumed by the next history update of mNewWebView, which clears its
     * back stack once.
     */
    private boolean isNewWebViewNeedClearHistory = false;


    /**
     * Set on every pause, so each return to the foreground pulls the WebView back out of the
     * floating window in onResume.
     */
    private boolean onPause = false;

    /**
     * 清空并销毁WebView
     */
    private void destroyWebView(WebView webView) {
        // Replaces the page with an empty document first, so its media and scripts end before the
        // view is detached and destroyed.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            // The view may still sit in the layout or in the floating window, so it is detached
            // before destroy.
            if (webView.getParent() != null) {
                ((ViewGroup)webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    /**
     * Handler for the page's closeWindow: ends both the live WebView and the floating window that
     * holds it.
     */
    private void destroyWindow() {
        destroyWebView(mOriginWebView);
        PLVFloatingWindowManager.getInstance().destroy();
    }

    /**
     * 跳到产品
     *
     */
    private void gotoProduct(String routerUrl) {
        // RouterModel carries the raw router string and, once found, the appId for
        // TransferActivity.
        RouterModel item = new RouterModel();
        item.router = routerUrl;
            //拿到router标记
        String currentUrl = item.router;
        // currentUrl equals routerUrl, so this is null only when the caller passed null.
        if (currentUrl != null) {
            Log.i("J2N_CLICK_PRODUCT", currentUrl);
            String appId = null;
            String[] splitUrlArr = currentUrl.split("\\?");
            for (int n = 0; n < splitUrlArr.length; n++) {
                String[] params = splitUrlArr[n].split("&");
                for (int j = 0; j < params.length; j++) {
                    if (params[j].startsWith("appId=")) {
                        appId = params[j].replace("appId=", "");
                    }
                }
            }
            // A missing or empty appId starts nothing and only shows a toast.
            if (!TextUtils.isEmpty(appId)) {
                Log.i("J2N_CLICK_PRODUCT", appId);
                item.h5AppId = appId;
                // The loading flag and the RouterModel are what TransferActivity receives to open
                // the product.
                Intent intent = new Intent(this, TransferActivity.class);
                intent.putExtra("RouterModel", item);
                intent.putExtra("isShowLoadingDialog", true);
                startActivity(intent);
            } else {
                Toast.makeText(this, "获取appId失败", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "获取路由失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives mNewWebView a plain WebViewClient and the same settings as the live view, minus the
     * bridge, listener and custom header.
     */
    private void initNewWebView() {
        //在这里重写shouldOverrideUrlLoading方法，非http(s)地址交给系统处理
        mNewWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                //清空WebView的历史记录
                if (isNewWebViewNeedClearHistory) {
                    view.clearHistory();
                    isNewWebViewNeedClearHistory = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView handle a null URL itself.
                if (url == null) {
                    return false;
                }

                // Here the base WebViewClient handles bridge URLs, which leaves them to the
                // WebView. Only the live view's bridge client intercepts them.
                if (url.startsWith("yy://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                try {
                    // Non-http schemes such as tel: go to any browsable handler. Clearing the
                    // component and selector means the URL alone picks the target.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // A launch failure, such as no matching activity, is swallowed. Returning true
                    // still keeps the WebView from trying to load the URL.
                    return true;
                }
                //处理http和https开头的url
                view.loadUrl(url);
                // http(s) links are loaded in this same view and reported as handled.
                return true;
            }
        });
        mNewWebView.setMixedContentAllowed(true);
        mNewWebView.setCookiesEnabled(true);
        mNewWebView.setThirdPartyCookiesEnabled(true);


        WebSettings webSettings = mNewWebView.getSettings();

        // Mixed http/https content is allowed on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //媒体文件可自动播放
            mNewWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // File access is turned off here, and on API 16 and above so is file-URL cross-origin
        // access.
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Multiple-window support is enabled together with JavaScript and DOM storage.
        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

    }

    /**
     * 初始化屏幕方向检测
     */
    private void initOrientationDetector() {
        // The detector is enabled only when the device can report orientation, and disabled
        // otherwise.
        mOrientationDetector = new PLVOrientationDetector(this);
        if(mOrientationDetector.canDetectOrientation()) {
            mOrientationDetector.enable();
        } else {
            mOrientationDetector.disable();
        }
    }

    private void initOriginWebView() {

        // Registers this activity as the page listener, whose callbacks hide the view while a page
        // loads and show it when loading finishes.
        mOriginWebView.setListener(this, this);

        mOriginWebView.setGeolocationEnabled(false);
        mOriginWebView.setMixedContentAllowed(true);
        mOriginWebView.setCookiesEnabled(true);
        mOriginWebView.setThirdPartyCookiesEnabled(true);

        mOriginWebView.setBackgroundColor( Color.WHITE );
        mOriginWebView.setDefaultHandler(new DefaultHandler());

        // Bridge-aware client. Every page start shows the loading dialog and every finish hides
        // it, in addition to the base bridge behaviour.
        mOriginWebView.setWebViewClient(new PLVBridgeWebClient(mOriginWebView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showDialogLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideDialogLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }

                if (url.startsWith("yy://")) {  // 拦截bridge的URL请求
                    return super.shouldOverrideUrlLoading(view, url);
                }
                try {
                    // Same non-http handling as the second view: any browsable activity may open
                    // the URL, and failures are swallowed.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                //处理http和https开头的url
                view.loadUrl(url);
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Static call that turns off remote debugging for every WebView in the process, not
            // just this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        WebSettings webSettings = mOriginWebView.getSettings();
        // Settings mirror initNewWebView so both views behave alike for media autoplay, file
        // access and mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //媒体文件可自动播放
            mOriginWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        mOriginWebView.addHttpHeader("X-Requested-With", "");   // 清空X-Requested-With请求头
    }

    /**
     * Chrome client that swaps the WebView between nonVideoLayout and videoLayout for fullscreen
     * video; onProgressChanged is overridden to do nothing.
     */
    private void initWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView) {
        mWebChromeClient = new PLVVideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mOriginWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        mWebChromeClient.setOnToggledFullscreen(new PLVVideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen hides the status bar, keeps the screen on, dims system bars
                // and forces sensor landscape. Leaving clears those flags and forces sensor
                // portrait.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
                }
                mOriginWebView.clearFocus();

                // The detector stays locked exactly while video is fullscreen.
                mOrientationDetector.setLocked(fullscreen);
            }
        });
        mOriginWebView.setWebChromeClient(mWebChromeClient);
    }


    /**
     * Puts the live WebView into a newly built floating window, then showSystemWindow sizes and
     * shows it and opens the product.
     */
    private void loadAndShowFloatingWindow(int width, int height, String routerUrl) {

        // 构建悬浮窗
        PLVFloatingWindowManager.getInstance()
                .buildWindow(this, true);
        PLVFloatingWindowManager.getInstance()
                .setContentView(mOriginWebView);
        // 展示系统悬浮窗
        showSystemWindow(width, height, routerUrl);

    }

    /**
     * Appends the configured version to the user agent only for URLs in the white list. The append
     * is on top of the current string, so each call adds it again.
     */
    private void loadData(String url) {
        if (PLVConfigManager.isInWhiteList(url)) {
            String oldUA = mOriginWebView.getSettings().getUserAgentString();
            String newUA = oldUA + " " + PLVConfigManager.getVersion();
            mOriginWebView.getSettings().setUserAgentString(newUA);
        }
        mOriginWebView.loadUrl(url);
    }

    /**
     * Shows the second view on the given URL; the flag makes its history update clear everything
     * before this page.
     */
    private void openNewPage(String url) {
        if (mNewWebView != null) {
            mNewWebView.setVisibility(View.VISIBLE);
            mNewWebView.loadUrl(url);
            mNewWebView.clearHistory();
        }

        isNewWebViewNeedClearHistory = true;
    }

    // 展示系统悬浮窗
    private void showSystemWindow(int width, int height, String routerUrl) {
        // Without overlay permission, a two-button dialog appears. Cancel opens the product with
        // no floating window. Requesting permission shows the window only if it is granted, and
        // opens the product either way; a denial also shows a toast.
        if (!FloatPermissionUtils.checkPermission(this)) {
            CommonDialogFragment.build(this)
                    .setType( 2 )
                    .setTitle( "请开启重要权限" )
                    .setConent( "需要悬浮窗权限，以便直播过程中可以小窗播放" )
                    .setFirstBtnString( "取消" )
                    .setSecondBtnString( "去开启" )
                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View dialogView) {
                            gotoProduct(routerUrl);
                        }

                        @Override
                        public void onSecondClick(View dialogView) {
                            FloatPermissionUtils.requestPermission(LiveWebViewActivity.this, new FloatPermissionUtils.IPLVOverlayPermissionListener() {
                                @Override
                                public void onResult(boolean isGranted) {
                                    if (isGranted) {
                                        // Bridge message telling the page to switch to its small
                                        // layout.
                                        mOriginWebView.callMessage("changeToSmall", null);
                                        // Width and height from the page are in dp and become px.
                                        // The window sits at a fifth of the screen on each axis,
                                        // e.g. a 1080x1920 screen gives (216, 384).
                                        PLVFloatingWindowManager.getInstance().updateFloatSize(PLVConvertUtils.dp2px(width),PLVConvertUtils.dp2px(height));
                                        PLVFloatingWindowManager.getInstance().updateFloatLocation(PLVUtils.getScreenWidth() / 5, PLVUtils.getScreenHeight() / 5);
                                        PLVFloatingWindowManager.getInstance().show(LiveWebViewActivity.this); //展示悬浮球
                                        gotoProduct(routerUrl);
                                    } else {
                                        gotoProduct(routerUrl);
                                        Toast.makeText(LiveWebViewActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } );

        } else {
            // With permission already held, the window is shown first and the page told to shrink
            // before the product opens.
            PLVFloatingWindowManager.getInstance().updateFloatSize(PLVConvertUtils.dp2px(width), PLVConvertUtils.dp2px(height));
            PLVFloatingWindowManager.getInstance().updateFloatLocation(PLVUtils.getScreenWidth() / 5, PLVUtils.getScreenHeight() / 5);
            PLVFloatingWindowManager.getInstance().show(LiveWebViewActivity.this); //展示悬浮球
            mOriginWebView.callMessage("changeToSmall", null);
            gotoProduct(routerUrl);
        }
    }


    // -----------------------------------------其余方法------------------------------------------------//
    /**
     * 启动该页面的入口
     * @param context 上下文
     * @param url 进入页面加载的 URL
     */
    public static void start(Context context, String url) {
        // CLEAR_TOP clears any activities above an existing instance of this activity in the task.
        Intent starter = new Intent(context, LiveWebViewActivity.class);
        starter.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        starter.putExtra(PARAM_KEY_URL, url);
        context.startActivity(starter);
    }

    public void initFloatingWindow() {

        // Registers the processor on the live WebView; its callbacks route the page's
        // floating-window requests into this activity.
        PLVFloatingWebViewProcessor webViewProcessor = new PLVFloatingWebViewProcessor(mOriginWebView);
        mOriginWebView.registerProcessor(webViewProcessor);
        webViewProcessor.registerJSHandler(new PLVFloatingWebViewProcessor.IPLVFloatingCallback(){

            @Override
            public void changeToNormal() {
                LiveWebViewActivity.this.revertToNormal();
            }

            @Override
            public void closeWindow() {
                LiveWebViewActivity.this.destroyWindow();
            }

            @Override
            public void getBaseInfo() {
                // Sends code 2, matching floatingHandler's only branch.
                Message msg = new Message();
                msg.what = 2;
                floatingHandler.sendMessage(msg);
            }

            @Override
            public void clickProduct(int width, int height, boolean canRestore, String data, String routerUrl) {

                if (routerUrl != null) {
                    try {
                        routerUrl = JSON.parseObject(routerUrl).getString("mobileAppLink");
                        if (routerUrl != null) {
                            routerUrl = routerUrl.trim();
                            LiveWebViewActivity.this.loadAndShowFloatingWindow(width, height, routerUrl);
                        } else {
                            Toast.makeText(LiveWebViewActivity.this, "获取路由失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(LiveWebViewActivity.this, "获取路由失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // ----------------------------------------生命周期相关----------------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_live_web_view );

        // The intent extra wins; saved state is read only when the intent carries no URL.
        url = getIntent().getStringExtra(PARAM_KEY_URL);
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString(PARAM_KEY_URL);
        }


        mNewWebView = (PLVWebView) findViewById( R.id.web_view_new );
        mOriginWebView = (PLVWebView) findViewById( R.id.web_view_origin );
        mWebViewParent = (ViewGroup) findViewById( R.id.nonVideoLayout );
        RelativeLayout videoLayout = (RelativeLayout) findViewById( R.id.videoLayout );
        // Inflated without a parent because the chrome client places it itself during fullscreen
        // video.
        View loadingView = getLayoutInflater().inflate( R.layout.view_loading_video, null );

        // Must run before initWebChromeClient, whose fullscreen callback locks the detector.
        initOrientationDetector();

        initNewWebView();


        // When the floating window shows a WebView on the same URL, that view is moved into this
        // layout and reused without reloading. A null url never matches.
        if (PLVFloatingWindowManager.getInstance().isFloatingWindowShowing()) {
            WebView floatingWebView = (WebView) PLVFloatingWindowManager.getInstance().getContentView();
            if (floatingWebView != null && floatingWebView.getUrl().equals(url)) {
                // 直接使用此WebView
                revertWindowToNormal();
                // revertWindowToNormal has already made the floating view mOriginWebView, so these
                // calls configure the reused view rather than the layout's own.
                initOriginWebView();
                initWebChromeClient(mWebViewParent, videoLayout, loadingView);
                initFloatingWindow();

                return;  // 这里要return，否则会继续下面的流程
            }

            // A floating WebView on a different URL is discarded with its window before this
            // activity loads its own page.
            destroyWebView(floatingWebView);
            PLVFloatingWindowManager.getInstance().destroy();
        }

        initOriginWebView();
        initWebChromeClient(mWebViewParent, videoLayout, loadingView);
        initFloatingWindow();
        // Configuration must happen before the first load so the listener, bridge client and user
        // agent apply to it.
        loadData(url);

    }





    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets a recreated activity reload the page when its intent carries no URL.
        if (url != null) {
            outState.putString(PARAM_KEY_URL, url);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Any return from pause reattaches the floating WebView, so coming back to this screen
        // always ends floating mode.
        if (onPause) {
            this.revertWindowToNormal();
            onPause = false;
        }
        isActivityShowing = true;

        // While the WebView plays in the floating window it is left as is; only an attached view
        // is resumed here.
        if (!PLVFloatingWindowManager.getInstance().isFloatingWindowShowing()) {
            if (mOriginWebView != null) {
                mOriginWebView.onResume();
                mOriginWebView.resumeTimers();
            }
        }

        if (mNewWebView != null) {
            mNewWebView.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the live WebView sees results of activities started for it.
        mOriginWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        isActivityShowing = false;
        onPause = true;
        super.onPause();
    }


    /**
     * Restores the page from the floating window in one of three ways. If the UI is showing, the
     * view is reattached in place. If the activity was destroyed, a new instance is started with
     * the WebView's URL; its onCreate then finds the matching floating view and reuses it.
     * Otherwise the paused instance is reordered to the front and reattached.
     */
    public void revertToNormal() {

        if (isActivityShowing) {
            // UI正在展示状态, UI和WebView都是活的.


            this.revertWindowToNormal();

        } else if (isActivityDestroy ==  true) {
            // UI已经不在展示状态, 且被清理, 此时WebView需要新创建.

            PLVUtils.bring2Front(this);

            Intent intent = new Intent(this, LiveWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Still set here because onDestroy keeps the live WebView while the floating window
            // shows.
            if (mOriginWebView != null) {
                intent.putExtra(PARAM_KEY_URL, mOriginWebView.getUrl());
            }
            startActivity(intent);
        } else {
            PLVUtils.bring2Front(this);

            Intent intent = new Intent(this, LiveWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            this.revertWindowToNormal();
        }
    }

    /**
     * Hides the floating window and makes its content view the live WebView again in this layout;
     * with no content view nothing changes. The page is then told to go back to its normal layout,
     * and the second view is hidden and blanked.
     */
    public void revertWindowToNormal() {
        PLVFloatingWindowManager.getInstance().hide();
        View windowContentView = PLVFloatingWindowManager.getInstance().getContentView();
        if (windowContentView == null) {
            return;
        }

        if (windowContentView.getParent() != null) {
            ((ViewGroup)windowContentView.getParent()).removeView(windowContentView);
        }

        // A no-op when mOriginWebView is the same view just detached from the window.
        mWebViewParent.removeView( mOriginWebView );
        mWebViewParent.addView( windowContentView );
        // From here on, mOriginWebView may be a view that another instance of this activity
        // created.
        mOriginWebView = (PLVWebView) windowContentView;

        mOriginWebView.callMessage("changeToNormal", null);

        mNewWebView.setVisibility(View.INVISIBLE);
        mNewWebView.loadDataWithBaseURL( null, "", "text/html",  "utf-8", null );

    }
    @Override
    protected void onDestroy() {

        // While the floating window shows, the live WebView and the window survive this activity
        // so playback continues. Otherwise both are destroyed; the second view is always
        // destroyed.
        isActivityShowing = false;
        isActivityDestroy = true;
        if (!PLVFloatingWindowManager.getInstance().isFloatingWindowShowing()) {
            PLVFloatingWindowManager.getInstance().destroy();
            destroyWebView(mOriginWebView);
            mOriginWebView = null;
        }


        destroyWebView(mNewWebView);
        mNewWebView = null;


        // The detector may be null if it was never created.
        if (mOrientationDetector != null) {
            mOrientationDetector.disable();
        }

        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back walks the second view's history while the window shows, otherwise the live view's;
        // when there is no history, the default back behaviour runs.
        if (PLVFloatingWindowManager.getInstance().isFloatingWindowShowing()) {
            if (mNewWebView != null && mNewWebView.canGoBack()) {
                mNewWebView.goBack();
                return;
            }
        } else {
            if (mOriginWebView != null && mOriginWebView.canGoBack()) {
                mOriginWebView.goBack();
                return;
            }
        }


        super.onBackPressed();
    }


    // ---------------------------------------------WebViewListener回调-------------------------------------------------//

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Hides the live view while a page loads; onPageFinished shows it again.
        if (mOriginWebView != null) {
            mOriginWebView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (mOriginWebView != null) {
            mOriginWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Errors are only shown as a toast and logged; nothing retries the load.
        String text = "onPageError(errorCode = " + errorCode + ",  description = " + description + ",  failingUrl = " + failingUrl + ")";
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Log.e(TAG, text);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // Downloads are only reported by toast and log; no file is fetched here.
        String text = "onDownloadRequested(url = " + url + ",  suggestedFilename = " + suggestedFilename + ",  mimeType = " + mimeType + ",  contentLength = " + contentLength + ",  contentDisposition = " + contentDisposition + ",  userAgent = " + userAgent + ")";
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        Log.i(TAG, text);
    }

    @Override
    public void onExternalPageRequest(String url) {
        // External page requests are only reported by toast and log; nothing is opened.
        String text = "onExternalPageRequest(url = " + url + ")";
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Log.i(TAG, text);
    }
}
