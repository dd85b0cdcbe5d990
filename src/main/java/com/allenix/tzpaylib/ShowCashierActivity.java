/*
 * Hosts a web cashier page in a WebView and bridges it to native payment flows. A caller starts it
 * through jumpShowCashier with a JSON string, and onCreate then sets up the WebView, builds and
 * loads the cashier URL from that JSON and the shared CashierManager config, and registers a local
 * "callBack" receiver. The page calls postMessage on the "cashRegister" object to close the
 * cashier and report status, open a UnionPay H5 screen, start TzPay or start native UnionPay.
 * Results come back through onActivityResult or the broadcast and are passed to page JavaScript
 * functions. Only the cashier host and the return-page host load in place; other links go to the
 * system.
 */
package com.allenix.tzpaylib;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCashierActivity extends AppCompatActivity {

    private WebView mShowWb;
    private String mJsonStr;
    /**
     * Set from "payReturnUrl" in initData so that isCashierPage lets the return page load inside
     * this WebView.
     */
    private String mReturnUrl;
    /**
     * Request code for YinlianWebActivity, so onActivityResult can tell when that screen has
     * returned.
     */
    private final static int REQUEST = 0x01;
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager broadcastManager;

    /**
     * The JSON goes in the "jsonStr" extra, which onCreate reads back into mJsonStr.
     */
    public static void jumpShowCashier(final Context context, String jsonStr) {
        Intent intent = new Intent(context, ShowCashierActivity.class);
        intent.putExtra("jsonStr", jsonStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cashier);

        ActivityController.getInstance().addActivity(this);
        mJsonStr = getIntent().getStringExtra("jsonStr");
        mShowWb = findViewById(R.id.showWb);

        // initWebView must run before initData, because initData loads the first URL and the
        // bridge object and WebViewClient have to be in place by then.
        initWebView();
        initData();
        setBroadCast();
    }

    /**
     * 接收支付结果广播，并通过 appCallback 回传给网页
     */
    private void setBroadCast() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("callBack");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String result = intent.getStringExtra("result");
                // A missing or empty "result" extra is ignored, so nothing is sent to the page.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Log.e("TAG", "接收的回调结果: " + result);
                // evaluateJavascript exists only from KitKat on, so older devices run the same
                // script through a javascript: URL. The returned value is discarded.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // JSONObject.quote turns the result into a JavaScript string literal with
                    // quotes and escapes, so a result of a"b is passed as "a\"b".
                    mShowWb.loadUrl("javascript:appCallback(" + JSONObject.quote(result) + ")");
                } else {
                    mShowWb.evaluateJavascript("javascript:appCallback(" + JSONObject.quote(result) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
                Log.e("TAG", "paymentResult: 请求了轮训结果");

            }
        };
        broadcastManager.registerReceiver(mReceiver, filter);
    }

    private void initWebView() {
        WebSettings settings = mShowWb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources from loading inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        mShowWb.setHapticFeedbackEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以上才可以设置
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Exposes CheckoutPlug as window.cashRegister. Only its @JavascriptInterface method,
        // postMessage, can be called from the page.
        mShowWb.addJavascriptInterface(new CheckoutPlug(), "cashRegister");
        mShowWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //收银台及订单返回页使用当前webView加载，其他网站交给系统打开
                if (isCashierPage(url)) {
                    view.loadUrl(url);
                } else {
                    openOutside(url);
                }
                // Returning true stops the WebView's own navigation. Pages that stay in place are
                // loaded by the explicit loadUrl above.
                return true;
            }

            // Passes the request URL to the string overload so both callbacks follow the same
            // rule.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //同上：收银台及订单返回页使用当前webView加载，其他网站交给系统打开
                return shouldOverrideUrlLoading(view, String.valueOf(request.getUrl()));
            }
        });

    }

    /**
     * 是否收银台自身或订单返回页的网址（只有它们在挂着 cashRegister 的 webView 中加载）
     */
    private boolean isCashierPage(String url) {
        // Compares hosts only, ignoring case, so scheme, port and path don't matter. A URL without
        // a host, or a missing config, returns false and is sent to openOutside.
        String host = Uri.parse(url).getHost();
        PayRequestConfig payRequestConfig = CashierManager.getInstance().mPayRequestConfig;
        return host != null && payRequestConfig != null
                && (host.equalsIgnoreCase(Uri.parse(payRequestConfig.getCashierWebUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(mReturnUrl).getHost()));
    }

    private void openOutside(String url) {
        try {
            // If no app can handle the URL, the exception is caught and the link is dropped.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initData() {
        // With an empty JSON string no page is loaded.
        if (!TextUtils.isEmpty(mJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(mJsonStr);
                PayRequestConfig payRequestConfig = CashierManager.getInstance().mPayRequestConfig;
                // Without a configured cashier URL the user sees a toast and nothing is loaded.
                if (payRequestConfig == null || TextUtils.isEmpty(payRequestConfig.getCashierWebUrl())) {
                    Toast.makeText(getApplicationContext(), "PayRequestConfig.mCashierWebUrl has not been set yet!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // optString returns "" for a missing key, so each parameter is still present but
                // empty. orderFlowNo is sent as orderNoList, and sceneNo is always "01".
                String paramUrl = payRequestConfig.getCashierWebUrl() + "?orderNoList=" +
                        jsonObject.optString("orderFlowNo") + "&businessCstNo=" +
                        jsonObject.optString("businessCstNo") + "&platMerCstNo=" +
                        jsonObject.optString("platMerCstNo") + "&sceneNo=" +
                        "01" + "&frontBackUrl=" +
                        jsonObject.optString("payReturnUrl");
                mReturnUrl = jsonObject.optString("payReturnUrl");
                mShowWb.loadUrl(paramUrl);
            } catch (JSONException e) {
                // Malformed JSON only prints a stack trace, and the WebView stays blank.
                e.printStackTrace();
            }

        }
    }

    /**
     * The object bound to the page. The "method" field of the posted JSON picks the action, and
     * unknown methods are ignored.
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
                    // The activity finishes first, and then orderStatus is passed to the
                    // CashierManager payment callback.
                    finish();
                    CashierManager.getInstance().mPaymentCallback.paymentResult(orderStatus);
                } else if (TextUtils.equals(method, "openUnionPay")) {   //银联H5
                    String htmlString = json.optString("htmlString");
                    Intent intent = new Intent(ShowCashierActivity.this, YinlianWebActivity.class);
                    intent.putExtra("htmlStr", htmlString);
                    startActivityForResult(intent, REQUEST);
                } else if (TextUtils.equals(method, "openTzPay")) {   //唤起TzPay支付
                    // The whole message JSON is handed to TzPay unchanged.
                    CashierManager.getInstance().getTzPay().goTzCardPay(json);
                    Log.e("TAG", "接收的回调结果:openTzPay");
                } else if ("app_cashierPayId".equals(method)) {   //银联原生支付
                    String cashierPayId = json.optString("cashierPayId");
                    launchaUPPay(cashierPayId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 唤起银联原生支付
     */
    private void launchaUPPay(String cashierPayId) {
        PayRequestConfig payRequestConfig = CashierManager.getInstance().mPayRequestConfig;
        // "00" is the production mode. It changes to "01" only when a config exists and is not the
        // production environment, so a null config also gives "00".
        String mode = "00";
        if (payRequestConfig != null && !payRequestConfig.isProdEnv()) {
            mode = "01"; // 测试环境
        }
        // The UnionPay result comes back through onActivityResult as a "pay_result" extra.
        UPPayAssistEx.startPay(this, null, null, cashierPayId, mode);
    }

    /**
     * 银联H5页面关闭后通知网页更新订单状态，并处理银联原生支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from YinlianWebActivity tells the page that the order status
        // changed.
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            //更改订单支付状态  前端更改
            JSONObject postData = new JSONObject();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mShowWb.loadUrl("javascript:updateOrderStatus('1')");
            } else {
                mShowWb.evaluateJavascript("javascript:updateOrderStatus('1')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }
        // Runs for every result whatever the request code, and acts only when the returned Intent
        // has a "pay_result" extra.
        handleUPPayResultIfNeeded(requestCode, resultCode, data);
    }

    /**
     * 银联原生支付结果
     */
    private void handleUPPayResultIfNeeded(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            String payResult = bundle.getString("pay_result");
            if (TextUtils.isEmpty(payResult)) {
                return;
            }

            // Matching ignores case, and the value is lower-cased before it goes to Ylpay_result,
            // so "SUCCESS" arrives as "success". Other values show no toast but are still
            // forwarded.
            if (payResult.equalsIgnoreCase("success")) {
                Toast.makeText(getApplicationContext(), "支付成功！", Toast.LENGTH_SHORT).show();
            } else if (payResult.equalsIgnoreCase("fail")) {
                Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT).show();
            } else if (payResult.equalsIgnoreCase("cancel")) {
                Toast.makeText(getApplicationContext(), "你已取消了本次订单的支付！",
                        Toast.LENGTH_SHORT).show();
            }
            // 前端更改订单状态
            String js = "javascript:Ylpay_result(" + JSONObject.quote(payResult.toLowerCase()) + ")";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mShowWb.loadUrl(js);
            } else {
                mShowWb.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setBroadCast, so the receiver stops writing to this
        // WebView once the activity is gone.
        broadcastManager.unregisterReceiver(mReceiver);
    }
}
