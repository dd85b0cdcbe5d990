/*
 * Downloads a file over HTTP into a given directory with one shared OkHttp client, and reports
 * start, per-chunk progress, a speed reading about once a second, success and failure to an
 * OnDownloadListener. get() hands out one lazily created instance. download() deletes any old
 * target file and enqueues a tagged request, and the callback streams the response body to disk.
 * cancel() finds queued or running calls by that same tag and cancels them. The transfer callbacks
 * come from OkHttp's background threads, so a listener must switch threads before touching UI.
 */
package com.bravaza.mobilehub.launcher.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {

    /**
     * Every caller shares this instance and so one client and dispatcher, which is what lets
     * cancel() see the calls that download() started.
     */
    private static DownloadUtils downloadUtils;
    /**
     * Tag attached to every download request; cancel() matches on it, so all downloads started
     * here are cancelled together.
     */
    private String okHttpTag = "downloadApk";
    private final OkHttpClient okHttpClient;

    /**
     * Connect, write and read timeouts are each 60 seconds; the read timeout applies to each read,
     * so a large file that keeps arriving does not time out.
     */
    private DownloadUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadUtils get() {

        if (downloadUtils == null) {
            downloadUtils = new DownloadUtils();
        }
        return downloadUtils;
    }

    /**
     * 取消指定的下载任务
     */
    public void cancel(){
        // The dispatcher keeps queued and running calls in separate lists, so both are scanned.
        // Cancelling a running call makes the read loop throw, and that exception reaches
        // onDownloadFailed.
        for (Call call : this.okHttpClient.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(this.okHttpTag)) {
                call.cancel();
            }
        }
        for (Call call : this.okHttpClient.dispatcher().runningCalls()) {
            if (call.request().tag().equals(this.okHttpTag)) {
                call.cancel();
            }
        }
    }

    /**下载
     * @param url 下载地址
     * @param destFileDir 下载到本地的目录
     * @param destFileName 指定下载的文件名
     */
    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {

        // Any earlier file of the same name is removed before the request is sent, so it is gone
        // even if this download fails before writing.
        final File file = new File(destFileDir, destFileName);
        if (file.exists()) {
            file.delete();
        }
        final Request request = new Request.Builder().url(url).tag(this.okHttpTag).build();
        final Call call = this.okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                // The directory is created in the callback; if it cannot be created, the
                // FileOutputStream constructor throws and the error goes to onDownloadFailed.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    // A status outside 200 to 299 becomes an IOException, so it takes the same
                    // catch path to onDownloadFailed; the body is closed first to release the
                    // connection.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    long sumSpeed = 0;
                    long time = System.currentTimeMillis();
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is a percent of contentLength, reported after every chunk of up
                        // to 2048 bytes; for example, 512,000 of 1,024,000 bytes gives 50.
                        listener.onDownloading((int) (sum * 1.0f / total * 100));

                        long oldTime = System.currentTimeMillis();
                        // Speed covers the bytes read since the last report, once at least 1000 ms
                        // have passed. For example, 2,097,152 new bytes are 2048 KB, which is at
                        // least 1024, so the text is 2.00mb/s; 300 KB gives 300.00kb/s.
                        if (oldTime - time >= 1000) {
                            float percent = (sum - sumSpeed) / 1024.0f;
                            String speed;
                            if (percent >= 1024) {
                                speed = String.format("%.2f", percent / 1024) + "mb/s";
                            } else {
                                speed = String.format("%.2f", percent) + "kb/s";
                            }
                            // total is the full content length, not the bytes read so far; time
                            // and sumSpeed then start a new measuring window.
                            listener.onDownloadSpeed(total, speed);
                            time = oldTime;
                            sumSpeed = sum;
                        }
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
        // Called on the caller's thread right after enqueue, independent of when the background
        // callbacks run.
        listener.onDownloadStart();
    }

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadSpeed(long total, String speed);

        void onDownloadFailed(Exception e);
    }


}
