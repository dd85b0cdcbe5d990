package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravaza.mobilehub.launcher.R;

/**
 * 通用网页：显示一段 HTML 文本（isHtml 为 true）或打开一个地址，标题由调用方给出。
 */
public class CommonWebViewActivity extends TzbBaseActivity {

    /**
     * These keys are shared by start() and onCreate. A caller that builds its own Intent must use
     * the same names.
     */
    private static final String KEY_CONTENT = "content";
    private static final String KEY_IS_HTML = "isHtml";
    private static final String KEY_TITLE = "title";

    public static void start(Activity activity, String content, boolean isHtml, String title) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_IS_HTML, isHtml);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // A missing title shows as blank rather than as the text "null".
        setTitleStyle(title == null ? "" : title, true);

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, pages and links load inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());

        String content = getIntent().getStringExtra(KEY_CONTENT);
        // With no content the page stays blank rather than loading a null URL.
        if (content == null) {
            return;
        }
        // isHtml defaults to true when the extra is absent, so an Intent that only sets content is
        // treated as HTML. The base URL is null, so relative links inside the HTML have no origin
        // to resolve against.
        if (getIntent().getBooleanExtra(KEY_IS_HTML, true)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(content);
        }
    }
}
