/*
 * Displays a PDF from a URL passed in the intent, then asks the user to confirm or cancel.
 * onCreate checks the URL and storage permissions. loadPdf downloads the file with OkHttp, writes
 * it under the app's external files directory and passes it to showPdf, which works on the UI
 * thread. showPdf loads the file into PDFView and either starts the mHandler countdown or enables
 * the confirm button at once. onClick returns 1 for confirm and 0 for cancel when needCallback is
 * set, and the back icon returns 3 in every case.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.APLogUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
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

public class NewPDFActivity extends TzbBaseActivity implements View.OnClickListener {
    private PDFView mPdfView;
    private String mPdfUrl;
    public static final String TITLE = "title";
    /**
     * Matches the request code passed to requestPermissions in onCreate, so
     * onRequestPermissionsResult ignores any other request.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 1001;//权限申请code

    private TextView tvSure, tvPdfError;
    /**
     * Read in onCreate with a default of true. It decides both whether the countdown runs and
     * whether onClick sets a result.
     */
    private boolean needCallback;
    private String TAG = NewPDFActivity.class.getSimpleName();
    /**
     * Seconds left on the confirm countdown. Nothing resets it, so the countdown runs once for
     * each activity instance.
     */
    private int time = 10;
    // 每秒倒计时一次，结束后启用确认按钮
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starting from 10, the first message (sent by showPdf one second after it runs) sets
            // time to 9 and shows "(9s)". The tenth message, about ten seconds in, reaches 0 and
            // enables the button instead of scheduling another message.
            if (msg.what == 1) {
                time--;
                if (time > 0) {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    tvSure.setText(String.format("我已知晓并确认（%ss）", time));
                } else {
                    tvSure.setEnabled(true);
                    tvSure.setTextColor(ThemeUtils.getInstance().getColorFFTo00());
                    tvSure.setBackgroundColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                    tvSure.setText("我已知晓并确认");
                }
            }
        }
    };

    /**
     * 判断是否有某项权限
     *
     * @param string 权限
     */
    private static boolean lacksPermission(Context mContexts, String string) {
        return ContextCompat.checkSelfPermission(mContexts, string) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断权限集合
     */
    public static boolean lacksPermissions(Context mContexts, String[] permissions) {
        // Returns true as soon as one permission is denied. An empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read and write storage permissions are requested together. onRequestPermissionsResult needs
     * every one of them granted before loading.
     */
    protected static final String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE && grantResults != null) {
            // A null grantResults is skipped entirely. An empty array leaves loadPdf true and
            // starts the download.
            boolean loadPdf = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    loadPdf = false;
                }
            }
            if (loadPdf) {
                loadPdf();
            } else {
                tvPdfError.setVisibility(View.VISIBLE);
                tvPdfError.setText("对不起，您未开启手机读写权限");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pdf);
        mPdfUrl = getIntent().getStringExtra("url");
        // Defaults to true, so startAct, which never sets this extra, also gets the countdown and
        // the result codes.
        needCallback = getIntent().getBooleanExtra("needCallback", true);
        String title = getIntent().getStringExtra(TITLE);
        setTitleStyle(title == null ? "" : title, R.ViewIds.include_title);
        findViewById(R.ViewIds.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon returns 3 whatever needCallback is, which keeps it distinct from
                // confirm (1) and cancel (0).
                setResult(3);
                finish();
            }
        });
        mPdfView = (PDFView) findViewById(R.ViewIds.pdfView);
        tvPdfError = (TextView) findViewById(R.ViewIds.pdfError);
        tvSure = (TextView) findViewById(R.ViewIds.tv_sure_new_pdf);
        tvSure.setOnClickListener(this);
        TextView tvCancel = (TextView) findViewById(R.ViewIds.tv_cancel_new_pdf);
        tvCancel.setOnClickListener(this);
        // A missing or empty URL shows the error text and skips both the permission request and
        // the download.
        if (mPdfUrl == null || TextUtils.isEmpty(mPdfUrl)) {
            tvPdfError.setVisibility(View.VISIBLE);
            tvPdfError.setText("文档地址有误");
        } else {
            if (lacksPermissions(this, permissionsREAD)) {
                ActivityCompat.
                        requestPermissions(this,
                                permissionsREAD,
                                PERMISSIONS_REQUEST_CODE);
            } else {
                loadPdf();
            }
        }
        // showPdf's button changes are posted to the UI thread from the download thread. They
        // therefore run after onCreate and are not undone by these lines.
        tvSure.setBackgroundColor(ThemeUtils.getInstance().getColor66ToB3());
        tvSure.setTextColor(ThemeUtils.getInstance().getColorFFTo00());
        tvCancel.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
        tvCancel.setBackgroundColor(ThemeUtils.getInstance().getColorFFTo00());
    }

    /**
     * Shows the loading dialog, then enqueues an asynchronous OkHttp GET from a new thread.
     * onFailure and the finally block of onResponse each hide the dialog on the UI thread.
     */
    private void loadPdf() {
        showDialogLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request build = new Request.Builder()
                        .url(mPdfUrl)
                        .get()
                        .build();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.build().newCall(build).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed download hides the loading dialog and shows a toast here.
                        NewPDFActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                                Toast.makeText(NewPDFActivity.this, "下载PDF失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream inputStream = response.body().byteStream();
                        // The body is copied one byte per read into an in-memory buffer until read
                        // returns -1 at the end of the stream. The whole file is held in memory
                        // before anything is written to disk.
                        byte[] buffer = new byte[1];

                        FileOutputStream fileOutputStream = null;
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            BufferedOutputStream bis = new BufferedOutputStream(bos);
                            int len = inputStream.read(buffer);
                            while (len > 0) {
                                bis.write(buffer);
                                len = inputStream.read(buffer);
                            }
                            bis.close();
                            // The path is the directory path plus "/pdfData" plus the last URL
                            // segment, joined with no separator. For a directory D and a URL
                            // ending in "/a/doc.pdf" the file is "D/pdfDatadoc.pdf". The same URL
                            // always maps to the same file, which FileOutputStream overwrites.
                            String pdfPath = getExternalFilesDir(null) + "/pdfData";
                            String[] split = mPdfUrl.split("/");
                            pdfPath += split[split.length - 1];
                            File file = new File(pdfPath);
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(bos.toByteArray());
                            File pdfFile = new File(pdfPath);
                            // showPdf is reached only after the bytes are written. An exception
                            // before this point is only logged, so the screen shows no document
                            // and no error text.
                            showPdf(pdfFile);
                        } catch (Exception e) {
                            APLogUtil.i(TAG, e.toString());
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                }
                            }
                            // Runs in finally so the loading dialog is hidden after both a
                            // successful save and a caught exception.
                            NewPDFActivity.this.runOnUiThread(new Runnable() {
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

    /**
     * Called from the OkHttp callback thread, so all of its view work is posted to the UI thread.
     */
    private void showPdf(File pdfFile) {
        NewPDFActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (needCallback) {
                    // The countdown starts when loading is requested, not when rendering finishes.
                    // With needCallback false, the button is enabled at once with the same colours
                    // and text the countdown would set.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvSure.setEnabled(true);
                    tvSure.setTextColor(ThemeUtils.getInstance().getColorFFTo00());
                    tvSure.setBackgroundColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                    tvSure.setText("我已知晓并确认");
                }
                mPdfView.setBackgroundColor(Color.LTGRAY);
                mPdfView.fromFile(pdfFile)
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
                            public void onError(Throwable throwable) {
                                // Whole-document and single-page load errors both hide the PDF
                                // view and show the same "load failed" text.
                                APLogUtil.e(TAG, "onErr");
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


    /**
     * Leaves needCallback unset, so it defaults to true in onCreate. Because this uses
     * startActivity, no caller receives the result codes.
     */
    public static void startAct(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, NewPDFActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * The context must be a TzbBaseActivity because of the cast. In the caller, request code 120
     * carries this screen's result: 1 confirm, 0 cancel, 3 back.
     */
    public static void startActForResult(Context mContext, String title, String url, boolean needCallback) {
        Intent intent = new Intent(mContext, NewPDFActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra("url", url);
        intent.putExtra("needCallback", needCallback);
        ((TzbBaseActivity) mContext).startActivityForResult(intent, 120);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.ViewIds.tv_sure_new_pdf) {
            // With needCallback false neither button sets a result. The caller then gets
            // Activity's default RESULT_CANCELED, which is 0, the same value cancel sets.
            if (needCallback) {
                setResult(1);
            }
            finish();
        } else if (id == R.ViewIds.tv_cancel_new_pdf) {
            if (needCallback) {
                setResult(0);
            }
            finish();
        }
    }
}
