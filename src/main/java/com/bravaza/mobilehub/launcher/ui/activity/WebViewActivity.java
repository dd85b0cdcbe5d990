/*
 * Shows a web page from the intent's "link" extra inside an H5 page built by the Nebula H5Service,
 * and embeds that page in this activity's own layout. The chrome client copies each page title
 * into the activity's title TextView. The web-view client inspects every URL the page navigates
 * to: it hands some of them to other apps through ACTION_VIEW intents and closes the activity for
 * others. Leaving through the back image or through a URL whose scheme starts with "cunzhenbank"
 * can post an EventMessage with code 9000017 on the default EventBus before finishing.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends TzbBaseActivity {
    /**
     * The four URL fragments below are matched with String.contains against each navigated URL, so
     * they match anywhere in it, not only as a prefix.
     */
    private String JDURL = "openapp.jdmobile://virtual?";
    private String ALIURL = "alipays://";
    private String ALIURL2 = "https://render.alipay.com";
    private String WXIURL = "weixin://dl/business/";
    /**
     * Title TextView that onReceivedTitle writes to; it is assigned in onCreate before the page is
     * created, so the title callbacks find it set.
     */
    private TextView customView;
    private H5Page h5Page;
    private H5Service h5Service;
    private String link;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // May be null if the extra is absent; the value goes unchanged into the H5 bundle's "url"
        // param below.
        this.link = getIntent().getStringExtra("link");
        setTitleStyle("", true);
        this.customView = (TextView) findViewById(R.id.tv_title);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event 9000017 is posted only while ActivityCollector still returns a
                // TransferActivity; finish runs in either case.
                TransferActivity transferActivity = ActivityCollector.getActivity(TransferActivity.class);
                if (transferActivity != null) {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 9000017;
                    EventBus.getDefault().post(eventMessage);
                }
                WebViewActivity.this.finish();
            }
        });
        // Params for the H5 container are the URL to open and showTitleBar set to false, leaving
        // the layout's tv_title and img_back as the visible header.
        Bundle bundle = new Bundle();
        bundle.putString("url", this.link);
        bundle.putBoolean("showTitleBar", false);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        // Looks up the H5Service registered under its interface name; createPage then builds the
        // page whose web view receives the two clients set below.
        this.h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        final H5Page createPage = this.h5Service.createPage(this, h5Bundle);
        // In this chrome client only onReceivedTitle has an effect; every other override returns
        // false or null or does nothing.
        createPage.getWebView().setWebChromeClient(new APWebChromeClient() {
            @Override
            public boolean onJsAlert(APWebView webView, String url, String message, APJsResult result) {
                return false;
            }

            @Override
            public boolean onJsConfirm(APWebView webView, String url, String message, APJsResult result) {
                return false;
            }

            @Override
            public boolean onJsPrompt(APWebView webView, String url, String message, String defaultValue, APJsPromptResult result) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback valueCallback, boolean z) {
            }

            @Override
            public void openFileChooser(ValueCallback valueCallback, boolean z, APFileChooserParams params) {
            }

            @Override
            public void onProgressChanged(APWebView webView, int i) {
            }

            @Override
            public void onReceivedTitle(APWebView webView, String receivedTitle) {
                // Runs for each title the page reports and replaces tv_title's text, so the header
                // follows in-page navigation.
                WebViewActivity.this.customView.setText(receivedTitle);
            }

            @Override
            public void onReceivedIcon(APWebView webView, Bitmap bitmap) {
            }

            @Override
            public void onReceivedTouchIconUrl(APWebView webView, String url, boolean precomposed) {
            }

            @Override
            public void onShowCustomView(View view, APWebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public void onHideCustomView() {
            }

            @Override
            public boolean onCreateWindow(APWebView webView, boolean isDialog, boolean isUserGesture, Message message) {
                return false;
            }

            @Override
            public void onRequestFocus(APWebView webView) {
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
            }

            @Override
            public boolean onJsBeforeUnload(APWebView webView, String url, String message, APJsResult result) {
                return false;
            }

            @Override
            public void onCloseWindow(APWebView webView) {
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return null;
            }

            @Override
            public View getVideoLoadingProgressView() {
                return null;
            }
        });
        // In this client only shouldOverrideUrlLoading has behaviour; every other override returns
        // false or null or is empty.
        createPage.getWebView().setWebViewClient(new APWebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent keyEvent) {
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request) {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int i) {
                return false;
            }

            @Override
            public String getPageUrl() {
                return null;
            }

            // The checks run one after another and are not exclusive, so a single URL can match
            // more than one of them, and the method returns false in every case.
            @Override
            public boolean shouldOverrideUrlLoading(APWebView webView, String url) {
                // A URL carrying either marker finishes the activity, but the checks below still
                // run on the same URL.
                if (url != null && (url.contains("ios24AppjumpBack=1") || url.contains("closeFlag=true"))) {
                    WebViewActivity.this.finish();
                }
                // For each matched fragment, the web view stops loading and the URL is passed to
                // whatever app resolves an ACTION_VIEW intent for it.
                if (url.contains("https://render.alipay.com")) {
                    webView.stopLoading();
                    WebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                if (url.contains(WebViewActivity.this.ALIURL) || url.contains(WebViewActivity.this.ALIURL2)) {
                    webView.stopLoading();
                    WebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                if (url.contains(WebViewActivity.this.JDURL)) {
                    webView.stopLoading();
                    WebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                if (url.contains(WebViewActivity.this.WXIURL)) {
                    webView.stopLoading();
                    WebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                if (Uri.parse(url).getScheme().startsWith("cunzhenbank")) {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 9000017;
                    EventBus.getDefault().post(eventMessage);
                    WebViewActivity.this.finish();
                }
                // Returning false leaves the web view to go on handling the navigation itself,
                // even after the branches above have run.
                return false;
            }

            @Override
            public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> hashMap) {
                return false;
            }

            @Override
            public void onResourceResponse(APWebView webView, HashMap<String, String> hashMap) {
            }

            @Override
            public void onPageStarted(APWebView webView, String url, Bitmap bitmap) {
            }

            @Override
            public void onPageFinished(APWebView webView, String url, long j) {
            }

            @Override
            public void onResourceFinishLoad(APWebView webView, String url, long j) {
            }

            @Override
            public void onLoadResource(APWebView webView, String url) {
            }

            @Override
            public void onScaleChanged(APWebView webView, float oldScale, float newScale) {
            }

            @Override
            public void onReceivedError(APWebView webView, int i, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError sslError) {
            }

            @Override
            public void onFormResubmission(APWebView webView, Message dontResend, Message resend) {
            }

            @Override
            public void onUnhandledKeyEvent(APWebView webView, KeyEvent keyEvent) {
            }

            @Override
            public void onReceivedLoginRequest(APWebView webView, String realm, String account, String args) {
            }

            @Override
            public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
            }

            @Override
            public void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {
            }

            @Override
            public void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm) {
            }

            @Override
            public void onFirstVisuallyRender(APWebView webView) {
            }

            @Override
            public void onWebViewEvent(APWebView webView, int i, Object obj) {
            }

            @Override
            public void onReceivedHttpError(APWebView webView, int i, String description) {
            }

            @Override
            public Map getRequestMap() {
                return null;
            }

            @Override
            public String getJSBridge() {
                return null;
            }

            @Override
            public void onReceivedResponseHeader(Map<String, List<String>> map) {
            }
        });
        // The H5 page's content view fills fl_container_web; until it is added here, the page is
        // not shown in the activity.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = createPage.getContentView();
        ((FrameLayout) findViewById(R.id.fl_container_web)).addView(contentView, layoutParams);
    }
}
