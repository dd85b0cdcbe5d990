/*
 * Shows a report's name and size passed in the starting intent, downloads the file over HTTP into
 * a tzbxlsx folder on external storage, then offers to open it in another app. One button does
 * both jobs and switches on downloadSuccess. Before a successful download it enqueues an OkHttp
 * call whose callback streams the body to disk and reports through FileDownloadListener. After one
 * it builds an ACTION_VIEW intent for the saved file. The save path is built from excelName in
 * both places, so the two must stay in step. A top-right icon forwards h5AppId and the onclickUrl
 * extra to TransferActivity as a RouterModel.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.RouterModel;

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

/**
 * 报表下载界面
 */

public class DownLoadReportActivity extends TzbBaseActivity {
    private String excelName = "";// Excel名
    private String excelUrl = "";// Excel下载URL
    private String fileSize = "";// 文件大小
    /**
     * Read only by the top-right icon's handler, which copies h5AppId into the RouterModel and
     * prefixes urlModel with a slash to form its router.
     */
    private String h5AppId = "";
    private String urlModel = "";
    /**
     * Set to true only in the finish callback and never reset, so after one successful download
     * each later click opens the saved file instead of downloading again.
     */
    private boolean downloadSuccess = false;// Excel文件下载成功标志
    //下载回调
    private interface FileDownloadListener {
        /**
         * downloadReportForm posts finish to the UI thread, so implementations may touch views
         * directly.
         */
        void finish();
        /**
         * Receives the IOException from onFailure or any exception raised while saving, including
         * the one built for a non-success HTTP status; it is called on the network callback
         * thread.
         */
        void onError(Exception e);

    }

    //文件下载
    private void downloadReportForm(final String requestUrl, final String fileName, final FileDownloadListener fileDownloadListener) {
        // With a null or empty URL no request is made and neither listener method is called.
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        Request request = new Request.Builder().url(requestUrl).build();
        // A new client is built for each download with a 20-second connect timeout; enqueue
        // returns at once and the callbacks run on OkHttp's own thread.
        OkHttpClient client = new OkHttpClient.Builder().
                connectTimeout(20, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (fileDownloadListener != null) {
                    fileDownloadListener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tzbxlsx";
                File dir = new File(savePath);
                // If the folder cannot be created, creating or opening the file below throws, and
                // the error reaches onError through the catch.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    // A non-2xx status is turned into an IOException so it takes the same catch
                    // path as write errors; for example a 404 reaches onError with "Unexpected
                    // response code: 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code: " + response.code());
                    }
                    is = response.body().byteStream();
                    response.body().contentLength();
                    File file = new File(savePath, fileName);
                    // Comparing canonical paths keeps the file inside the folder: a fileName of
                    // "../x.xls" resolves beside tzbxlsx, fails the prefix test and is rejected.
                    // The trailing separator stops a sibling such as "tzbxlsx2" from passing as a
                    // prefix match.
                    String dirPath = dir.getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(dirPath)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    // An existing file is kept and then truncated by the FileOutputStream, so a
                    // repeated download replaces its content.
                    if (!file.exists()) {
                        boolean state = file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    // Copies the body in 2048-byte chunks until read returns -1 at end of stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fileDownloadListener != null) {
                                fileDownloadListener.finish();
                            }
                        }
                    });

                } catch (Exception e) {
                    if (fileDownloadListener != null) {
                        fileDownloadListener.onError(e);
                    }
                } finally {
                    // The response stream is closed whether the copy succeeded or failed, and any
                    // error while closing is ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_report_form);
        final Button downloadButton = (Button) findViewById(R.id.downloadButton);
        // getStringExtra returns null for a missing extra, which replaces the empty-string default
        // of these fields.
        excelName = getIntent().getStringExtra("excelName");
        excelUrl = getIntent().getStringExtra("url");
        fileSize = getIntent().getStringExtra("fileSize");
        h5AppId = getIntent().getStringExtra("h5AppId");
        urlModel = getIntent().getStringExtra("onclickUrl");
        TextView file_name = (TextView) findViewById(R.id.fileName);
        TextView file_size = (TextView) findViewById(R.id.fileSize);
        file_name.setText(excelName);
        file_size.setText("文件大小：" + fileSize);

        // 返回按钮
        LinearLayout lin_back = (LinearLayout) findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 右上角按钮，跳转到H5页面
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterModel routerModel = new RouterModel();
                routerModel.h5AppId = h5AppId;
                // With an onclickUrl of "report/list" the router becomes "/report/list".
                routerModel.router = "/" + urlModel;
                Intent intent = new Intent(DownLoadReportActivity.this, TransferActivity.class);
                intent.putExtra("RouterModel", routerModel);
                startActivity(intent);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未下载或者下载失败
                if (!downloadSuccess) {
                    // The loading dialog stays up until finish or onError hides it.
                    showDialogLoading("正在下载...", false);
                    downloadReportForm(excelUrl, excelName, new FileDownloadListener() {
                        @Override
                        public void finish() {
                            hideDialogLoading();
                            // Setting the flag and relabelling the button switch the next click to
                            // the open branch.
                            downloadSuccess = true;
                            downloadButton.setText("用其他应用打开");
                        }

                        @Override
                        public void onError(Exception e) {
                            // This may be called from the OkHttp thread, so the dialog and toast
                            // are handled on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                    Toast.makeText(DownLoadReportActivity.this, "下载失败,请稍后重新下载", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                    // 下载成功之后
                } else {
                    // 文件储存路径
                    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "tzbxlsx" + File.separator + excelName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The read grant lets the receiving app open the content URI from
                    // FileProvider, and FLAG_ACTIVITY_NEW_TASK starts the viewer in a new task.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0
                        uri = FileProvider.getUriForFile(DownLoadReportActivity.this,
                                "com.bravaza.mobilehub.reportprovider", new File(savePath));
                    } else {
                        uri = Uri.fromFile(new File(savePath));
                    }

                    // The MIME type is fixed to the Excel type whatever the file name's extension,
                    // so the chooser lists apps that declare that type.
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    startActivity(intent);
                }
            }
        });
    }
}
