/*
 * Downloads a PDF from the URL passed in the intent, saves it under the app's external files
 * directory and shows it in a PDFView. onCreate shows an error text when the URL is missing.
 * Otherwise it checks the storage permissions and either loads at once or waits for
 * onRequestPermissionsResult. loadPdf runs an OkHttp request, copies the response into memory,
 * writes it to a file and passes the file to showPdf, which builds the viewer on the UI thread.
 * The loading dialog is shown before the download and hidden once the request finishes, whether it
 * fails or succeeds.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.pdfviewer.PDFView;
import com.bravaza.mobilehub.pdfviewer.listener.OnErrorListener;
import com.bravaza.mobilehub.pdfviewer.listener.OnLoadCompleteListener;
import com.bravaza.mobilehub.pdfviewer.listener.OnPageChangeListener;
import com.bravaza.mobilehub.pdfviewer.listener.OnPageErrorListener;
import com.bravaza.mobilehub.pdfviewer.util.FitPolicy;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: pdf文件查看
 */
public class PDFActivity extends TzbBaseActivity {
    private PDFView mPdfView;
    private TextView tvPdfError;
    private String mPdfUrl;
    private String TAG = PDFActivity.class.getSimpleName();

    /**
     * Both storage permissions are checked and requested together, and loading starts only when
     * none is denied.
     */
    public static String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * The request code that onRequestPermissionsResult matches before reacting to grant results.
     */
    public static int _PERMISSIONS_REQUEST_CODE = 1001;

    /**
     * 判断是否缺少权限
     */
    private static boolean lacksPermission(Context context, String permission) {
        // A permission counts as missing only when the check returns PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static boolean lacksPermissions(Context context, String[] permissions) {
        // Returns true at the first missing permission. An empty array gives false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null title shows an empty title. A null or empty URL shows the error text instead of
     * loading.
     */
    public static void startAct(Context context, String pdfTitle, String pdfUrl) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("title", pdfTitle);
        intent.putExtra("url", pdfUrl);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        mPdfUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        setTitleStyle(title == null ? "" : title, true);

        mPdfView = (PDFView) findViewById(R.id.pdfView);
        tvPdfError = (TextView) findViewById(R.id.pdfError);
        if (mPdfUrl != null && !TextUtils.isEmpty(mPdfUrl)) {
            // 缺少权限时申请权限
            if (lacksPermissions(this, permissionsREAD)) {
                ActivityCompat.requestPermissions(this, permissionsREAD, _PERMISSIONS_REQUEST_CODE);
            } else {
                loadPdf();
            }
        } else {
            tvPdfError.setVisibility(View.VISIBLE);
            tvPdfError.setText("文档地址有误");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        APLogUtil.i(TAG, "onRequestPermissionsResult_requestCode:" + requestCode);
        // Every grant result must be 0 (PERMISSION_GRANTED) for the download to start. An empty
        // array leaves flag true and also starts it.
        if (requestCode == _PERMISSIONS_REQUEST_CODE && grantResults != null) {
            boolean flag = true;
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    flag = false;
                }
            }
            if (flag) {
                loadPdf();
            } else {
                tvPdfError.setVisibility(View.VISIBLE);
                tvPdfError.setText("对不起，您未开启手机读写权限");
            }
        }
    }

    private void loadPdf() {
        showDialogLoading();
        // The request is enqueued from a new thread. OkHttp runs its callbacks on background
        // threads, so UI work inside them goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(mPdfUrl).get().build();
                OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                okHttpClient.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure only the dialog is hidden, and no error text is
                        // shown.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream is = response.body().byteStream();
                        try {
                            // Reads one byte at a time into a buffered in-memory stream until read
                            // returns -1. Closing bos flushes it, so baos holds the whole body
                            // afterwards.
                            byte[] bo = new byte[1];
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            BufferedOutputStream bos = new BufferedOutputStream(baos);
                            int len;
                            len = is.read(bo);
                            while (len > 0) {
                                bos.write(bo);
                                len = is.read(bo);
                            }

                            bos.close();

                            // The file name is "pdfData" followed by the last path segment of the
                            // URL: ".../docs/a.pdf" gives "<external files dir>/pdfDataa.pdf".
                            // Loading the same URL again overwrites the same file.
                            String filePath = getExternalFilesDir(null) + "/pdfData";
                            String[] name = mPdfUrl.split("/");
                            filePath = filePath + name[name.length - 1];

                            File file = new File(filePath);
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(baos.toByteArray());
                            fileOutputStream.close();

                            APLogUtil.i(TAG, "pdfDownload下载完成");
                            // showPdf posts its work to the UI thread itself, so it can be called
                            // from this callback thread.
                            showPdf(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block closes the stream and hides the dialog whether or
                            // not saving succeeded. An exception while saving is only printed, and
                            // no error text is shown.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    private void showPdf(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens at page 0, renders annotations, uses a spacing of 10 with no scroll
                // handle, and fits pages with FitPolicy.BOTH. Page changes and load completion are
                // only logged.
                mPdfView.setBackgroundColor(Color.LTGRAY);
                mPdfView.fromFile(file)
                        .defaultPage(0)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                APLogUtil.d(TAG, "onPageChanged page=" + page + " ;pageCount=" + pageCount);
                            }
                        })
                        .enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int i) {
                                APLogUtil.d(TAG, "loadComplete i=" + i);
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                // A whole-document error and a single-page error are handled the
                                // same way: both hide the viewer and show 载入失败 in the error text.
                                APLogUtil.e(TAG, "onErr");
                                t.printStackTrace();
                                mPdfView.setVisibility(View.GONE);
                                tvPdfError.setVisibility(View.VISIBLE);
                                tvPdfError.setText("载入失败");
                            }
                        })
                        .scrollHandle(null)
                        .spacing(10)
                        .onPageError(new OnPageErrorListener() {
                            @Override
                            public void onPageError(int i, Throwable throwable) {
                                APLogUtil.e(TAG, "onPageError i=" + i, throwable);
                                mPdfView.setVisibility(View.GONE);
                                tvPdfError.setVisibility(View.VISIBLE);
                                tvPdfError.setText("载入失败");
                            }
                        })
                        .pageFitPolicy(FitPolicy.BOTH)
                        .load();
            }
        });
    }
}
