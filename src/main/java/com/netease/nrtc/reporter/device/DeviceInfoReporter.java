/*
 * Uploads one "deviceinfo" report with app key, SDK version, platform, compat id, OS API level,
 * manufacturer and model, and no file part. reportDeviceInfo creates a reporter and calls report.
 * When checkResult sees no response or a non-200 code and no retry timer exists yet, scheduleRetry
 * starts a CountDownTimer on the main thread whose ticks and finish call report again. dispose
 * sets the disposed flag and cancels the timer, after which pending retries do nothing. retryTimer
 * and disposed are volatile because the main thread and the caller of checkResult both touch them.
 */
package com.netease.nrtc.reporter.device;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;

import com.netease.nrtc.compat.CompatIdHelper;
import com.netease.nrtc.base.http.HttpClient;
import com.netease.nrtc.base.thread.AsyncExecutor;
import com.netease.nrtc.engine.impl.EngineClock;
import com.netease.nrtc.reporter.BaseReporter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter extends BaseReporter {

    private volatile CountDownTimer retryTimer;
    private volatile boolean disposed = false;

    private DeviceInfoReporter(Context context) {
        super(context);
    }

    //上报失败后在1分钟内每15秒重试一次
    private void scheduleRetry() {
        // The timer is built on the main thread, whose looper CountDownTimer needs.
        AsyncExecutor.runOnMainThread(() -> {
            // A 60000 ms span with a 15000 ms interval ticks about every 15 s and then calls
            // onFinish at 60 s, so a failed upload is retried a few times within one minute.
            retryTimer = new CountDownTimer(60000, 15000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    reportUnlessDisposed();
                }

                @Override
                public void onFinish() {
                    reportUnlessDisposed();
                }
            };
            retryTimer.start();
        });
    }

    private void reportUnlessDisposed() {
        // Retries that fire after dispose return here without uploading.
        if (disposed) {
            return;
        }
        report();
    }

    @Override
    public String eventName() {
        return "deviceinfo";
    }

    @Override
    public void addPrivateFiled(JSONObject root) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("app_key", EngineClock.appKey);
        info.put("sdk_ver", "4.8.0");
        info.put("platform", "Android");
        info.put("compat_id", CompatIdHelper.getInstance(context).getCompatId());
        info.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        root.put(eventName(), info);
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream outputStream) throws IOException {

    }

    @Override
    protected boolean isCommit() {
        return true;
    }

    @Override
    public void prepare() {

    }

    @Override
    protected boolean checkResult(HttpClient.HttpResponse result) {
        boolean ret = result != null && result.code == 200;
        // Once the timer exists, failures of the retries themselves do not start another one, so
        // retrying ends when the first timer's minute is over.
        if (!ret && retryTimer == null) {
            scheduleRetry();
        }
        return ret;
    }

    @Override
    public void dispose() {
        // Set before cancelling, so a tick that is already queued still sees the flag and skips
        // the upload.
        disposed = true;
        if (retryTimer != null) {
            retryTimer.cancel();
        }
    }

    public static void reportDeviceInfo() {
        DeviceInfoReporter deviceInfoReporter =
                new DeviceInfoReporter(EngineClock.context);
        deviceInfoReporter.report();
    }
}
