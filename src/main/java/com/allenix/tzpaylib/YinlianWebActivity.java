package com.allenix.tzpaylib;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class YinlianWebActivity extends AppCompatActivity {

    private TextView mCloseTv;
    private WebView mShowWeb;
    private String mHtmlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinlian_web);

        // Registering here is what lets finishAllActivity in CheckoutPlug close this screen
        // together with the cashier.
        ActivityController.getInstance().addActivity(this);
        mHtmlStr = getIntent().getStringExtra("htmlStr");
        mCloseTv = findViewById(R.id.closeTv);
        mShowWeb = findViewById(R.id.showWeb);
        initWebView();

        // An empty result Intent is enough, because the caller only checks the request code and
        // RESULT_OK.
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    /**
     * Back does the same as the close button, so the caller always gets RESULT_OK rather than
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public void initWebView() {
        //webView  的合理配置
        WebSettings settings = mShowWeb.getSettings();

        // 把图片调整到适合webView的大小大小
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        mShowWeb.setHapticFeedbackEnabled(false);
        // Uses the same bridge name as the cashier page, so the form's scripts can call
        // cashRegister.postMessage.
        mShowWeb.addJavascriptInterface(new CheckoutPlug(), "cashRegister");
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以上才可以设置
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        mShowWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("upwrp://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));//打开银联原生支付APP
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    // If starting the external app throws, false lets the WebView try to load the
                    // URL itself.
                    return false;
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    // http and https links are loaded in this same WebView.
                    if (String.valueOf(request.getUrl()).startsWith("http") ||
                            String.valueOf(request.getUrl()).startsWith("https")) {
                        view.loadUrl(String.valueOf(request.getUrl()));
                        return true;
                    }

                } catch (Exception e) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        Log.e("拼接后的表单", "initDate: " + mHtmlStr);
        // The form is loaded from memory with a null base URL, using UTF-8.
        mShowWeb.loadDataWithBaseURL(null, mHtmlStr, "text/html", "utf-8", null);
    }

    /**
     * Only "closeCashRegister" is handled; all other methods are ignored.
     */
    public class CheckoutPlug {
        @JavascriptInterface
        public void postMessage(String content) {
            Log.e("TAG", "closeCashRegister: " + content);
            try {
                JSONObject json = new JSONObject(content);
                String orderStatus = json.optString("orderStatus");
                String method = json.optString("method");
                if (TextUtils.equals(method, "closeCashRegister")) {   //关闭收银台
                    // Closes this form and the cashier together, before passing orderStatus to the
                    // host's payment callback.
                    ActivityController.getInstance().finishAllActivity();
                    CashierManager.getInstance().mPaymentCallback.paymentResult(orderStatus);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
