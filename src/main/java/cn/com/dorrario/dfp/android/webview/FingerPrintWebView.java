/*
 * Collects a fingerprint by loading a bundled HTML page into a WebView on the main thread. The
 * page reports back through a JsBridge exposed as "JS", while a TimeoutTimer runs against it.
 * PageLoadClient hands the caller's params and sessionId to the page once it loads. Several paths
 * can end a run: JS success, a bad or failing result, the timeout, or an error creating the
 * WebView. All of them share the static WebViewFlags: the first path to find inProgress true
 * clears it and calls back, and later paths skip the callback. A valid result is stored through
 * DfpStorage before the callback. The WebView is destroyed on the main looper after the page
 * reports.
 */
package cn.com.dorrario.dfp.android.webview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.dorrario.dfp.android.model.FingerPrintInfo;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;
import cn.com.dorrario.dfp.android.storage.DfpStorage;
import cn.com.dorrario.dfp.android.util.DfpLog;

import org.json.JSONObject;

public class FingerPrintWebView {
    private Context context;
    /**
     * Created lazily on the main thread and reused across runs until destroyWebView nulls it.
     */
    private WebView webView;
    /**
     * Only one timer is kept; a new run cancels the previous one.
     */
    private TimeoutTimer timer;

    public FingerPrintWebView(Context context) {
        this.context = context;
    }

    /**
     * Posts to the main looper because WebView must be used on the UI thread, while the JsBridge
     * methods that call this run on another thread.
     */
    public void destroyWebView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                    }
                } catch (Throwable throwable) {
                    if (throwable.getMessage() != null) {
                        DfpLog.logError("DfpWebView-----", "destroyWebView-----", "js错误信息:" + throwable.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sets inProgress at once on the calling thread, before the posted setup runs; timeout is in
     * milliseconds.
     */
    public void startFingerPrint(final JSONObject params, final String sessionId, final DFPCallback callback,
                                 final long timeout) {
        WebViewFlags.inProgress = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView == null) {
                        webView = new WebView(context);
                        WebSettings webSetting = webView.getSettings();
                        webSetting.setJavaScriptEnabled(true);
                        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
                    }
                    webView.loadUrl("file:///android_asset/dfp/test.html");
                    // Binds this run's callback to the page under the name "JS".
                    webView.addJavascriptInterface(new JsBridge(context, callback), "JS");
                    webView.setWebViewClient(new PageLoadClient(params, sessionId));
                    // Cancels an earlier run's timer so it cannot report a timeout against this
                    // run.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Ticks every 500 ms only to log the remaining time; onFinish delivers the
                    // failure.
                    timer = new TimeoutTimer(timeout, 500, callback);
                    timer.start();
                } catch (Throwable throwable) {
                    WebViewFlags.completed = true;
                    if (WebViewFlags.inProgress && callback != null) {
                        WebViewFlags.inProgress = false;
                        callback.onFailed("当前手机没有webview");
                    }
                }
            }
        });

    }

    /**
     * Methods here are called by the page script, on a thread other than the main one.
     */
    public class JsBridge {
        private Context context;
        private DFPCallback callback;

        public JsBridge(Context context, DFPCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Only logs and destroys the WebView; the timer stays running, so the caller learns of the
         * failure from onFinish.
         */
        @JavascriptInterface
        public void onFailed(String message) {
            destroyWebView();
            DfpLog.logError("DfpWebView-----", "onFailed-----", "js错误信息:" + message);
        }

        /**
         * Expects JSON with "dfp", "exp" and an optional "UDID". For example,
         * {"dfp":"x","exp":"0"} parses, but the zero expiry sends it to the "Get FingerPrint Fail"
         * path.
         */
        @JavascriptInterface
        public void onSuccess(String message) {
            try {
                JSONObject object = new JSONObject(message);
                DfpLog.logInfo("DfpWebView-----", "onSuccess-----", "当前线程:" + Thread.currentThread().getName());
                FingerPrintInfo fingerPrintInfo = FingerPrintInfo.fromJson(object);
                // fromJson returns null when a required key is missing, so null is checked before
                // the fingerprint and expiry.
                if (fingerPrintInfo != null && fingerPrintInfo.getFingerPrint() != null
                        && fingerPrintInfo.getExpireTime() != -1
                        && fingerPrintInfo.getExpireTime() != 0) {
                    // Stored before the callback, so the saved fingerprint exists by the time
                    // onSuccess runs.
                    DfpStorage.getInstance().storeDfp(context, fingerPrintInfo);
                    if (timer != null) {
                        timer.cancel();
                    }
                    WebViewFlags.completed = true;
                    if (WebViewFlags.inProgress && callback != null) {
                        WebViewFlags.inProgress = false;
                        callback.onSuccess(fingerPrintInfo.getFingerPrint());
                    }
                } else {
                    DfpLog.logError("DfpWebView-----", "onSuccess-----", "设备指纹为空或者过期不对");
                    if (timer != null) {
                        timer.cancel();
                    }
                    WebViewFlags.completed = true;
                    if (WebViewFlags.inProgress && callback != null) {
                        WebViewFlags.inProgress = false;
                        callback.onFailed("Get FingerPrint Fail");
                    }
                }
                destroyWebView();
            } catch (Throwable throwable) {
                if (throwable.getMessage() != null)
                    DfpLog.logError("DfpWebView-----", "onSuccess-----", "异常信息" + throwable.getMessage());
                if (timer != null) {
                    timer.cancel();
                }
                WebViewFlags.completed = true;
                if (WebViewFlags.inProgress && callback != null) {
                    WebViewFlags.inProgress = false;
                    callback.onFailed("Get FingerPrint Exception");
                }
                destroyWebView();
            }
        }

    }


    /**
     * Counts down the caller's timeout and reports "time out" unless another path has already
     * cleared inProgress.
     */
    class TimeoutTimer extends CountDownTimer {
        private DFPCallback callback;
        private long timeout;

        public TimeoutTimer(long millisInFuture, long countDownInterval, DFPCallback callback) {
            super(millisInFuture, countDownInterval);
            this.callback = callback;
            timeout = millisInFuture;
        }

        /**
         * 定时完成后执行的操作
         */
        @Override
        public void onFinish() {
            cancel();
            DfpLog.logInfo("DfpWebView-----", "onFinish-----", "timeout over" + timeout + "毫秒之后");
            // Marks the run completed even when a result has already been delivered.
            WebViewFlags.completed = true;
            if (WebViewFlags.inProgress && callback != null) {
                WebViewFlags.inProgress = false;
                callback.onFailed("time out");
            }

        }

        /**
         * 每个倒计时间隔执行的操作
         *
         * @param millisUntilFinished 剩余的毫秒时间
         */
        @Override
        public void onTick(long millisUntilFinished) {
            DfpLog.logInfo("DfpWebView-----", "onTick-----", "倒计时" + millisUntilFinished + "毫秒");
        }
    }
}
