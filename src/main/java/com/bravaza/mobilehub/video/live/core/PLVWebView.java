package com.bravaza.mobilehub.video.live.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravaza.mobilehub.video.live.core.processor.PLVFloatingWebViewProcessor;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's WebView: a JS-bridge WebView with page callbacks to a Listener, extra request
 * headers, cookie/geolocation/mixed-content switches, file chooser results and a way to call
 * the page (callMessage).
 */
public class PLVWebView extends BridgeWebView {
    /**
     * Request code matched in onActivityResult to tell the file picker's result apart from the
     * host activity's other results.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Receives page events from the WebViewClient set through setWebViewClient, and downloads once
     * setListener has run.
     */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * Extra request headers. Once one is added, every non-javascript loadUrl sends all of them.
     */
    private final Map<String, String> httpHeaders = new HashMap<>();
    private Activity activity;
    private Listener listener;
    /**
     * The page's pending file input. It is answered exactly once, then cleared.
     */
    private ValueCallback<Uri[]> fileUploadCallback;

    public PLVWebView(Context context) {
        super(context);
    }

    public PLVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * activity is kept for the file chooser. Until it is set, openFileChooser returns false.
     */
    public void setListener(final Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // This replaces any download listener set earlier. The Listener is read when a download
        // starts, so a later setListener also takes effect here.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PLVWebView.this.listener != null) {
                    String name = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimetype);
                    PLVWebView.this.listener.onDownloadRequested(url, name, mimetype, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    /**
     * Wraps client so the Listener hears of page starts, ends and errors as well.
     */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        // Every callback goes to client first and to the Listener after it, so the Listener sees
        // the page after client has acted on it.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(view, request, error);
                // Only main-frame failures reach the Listener. A failed image or script on a page
                // that otherwise loaded is not reported.
                if (listener != null && request.isForMainFrame()) {
                    listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The bridge's own messages are handled by client first.
                if (client.shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
                String scheme = request.getUrl().getScheme();
                // Any scheme other than http or https, or no scheme at all, goes to the Listener
                // and is not loaded. Without a Listener, the WebView loads it itself.
                if (listener != null && !"http".equals(scheme) && !"https".equals(scheme)) {
                    listener.onExternalPageRequest(request.getUrl().toString());
                    return true;
                }
                // false lets the WebView load the URL in this view.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                client.onReceivedSslError(view, handler, error);
            }
        });
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /**
     * Sent with every page this view loads.
     */
    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // A javascript: URL runs script in the current page and sends no request, so headers are
        // never attached to it. The bridge's own calls take this path.
        if (httpHeaders.isEmpty() || url.startsWith("javascript:")) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, httpHeaders);
        }
    }

    /**
     * Registers the processor's handlers on this view's bridge.
     */
    public void registerProcessor(PLVFloatingWebViewProcessor processor) {
        processor.attach();
    }

    /**
     * Calls the page's JS handler handlerName with data.
     */
    public void callMessage(String handlerName, String data) {
        // No response callback, so any answer from the page is dropped.
        callHandler(handlerName, data, null);
    }

    /**
     * Opens the system picker for a page's file input (from PLVVideoEnabledWebChromeClient).
     */
    public boolean openFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Without an activity no picker can be started. false tells the WebView the callback will
        // not be used.
        if (activity == null) {
            return false;
        }
        // An earlier input still waiting is answered with null, as a cancel, before it is
        // replaced, so every callback gets an answer.
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
        }
        fileUploadCallback = callback;
        // The result arrives only if the host activity forwards its onActivityResult to this view.
        activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileUploadCallback == null) {
            return;
        }
        // parseResult gives null when the user cancels, which the page treats as no file chosen.
        fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        fileUploadCallback = null;
    }
}
