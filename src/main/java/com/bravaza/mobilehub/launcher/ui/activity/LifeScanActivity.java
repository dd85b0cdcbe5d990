/*
 * Opens the scan service's QR camera as soon as the activity is created and routes the scanned
 * text one of two ways, chosen by the "storeQrCode" extra. When that extra is "-1", the raw text
 * is posted on the EventBus and the activity closes. In every other case the text is sent with the
 * store code to the scan RPC, and the activity navigates to the h5, native or web target the
 * server returns. A second path through onActivityResult with request code 2 decodes a picked
 * image, finds its QR code on a worker thread and feeds the text into the same RPC query. onCreate
 * must set service, storeQrCode and isGeneralScan before scanCode runs, because the scan callback
 * reads all three.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.SocialCircleQrClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ScanPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫二维码，根据查询结果跳转
 */
public class LifeScanActivity extends TzbBaseActivity {

    /**
     * Looked up in onCreate before scanCode uses it. The scan callback also uses it as the monitor
     * it notifies when a scan comes back with no data.
     */
    private ScanService service;
    /**
     * Sent with every query. onCreate turns a missing or empty extra into "0" and keeps "-1" as it
     * is.
     */
    private String storeQrCode = "";
    private boolean isGeneralScan = false; //storeQrCode 为 -1 时只回传扫码结果，不查询跳转

    /**
     * 处理扫图片二维码识别结果 MaScanEngineService
     * @param maScanResult
     */
    private void processBitmapRecognizeResult(MaScanResult maScanResult){
        // Called from the recognition thread started in recognizedBitmap, so the RPC start and any
        // dialog are moved back onto the UI thread here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may close while recognition runs on the worker thread; a late
                // result is then dropped.
                if(isFinishing())
                    return;

                // A null result means no code was found; nothing happens and the activity stays
                // open.
                if(maScanResult != null){
                    queryScancodeInfo(maScanResult.text);
                }
            }
        });
    }


    /**
     *
     * @param qrCode
     */
    private void queryScancodeInfo(final String qrCode) {
        // Null or empty text sends no request, so nothing is shown.
        if (TextUtils.isEmpty(qrCode))
            return;
        RPCHelper.getInstance().initClientClass(SocialCircleQrClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SocialCircleQrClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SocialCircleQrClient client) {
                        // The whole parameter set is serialized into one JSON string in
                        // CommonRequest.params, and the server reads qrContent, storeQrCode and
                        // baseInfo from it.
                        JSONObject param = new JSONObject();
                        param.put("qrContent", qrCode);
                        param.put("storeQrCode", storeQrCode);
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = param.toJSONString();
                        ScanPostReq req = new ScanPostReq();
                        req._requestBody = commonRequest;
                        return client.scanPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject object) {
                        // Any reply whose code is not the string "200", including a reply with no
                        // code at all, shows the server's msg in a dialog instead of navigating.
                        if (!"200".equals(object.getString("code"))) {
                            // The first dialog button closes the scan screen and the second does
                            // nothing, so the user cannot scan again without leaving.
                            CommonDialogFragment.build(LifeScanActivity.this)
                                    .setTitle("提示")
                                    .setConent(object.getString("msg"))
                                    .setType(1)
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                        @Override
                                        public void onFirstClick(View view) {
                                            finish();
                                        }

                                        @Override
                                        public void onSecondClick(View view) {

                                        }
                                    });
                        } else {
                            // A "200" reply without a data object does nothing further.
                            JSONObject data = object.getJSONObject("data");
                            if (data == null) {
                                return;
                            }
                            // forwardParam and forwardAddress may be null; only the h5 branch
                            // guards forwardParam.
                            String webCheckInformString = data.getString("forwardParam");
                            String forwardTypeString = data.getString("forwardType");
                            // A missing h5PackageId key becomes "" rather than null.
                            String h5Id = data != null && data.containsKey("h5PackageId") ? data.getString("h5PackageId") : "";
                            String forwardAddressString = data.getString("forwardAddress");

                            /*web：用户在扫描后，跳转到web页面
                            native：用户在扫描后，跳转到APP的native页面
                            h5：用户在扫描后，跳转到H5页面*/

                            if (forwardTypeString == null || TextUtils.isEmpty(forwardTypeString)) {
                                // A missing or empty forwardType leaves the activity open without
                                // navigating.
                                return;
                            } else if (forwardTypeString.equals("h5")) {
                                // For h5, forwardParam is appended as the resp query value. For
                                // example, address "page" and param "abc" give "page?resp=abc",
                                // and a null param gives "page?resp=".
                                HomeModel.ModuleBean buttonItemInform = new HomeModel.ModuleBean();
                                if (webCheckInformString != null) {
                                    buttonItemInform.onclickUrl = (forwardAddressString + "?resp=" + webCheckInformString);
                                } else {
                                    buttonItemInform.onclickUrl = (forwardAddressString + "?resp=");
                                }
                                buttonItemInform.h5Id = (h5Id);
                                buttonItemInform.actionType = forwardTypeString;
                                NavigationUtils.navigationProcessing(LifeScanActivity.this, buttonItemInform);
                                // The scan screen closes only after navigation has been requested,
                                // so the user returns past it.
                                if (LifeScanActivity.this != null && !LifeScanActivity.this.isFinishing()) {
                                    finish();
                                }
                            } else if (forwardTypeString.equals("native") || forwardTypeString.equals("web")) {
                                // native and web take forwardAddress unchanged. Any other
                                // forwardType value matches no branch, so nothing happens and the
                                // activity stays open.
                                HomeModel.ModuleBean buttonItemInform = new HomeModel.ModuleBean();
                                buttonItemInform.onclickUrl = (forwardAddressString);
                                buttonItemInform.actionType = forwardTypeString;
                                NavigationUtils.navigationProcessing(LifeScanActivity.this, buttonItemInform);
                                if (LifeScanActivity.this != null && !LifeScanActivity.this.isFinishing()) {
                                    finish();
                                }
                            }

                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject object) {
                        String code = object.getString("code");
                        // Transport or RPC errors reuse the failure dialog, where the first button
                        // closes the screen.
                        CommonDialogFragment.build(LifeScanActivity.this)
                                .setTitle("提示")
                                .setConent(object.getString("msg"))
                                .setType(1)
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View view) {
                                        finish();
                                    }

                                    @Override
                                    public void onSecondClick(View view) {

                                    }
                                });
                    }
                })
                .start();
    }

        /**
             * 识别二维码图片
             * @param uri
             */
            private void recognizedBitmap(Uri uri){
                // Decoding runs on the calling thread. A null bitmap (unreadable or non-image
                // content) ends the attempt silently.
                final Bitmap bitmap = uri2Bitmap(this, uri);
                if(bitmap != null){
                    // Recognition runs on a fresh thread, so the UI thread is not blocked while
                    // the engine processes the bitmap.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The engine is looked up on each recognition instead of once in
                            // onCreate.
                            MaScanEngineService scanEngine = (MaScanEngineService) LauncherApplicationAgent.getInstance()
                                    .getMicroApplicationContext().findServiceByInterface(MaScanEngineService.class.getName());
                            MaScanResult result = scanEngine.process(bitmap);
                            // The result is passed back through runOnUiThread in
                            // processBitmapRecognizeResult.
                            processBitmapRecognizeResult(result);
                        }
                    }).start();
                }
            }

    /**
     * Starts the camera scan and handles its callback. A failed scan closes the activity; a
     * successful one goes either to the EventBus or to queryScancodeInfo.
     */
    private void scanCode() {
        // 扫码
        ScanRequest scanRequest = new ScanRequest();
        // Restricts the scanner to QR codes only.
        scanRequest.setScanType(ScanRequest.ScanType.QRCODE);
        service.scan(LifeScanActivity.this, scanRequest,
                new ScanCallback() {
                    @Override
                    public void onScanResult(boolean success, final Intent intent) {
                        // An unsuccessful scan closes the activity immediately.
                        if (!success) {
                            finish();
                            return;
                        }

                        // The callback's thread is not assumed, so handling moves onto the UI
                        // thread before finish or the RPC call.
                        LifeScanActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A successful scan without data notifies the service's monitor
                                // and returns. The activity stays open.
                                if (intent == null || intent.getData() == null) {
                                    synchronized (service) {
                                        service.notify();
                                    }
                                    return;
                                }
                                //扫码成功,处理扫描结果
                                String data = intent.getData().toString();
                                // In general-scan mode the raw scanned text goes out as event code
                                // 9000022 and no RPC query is made.
                                if (isGeneralScan){
                                    EventMessage eventMessage = new EventMessage<>();
                                    eventMessage.eventCode = 9000022;
                                    eventMessage.rpcResponse = data;
                                    EventBus.getDefault().post(eventMessage);

                                    finish();
                                } else {
                                    queryScancodeInfo(data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns null on any exception while opening or decoding, and also when the stream is not a
     * decodable image. The stream is closed only on the normal path.
     */
    private Bitmap uri2Bitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result intent means nothing to handle.
        if(data == null){
            return;
        }
        // Only request code 2, a picked local image, is handled. Image picks always go through the
        // RPC query, even in general-scan mode.
        switch (requestCode) {
            // 获取本地照片
            case 2:
                Uri picUri = data.getData();
                recognizedBitmap(picUri);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //获取扫码服务
        service = (ScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ScanService.class.getName());

        // getStringExtra gives null when the extra is missing; TextUtils.isEmpty covers both null
        // and "".
        storeQrCode = getIntent().getStringExtra("storeQrCode");
        if (TextUtils.isEmpty(storeQrCode)) {
            storeQrCode = "0";
        } else if (storeQrCode.equals("-1")) {
            isGeneralScan = true;
        }

        // The scan starts only after service and the mode flags are set.
        scanCode();
    }

}
