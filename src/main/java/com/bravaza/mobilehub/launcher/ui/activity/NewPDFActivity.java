/*
 * Shows a remote PDF that the user is asked to acknowledge. onCreate reads the url and the
 * callback flag from the Intent, then checks storage permissions and either calls loadPdf at once
 * or leaves it to onRequestPermissionsResult. loadPdf downloads the body with OkHttp off the main
 * thread and writes it to a file in the app's external files directory. showPdf then renders that
 * file in the PDFView on the UI thread and, when a result is wanted, runs a countdown through
 * mHandler before the confirm button is restored. Every button finishes the activity: back always
 * sets result 3, and cancel and confirm set 0 and 1 only when needCallback is true.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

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

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NewPDFActivity extends TzbBaseActivity implements View.OnClickListener {
    private String TAG = NewPDFActivity.class.getSimpleName();
    private String mPdfUrl;
    private PDFView mPdfView;
    private TextView tvPdfError;
    /**
     * When true, cancel and confirm report a result and the confirm label counts down. onCreate
     * reads it with a default of true, so screens opened through startAct, which never puts this
     * extra, behave the same way.
     */
    private boolean needCallback;
    private TextView tvSure;

    /**
     * Opens the viewer expecting a result under request code TransferActivity.CLOSE_PDF. The
     * context must be a TzbBaseActivity or the cast throws ClassCastException. The caller gets 0
     * for cancel, 1 for confirm and 3 for the back arrow.
     */
    public static void startActForResult(Context context, String title, String url, boolean needCallback) {
        Intent intent = new Intent(context, NewPDFActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra("url", url);
        intent.putExtra("needCallback", needCallback);
        ((TzbBaseActivity) context).startActivityForResult(intent, TransferActivity.CLOSE_PDF);
    }

    /**
     * Starts the viewer without a result; needCallback is not put, so onCreate falls back to true.
     */
    public static void startAct(Context context, String title, String url) {
        Intent intent = new Intent(context, NewPDFActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Without needCallback no code is set here, and Android then delivers RESULT_CANCELED (0)
        // to any caller waiting for a result.
        switch (view.getId()) {
            case R.id.tv_cancel_new_pdf:
                if (needCallback) {
                    setResult(0);
                }
                finish();
                break;
            case R.id.tv_sure_new_pdf:
                if (needCallback) {
                    setResult(1);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pdf);
        mPdfUrl = getIntent().getStringExtra("url");
        needCallback = getIntent().getBooleanExtra("needCallback", true);
        String title = getIntent().getStringExtra(TITLE);
        setTitleStyle(title == null ? "" : title, true);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow sets 3 whatever needCallback is, which lets a caller tell it
                // apart from cancel (0) and confirm (1).
                setResult(3);
                finish();
            }
        });
        mPdfView = (PDFView) findViewById(R.id.pdfView);
        tvPdfError = (TextView) findViewById(R.id.pdfError);
        tvSure = (TextView) findViewById(R.id.tv_sure_new_pdf);
        tvSure.setOnClickListener(this);
        TextView tvCancel= (TextView) findViewById(R.id.tv_cancel_new_pdf);
        tvCancel.setOnClickListener(this);
        // A null or empty url shows the error text and skips the download, so no loading dialog
        // appears.
        if (mPdfUrl == null || TextUtils.isEmpty(mPdfUrl)) {
            tvPdfError.setVisibility(View.VISIBLE);
            tvPdfError.setText("文档地址有误");
        } else {
            // If either storage permission is missing, loading is deferred until
            // onRequestPermissionsResult sees PERMISSIONS_REQUEST_CODE.
            if(lacksPermissions(this,permissionsREAD)){
                ActivityCompat.requestPermissions(this,permissionsREAD,PERMISSIONS_REQUEST_CODE);
            }else{
                loadPdf();
            }
        }
        tvSure.setBackgroundColor(ThemeUtils.getInstance().getColor66ToB3());
       tvSure.setTextColor(ThemeUtils.getInstance().getColorFFTo00());
        tvCancel.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
        tvCancel.setBackgroundColor(ThemeUtils.getInstance().getColorFFTo00());
    }

    private void loadPdf() {
        showDialogLoading();
        // OkHttp callbacks run on its own worker threads, so every UI change below goes through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(mPdfUrl)
                        .get()
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                                Toast.makeText(NewPDFActivity.this, "下载PDF失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        InputStream is = response.body().byteStream();
                        byte[] buf = new byte[1];
                        ByteArrayOutputStream baos = null;
                        BufferedOutputStream bos = null;
                        FileOutputStream fos = null;
                        int len = 0;
                        try {
                            baos = new ByteArrayOutputStream();
                            bos = new BufferedOutputStream(baos);
                            // The body is copied one byte per read into memory. With a one-byte
                            // buffer, read blocks until it gets a byte or returns -1 at end of
                            // stream, which ends the loop.
                            len = is.read(buf);
                            while (len > 0) {
                                bos.write(buf);
                                len = is.read(buf);
                            }
                            // Closing flushes the BufferedOutputStream into baos; without this,
                            // toByteArray could miss bytes still held in the buffer.
                            bos.close();
                            // The name is "pdfData" joined directly to the url's last path segment
                            // with no separator. For example, a url ending in "/docs/guide.pdf"
                            // gives "pdfDataguide.pdf" in the external files directory, and a
                            // later download with the same last segment overwrites it.
                            String savePDF = getExternalFilesDir(null) + "/pdfData";
                            String[] N = mPdfUrl.split("/");
                            savePDF = savePDF + N[N.length - 1];
                            File file = new File(savePDF);
                            fos = new FileOutputStream(file);
                            fos.write(baos.toByteArray());
                            showPdf(new File(savePDF));
                        } catch (Exception e) {
                            APLogUtil.i(TAG, e.toString());
                        } finally {
                            if (fos != null)
                                fos.close();
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                }
                            }
                            // The loading dialog is hidden in finally, so it closes whether the
                            // write succeeded or not.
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

    /**
     * Drives the confirm countdown. Each message 1 decrements time and, while time stays above 0,
     * shows the seconds left and schedules itself one second later. Starting from 10, the first
     * message shows 9s, the ninth shows 1s and the tenth reaches 0 and enables the button, about
     * ten seconds after showPdf.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                time--;
                if(time>0){
                    mHandler.sendEmptyMessageDelayed(1,1000);
                    tvSure.setText(String.format("我已知晓并确认（%ss）",time));
                }else{
                    tvSure.setEnabled(true);
                    tvSure.setTextColor(ThemeUtils.getInstance().getColorFFTo00());
                    tvSure.setBackgroundColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                    tvSure.setText("我已知晓并确认");
                }
            }
        }
    };

    public static final String   TITLE = "title";
    private int time=10;
    private void showPdf(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With needCallback the confirm button unlocks only when mHandler's countdown
                // ends. Otherwise it gets its final label and colors at once.
                if(needCallback){
                    mHandler.sendEmptyMessageDelayed(1,1000);
                }else{
                    tvSure.setEnabled(true);
                    tvSure.setTextColor(ThemeUtils.getInstance().getColorFFTo00());
                    tvSure.setBackgroundColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                    tvSure.setText("我已知晓并确认");
                }

                mPdfView.setBackgroundColor(Color.LTGRAY);
                // Opens on the first page with 10 units between pages, fits pages in both
                // dimensions and shows no scroll handle; page changes and load completion are only
                // logged.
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
                            // A whole-document error and a single-page error both hide the PDF
                            // view and show the load-failure text instead.
                            @Override
                            public void onError(Throwable throwable) {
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


    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Read and write are requested together, and lacksPermissions reports true if either is
     * missing.
     */
    protected static final String[] permissionsREAD = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns at the first missing permission; an empty array returns false.
     */
    public static boolean lacksPermissions(Context mContexts, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults == null) {
                    return;
                }
                // Loading starts only if no result is a denial. An empty results array leaves
                // hasAllGranted true and also loads. Any denial shows the permission error text.
                boolean hasAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                    }
                }
                if (hasAllGranted) {
                    loadPdf();
                } else {
                    tvPdfError.setVisibility(View.VISIBLE);
                    tvPdfError.setText("对不起，您未开启手机读写权限");
                }
                break;
        }
    }

    /**
     * The request code that onRequestPermissionsResult matches against.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 1001;
}
