/*
 * Runs a camera QR and barcode scanning screen and routes each decoded code to a follow-up page.
 * onCreate fetches the scan service and asks for camera permission, and a grant opens the camera
 * through autoStartScan. Once the service reports its parameters and the texture view exists,
 * configPreviewAndRecognitionEngine binds the preview and registers engines, and each preview
 * frame applies the scan region. Codes come from the live camera through makeScanResultCallback or
 * from a gallery image through onActivityResult. Both go to querySdzfQrcodeInfo, which posts the
 * text to a dispatch RPC and navigates by the reply's type. The field pauseOrResume ties the
 * lifecycle to asynchronous camera callbacks, which return early while it is -1.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.QrDispatchClient;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ActivepaymentqueryorderPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysdzftoeknPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ScanPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.scan.camera.ScanHandler;
import com.bravaza.mobilehub.launcher.scan.widget.APTextureView;
import com.bravaza.mobilehub.launcher.scan.widget.BaseScanTopView;
import com.bravaza.mobilehub.launcher.scan.widget.ScanType;
import com.bravaza.mobilehub.launcher.scan.widget.ma.ScanTopViewFactory;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeAddCardActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzbBaseFragmentActivity;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ScanResultCallbackProducer so ScanHandler can ask this fragment for a result callback
 * per scan type; only ScanType.SCAN_MA gets one.
 */
public class QRScanFragment extends Fragment implements ScanHandler.ScanResultCallbackProducer {

    private final String TAG = "QRScanFragment";

    /**
     * Inflated once in onCreateView and reused if the view is rebuilt; initViews, onViewCreated
     * and afterSetContentView all look up views through it.
     */
    private ViewGroup mContentView;
    /**
     * Overlay built by ScanTopViewFactory in afterSetContentView; it gets lifecycle and scan-state
     * notices and supplies the scan rect and crop width. It is null until onViewCreated has run,
     * hence the null checks around it.
     */
    private BaseScanTopView mScanTopView;
    /**
     * Fetched in onCreate from the micro-application context; every camera and engine call goes
     * through it.
     */
    private BQCScanService bqcScanService;

    private APTextureView mSurfaceView; // 预览画面
    /**
     * Created in onCreate and recreated lazily by the overlay's startPreview,
     * configPreviewAndRecognitionEngine and onResume whenever it is null.
     */
    private ScanHandler scanHandler;
    /**
     * Set in onAttach and cleared in onDetach, so asynchronous callbacks check it for null and
     * isFinishing before touching the UI.
     */
    private TzbBaseFragmentActivity mAttachedActivity;
    /**
     * Computed once, on the first preview frame with a positive crop width, then reapplied as is
     * on every later preview frame.
     */
    private Rect scanRect; // 扫码区域

    /**
     * Set true only in onParametersSetted. configPreviewAndRecognitionEngine also needs
     * mSurfaceView, so whichever of onViewCreated and onParametersSetted runs last does the
     * binding.
     */
    private boolean bqcServiceSetuped;
    /**
     * Taken from bqcScanService.getCameraHandler() in onCreate; it opens, closes and releases the
     * camera.
     */
    private CameraHandler cameraScanHandler; // cameraScanService 跟摄像头的引擎交互既是扫码引擎
    /**
     * Set in the permission callback; onResume restarts the camera and onPause stops the preview
     * only when it is true.
     */
    private boolean isPermissionGranted = false; // 拍照权限是否授权
    /**
     * Changed only through setScanType; configPreviewAndRecognitionEngine reapplies it after
     * engines are registered.
     */
    private ScanType mScanType = ScanType.SCAN_MA; // 扫码类型
    private boolean firstAutoStarted = false; // 第一次启动成功
    /**
     * Callbacks in bqcCallback return early at -1, so camera events that arrive after onPause do
     * not touch the released camera or the views.
     */
    private int pauseOrResume = 0; // 生命周期状态：-1 暂停，0 已创建，1 恢复
    /**
     * Kept in a field so the positive button's listener can dismiss the dialog it belongs to; each
     * showAlertDialog call replaces it.
     */
    private AlertDialog alertDialog;

    /**
     * True from a decoded result until scanning is re-enabled after an error or a dialog button.
     */
    private boolean scanSuccess = false;
    /**
     * Stays -1 until onParametersSetted stores the engine's code; onPause passes it to
     * cameraScanHandler.release.
     */
    private long postcode = -1; // 加载engine的参数
    /**
     * Read from the arguments in onCreate; only the success path of activePaymentQueryOrder checks
     * it.
     */
    private boolean isFromQRCode = true;

    /**
     * Handlers the overlay calls to start and stop the preview and to toggle the torch.
     */
    private BaseScanTopView.TopViewCallback topViewCallback = new BaseScanTopView.TopViewCallback() {

        @Override
        public void scanSuccess() {
            scanSuccess = true;
        }

        @Override
        public void startPreview() {
            // The handler may have been destroyed, so it is rebuilt before the camera restarts.
            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
            }
            if (bqcScanService != null) {
                // The camera is restarted only when the service holds none, so a preview that is
                // already running is not opened twice.
                if (bqcScanService.getCamera() == null) {
                    autoStartScan();
                }
            }
        }

        @Override
        public void stopPreview(boolean doDisableScan) {
            // doDisableScan is not consulted; the camera is closed and scanning disabled in every
            // case.
            realStopPreview();
        }

        @Override
        public boolean turnTorch() {
            if (bqcScanService == null) {
                return false;
            }
            // Returns the state read back after the toggle. For example, torch off leads to
            // setTorch(true), and isTorchOn() then reports whether it really came on.
            boolean open = bqcScanService.isTorchOn();
            bqcScanService.setTorch(!open);
            return bqcScanService.isTorchOn();
        }

        @Override
        public void clearSurface() {

        }

        @Override
        public void turnEnvDetection(boolean enableEnvDetection) {

        }

    };

    /**
     * Passed to cameraScanHandler.init in autoStartScan. Its events may arrive off the UI thread,
     * so view work is posted through runOnUiThread.
     */
    private BQCScanCallback bqcCallback = new BQCScanCallback() {
        @Override
        public void onPreOpenCamera() {
        }

        @Override
        public void onSetEnable() {
        }

        @Override
        public void onCameraOpened() {
            if (pauseOrResume == -1) {
                return;
            }
        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public void onCameraManualFocusResult(boolean result) {
        }


        // Posts to the UI thread so the stored code, the setup flag and the view binding change on
        // the same thread as the lifecycle methods.
        @Override
        public void onParametersSetted(final long pcode) {
            // If the activity has already detached, the code is not stored and the preview is
            // never bound for this camera session.
            if (mAttachedActivity != null) {
                mAttachedActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postcode = pcode;
                        bqcServiceSetuped = true;
                        configPreviewAndRecognitionEngine();
                    }
                });
            }
        }

        @Override
        public void onParametersConfirmed() {
        }

        @Override
        public void onCameraReady() {
        }

        @Override
        public void onEngineLoadSuccess() {
        }


        @Override
        public void onStartingPreview() {
        }

        @Override
        public void onCameraErrorResult(int code) {

        }

        @Override
        public void onSurfaceAvaliable() {
            // Ignored while paused, since the camera is being released then.
            if (pauseOrResume == -1) {
                return;
            }


            // Both bqcScanService and cameraScanHandler are set together in onCreate, so checking
            // the service also covers the handler.
            if (bqcScanService != null) {
                cameraScanHandler.onSurfaceViewAvailable();
            }

        }

        @Override
        public void onError(BQCScanError error) {
            if (pauseOrResume == -1) {
                return;
            }
            // Checked here before posting and again inside the runnable, because the activity can
            // start finishing between the two.
            if (mAttachedActivity == null || mAttachedActivity.isFinishing()
                    || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAttachedActivity != null && !mAttachedActivity.isFinishing()) {
                        topViewOnCameraError();
                    }
                }
            });
        }

        @Override
        public void onFirstFrameRecognized() {
        }

        @Override
        public void onCameraFrameRecognized(boolean hasresult, long timespan) {

        }

        @Override
        public void onCameraAutoFocus(boolean code) {
        }

        @Override
        public void onCameraParametersSetFailed() {

        }

        @Override
        public void onSurfaceUpdated() {
        }

        /**
         * 预览成功！
         */
        @Override
        public void onPreviewFrameShow() {
            // The scan rect depends on the measured size of the texture view, so it is computed on
            // the UI thread once frames are showing.
            if (pauseOrResume == -1) {
                return;
            }

            if (null != mAttachedActivity && !mAttachedActivity.isFinishing()) {
                mAttachedActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mScanTopView != null && mAttachedActivity != null
                                && !mAttachedActivity.isFinishing()) {
                            initScanRect();
                            mScanTopView.onPreviewShow();
                        }

                    }
                });
            }

        }

        @Override
        public void onOuterEnvDetected(boolean detected) {

        }
    };
    private static final int LOCAL_PICS_REQUEST = 2;

    /**
     * The flag goes into the arguments, where onCreate reads it back with
     * getArguments().getBoolean.
     */
    public static QRScanFragment newInstance(boolean isFromQRCode) {
        QRScanFragment qrScanFragment = new QRScanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromQRCode", isFromQRCode);
        qrScanFragment.setArguments(bundle);
        return qrScanFragment;
    }

    /**
     * Reached from the tpad route for origin-type codes. It posts qrCode, baseInfo and a branchNo
     * to the active-payment order query. Success opens the /qrcode-pay page in TransferActivity
     * and finishes the host, and an error toasts the server message and re-enables scanning.
     */
    private void activePaymentQueryOrder(final String qrCode) {
        RPCHelper.getInstance().initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
            @Override
            public CommonResponse getCommonResponse(QrcodeClient client) {
                JSONObject params = new JSONObject();
                params.put("qrCode", qrCode);
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(getContext());
                if (userLoginModel.getUserInfo() != null) {
                    if (userLoginModel.getUserInfo() != null) {
                        // Default branch number. The switch swaps it for specific selfUserId
                        // values, and any unmatched id, including "99982", keeps this default.
                        String branchNo = "49990456";
                        String selfUserId = userLoginModel.getUserInfo().selfUserId;


                        switch (selfUserId) {
                            case "29982":
                                branchNo = "49990513";
                                break;
                            case "39982":
                                branchNo = "49990510";
                                break;
                            case "49982":
                                branchNo = "49990512";
                                break;
                            case "59982":
                                branchNo = "49990511";
                                break;
                            case "69982":
                                branchNo = "49990514";
                                break;
                            case "79982":
                                branchNo = "49990515";
                                break;
                            case "89982":
                                branchNo = "49990516";
                                break;
                            case "99982":
                                break;
                            default:
                                break;
                        }
                        params.put("branchNo", branchNo);
                    }
                }

                // The request body carries the params as a single JSON string, not as nested
                // fields.
                CommonRequest common = new CommonRequest();
                common.params = params.toJSONString();
                ActivepaymentqueryorderPostReq req = new ActivepaymentqueryorderPostReq();
                req._requestBody = common;

                return client.activepaymentqueryorderPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                // Only acts when the fragment was made with isFromQRCode true and is still attached.
                // Otherwise the reply is dropped and scanning stays stopped.
                JSON data = result.getJSONObject("data");
                if (isFromQRCode && getActivity() != null) {
                    QRCodeScanOrderModel qrCodeOrderModel = JSON.parseObject(data.toJSONString(), QRCodeScanOrderModel.class);
                    qrCodeOrderModel.qrCode = qrCode;
                    RouterModel routerModel = new RouterModel();
                    // Same app id and router shape as the merchant-order route in
                    // querySdzfQrcodeInfo, so both open the same page.
                    routerModel.h5AppId = "10000006";
                    // The order JSON is joined into the router string as it is; the QR text is
                    // URL-encoded.
                    routerModel.router = "/qrcode-pay?urlType=" + qrCodeOrderModel.urlType + "&qrCodeStr=" + Uri.encode(qrCodeOrderModel.qrCode) + "&orderInfo=" + data.toJSONString();

                    Intent intent = new Intent(getActivity(), TransferActivity.class);
                    intent.putExtra("RouterModel", routerModel);
                    // getActivity() was checked above, so a detached fragment never reaches here.
                    getActivity().startActivity(intent);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                // Shows the server's msg field, then lets the camera decode again so the user can
                // rescan.
                Toast.makeText(getActivity(), error.getString("msg"), Toast.LENGTH_LONG).show();
                if (scanHandler != null) {
                    scanHandler.enableScan();
                    scanSuccess = false;
                }
            }
        }).start();
    }

    /**
     * Called on permission grant, from onResume when permission is held, and from the overlay's
     * startPreview when no camera is open. The camera handler is initialised with bqcCallback
     * before startPreview opens the camera, so open, parameter and preview events reach this
     * fragment.
     */
    private void autoStartScan() {

        if (mScanTopView != null) {
            mScanTopView.onInitCamera();
        }

        cameraScanHandler.init(mAttachedActivity, bqcCallback);

        // Lets ScanHandler call back into makeScanResultCallback for engine results.
        scanHandler.setContext(mAttachedActivity, this);
        startPreview();
    }

    /**
     * Called from onViewCreated and from onParametersSetted, and does nothing until both the
     * texture view and the service setup exist. It binds the display, registers the engines, then
     * forces the current scan type onto the handler.
     */
    private void configPreviewAndRecognitionEngine() {
        if (mSurfaceView != null && bqcServiceSetuped) {
            bqcScanService.setDisplay(mSurfaceView);
            cameraScanHandler.onSurfaceViewAvailable();

            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
            }
            scanHandler.registerAllEngine(false);
            // reset=true makes setScanType reapply mScanType even though it has not changed, so
            // the freshly registered engines get a type.
            setScanType(mScanType, true);
        }
    }

    /**
     * Single entry point for decoded text from both the live camera and gallery images.
     */
    private void handleQrCode(String qrcode) {
        querySdzfQrcodeInfo(qrcode);
    }

    /**
     * An empty map leaves every camera parameter to the handler's own defaults.
     */
    private void initCameraParams() {
        HashMap<String, Object> params = new HashMap<>();
        cameraScanHandler.configAndOpenCamera(params);
    }

    // 设置扫码区域
    private void initScanRect() {
        // Tells the overlay scanning has started on every preview frame, while the rect itself is
        // computed only once.
        mScanTopView.onStartScan();
        if (scanRect == null) {
            scanRect = mScanTopView.getScanRect(bqcScanService.getCamera(),
                    mSurfaceView.getWidth(), mSurfaceView.getHeight());

            // Zooms the preview so the crop box fills more of the screen: previewScale = screen
            // width / crop width, clamped to 1..1.5. For example, 1080/800 gives 1.35, 1080/600
            // gives 1.8 and is clamped to 1.5, and 1080/1200 gives 0.9 and is raised to 1.
            float sw = mScanTopView.getCropWidth();
            if (sw > 0) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                float mw = wm.getDefaultDisplay().getWidth();
                float mh = wm.getDefaultDisplay().getHeight();

                float previewScale = mw / sw;
                if (previewScale < 1) {
                    previewScale = 1;
                }
                if (previewScale > 1.5f) {
                    previewScale = 1.5f;
                }
                APLogUtil.d(TAG, "previewScale: " + previewScale);

                Matrix matrix = new Matrix();
                // Scaling pivots on the screen centre, so the zoom grows evenly outward from the
                // middle.
                matrix.setScale(previewScale, previewScale, mw / 2, mh / 2);
                mSurfaceView.setTransform(matrix);

                // When the crop width is not positive, no zoom or region is set on this pass; the
                // stored rect is applied on the next preview frame through the else branch.
                bqcScanService.setScanRegion(scanRect);
            }
        } else {
            bqcScanService.setScanRegion(scanRect);
        }
    }

    /**
     * Wires the layout's gallery button. The overlay's tv_xiangce does the same in
     * afterSetContentView, and both requests return through onActivityResult under
     * LOCAL_PICS_REQUEST.
     */
    private void initViews() {
        mContentView.findViewById(R.id.btn_xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, LOCAL_PICS_REQUEST);
            }
        });
    }

    /**
     * Called from the recognition worker thread and moves to the UI thread; a null result shows a
     * fixed dialog message instead of routing.
     */
    private void processBitmapRecognizeResult(final MaScanResult maScanResult) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    if (null != maScanResult) {
                        handleQrCode(maScanResult.text);
                    } else {
                        showAlertDialog("\u6ca1\u6709\u53d1\u73b0\u4e8c\u7ef4\u7801/\u6761\u5f62\u7801");
                    }
                }
            });
        }
    }

    // 查询二维码支付信息
    private void querySdzfQrcodeInfo(final String qrCode) {
        // Looked up before any branching and used only in the companyLogin scene of the reply.
        final EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(EnterpriseService.class.getName());

        // Text starting with the QYWYDL prefix needs an enterprise login. Without one,
        // MergeLoginActivity opens with loginType 1 and no RPC is sent.
        if (!TextUtils.isEmpty(qrCode) && qrCode.startsWith("QYWYDL")) {
            if (!UserUtils.getInstance().isEnterpriseLogin()) {
                Intent intent = new Intent(getActivity(), MergeLoginActivity.class);
                intent.putExtra("loginType", 1);
                startActivity(intent);
                return;
            }
        }

        // Posts the raw text as qrContent, together with baseInfo, to the dispatch endpoint.
        RPCHelper.getInstance().initClientClass(QrDispatchClient.class).loadRPC(new RPCHelper.ICommonResponse<QrDispatchClient>() {
            @Override
            public CommonResponse getCommonResponse(QrDispatchClient client) {
                JSONObject params = new JSONObject();
                params.put("qrContent", qrCode);
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                CommonRequest commonRequestModel = new CommonRequest();
                commonRequestModel.params = params.toJSONString();
                ScanPostReq req = new ScanPostReq();
                req._requestBody = commonRequestModel;

                return client.scanPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                // Routing order: a companyLogin scene wins first. A null or empty forwardAddrType
                // then does nothing, h5, native, web and tpad have their own branches, and any
                // other value falls to the forwardType branch.
                JSONObject data = result.getJSONObject("data");
                JSONObject forwardParam = data.getJSONObject("forwardParam");
                String forwardAddrType = data.getString("forwardAddrType");
                String h5PackageId = data.getString("h5PackageId");
                String forwardAddr = data.getString("forwardAddr");
                String sceneType = data.getString("sceneType");

                // Hands the reply's token to the enterprise service and returns without finishing
                // the host activity.
                if (!TextUtils.isEmpty(sceneType) && "companyLogin".equals(sceneType)) {
                    String token = forwardParam.getString("token");
                    enterpriseService.checkScanLogin(getActivity(), token);
                    return;
                }

                if (forwardAddrType == null || TextUtils.isEmpty(forwardAddrType)) {
                    return;
                }
                if (forwardAddrType.equals("h5")) {
                    HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                    if (forwardParam != null) {
                        // The JSON is appended unencoded. For example, forwardAddr "/a" with
                        // forwardParam {"k":1} gives /a?resp={"k":1}, and a null forwardParam
                        // gives /a?resp=.
                        moduleBean.onclickUrl = forwardAddr + "?resp=" + forwardParam.toJSONString();
                    } else {
                        moduleBean.onclickUrl = forwardAddr + "?resp=";
                    }
                    moduleBean.h5Id = h5PackageId;
                    moduleBean.actionType = forwardAddrType;
                    NavigationUtils.navigationProcessing(getActivity(), moduleBean);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } else if (forwardAddrType.equals("native") || forwardAddrType.equals("web")) {
                    HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                    moduleBean.onclickUrl = forwardAddr;
                    moduleBean.actionType = forwardAddrType;
                    NavigationUtils.navigationProcessing(getActivity(), moduleBean);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } else if (forwardAddrType.equals("tpad")) {
                    // tpad needs forwardParam and a logged-in user; without login the login screen
                    // opens and the scan result is dropped.
                    if (forwardParam == null) {
                        return;
                    }

                    if (!UserUtils.getInstance().isLogon()) {
                        Intent i = new Intent(getActivity(), MergeLoginActivity.class);
                        getActivity().startActivity(i);
                        return;
                    }

                    // forwardParam is parsed as an order. Merchant codes fetch a token and open
                    // origUrl, merchant orders open /qrcode-pay, origin codes make a second RPC,
                    // and anything else gets the unsupported dialog.
                    QRCodeScanOrderModel qrCodeOrderModel = JSON.parseObject(forwardParam.toJSONString(), QRCodeScanOrderModel.class);
                    if (qrCodeOrderModel.isUrlTypeMerchant()) {
                        querySdzfToekn(qrCodeOrderModel.origUrl);
                    } else if (qrCodeOrderModel.isUrlTypeMerchantOrder()) {
                        qrCodeOrderModel.qrCode = qrCode;
                        qrCodeOrderModel.remark = "";
                        RouterModel routerModel = new RouterModel();
                        routerModel.h5AppId = "10000006";
                        // Only the QR text is URL-encoded; the order JSON is joined into the
                        // router as it is.
                        routerModel.router = "/qrcode-pay?urlType=" + qrCodeOrderModel.urlType + "&qrCodeStr=" + Uri.encode(qrCodeOrderModel.qrCode) + "&orderInfo=" + forwardParam.toJSONString();
                        Intent i = new Intent(getActivity(), TransferActivity.class);
                        i.putExtra("RouterModel", routerModel);
                        getActivity().startActivity(i);

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    } else if (qrCodeOrderModel.isUrlTypeOrigin()) {
                        activePaymentQueryOrder(qrCode);
                    } else {
                        CommonDialogFragment.build(getActivity())
                                .setTitle("\u63d0\u793a")
                                .setConent("\u6682\u4e0d\u652f\u6301\u8be5\u4e8c\u7ef4\u7801")
                                .setType(1)
                                .setFirstBtnString("\u786e\u5b9a")
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View v) {
                                        // The single button lets the camera decode again so
                                        // another code can be tried.
                                        if (scanHandler != null) {
                                            scanHandler.enableScan();
                                            scanSuccess = false;
                                        }
                                    }

                                    @Override
                                    public void onSecondClick(View v) {

                                    }
                                });
                    }

                } else {
                    // Fallback for unknown forwardAddrType values. It reads forwardType instead,
                    // and takes forwardParam as a raw string, so it is appended exactly as sent.
                    String forwardParamStr = data.getString("forwardParam");
                    String forwardType = data.getString("forwardType");
                    String loginPermission = data.getString("loginPermission");
                    // Same key as read earlier, so h5PackageId keeps the value it already had.
                    if (data != null && data.containsKey("h5PackageId")) {
                        h5PackageId = data.getString("h5PackageId");
                    }
                    if (forwardType != null && !TextUtils.isEmpty(forwardType)) {
                        if (forwardType.equals("h5")) {
                            HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();

                            if (forwardParamStr != null) {
                                moduleBean.onclickUrl = forwardAddr + "?resp=" + forwardParamStr;
                            } else {
                                moduleBean.onclickUrl = forwardAddr + "?resp=";
                            }
                            moduleBean.h5Id = h5PackageId;
                            moduleBean.actionType = forwardType;
                            // loginPermission is passed through to NavigationUtils only in this
                            // fallback branch.
                            moduleBean.loginPermission = loginPermission;
                            NavigationUtils.navigationProcessing(getActivity(), moduleBean);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                            }
                        } else {
                            // Any forwardType other than h5, native or web leaves the screen as it
                            // is.
                            if (forwardType.equals("native") || forwardType.equals("web")) {
                                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                moduleBean.onclickUrl = forwardAddr;
                                moduleBean.actionType = forwardType;
                                moduleBean.loginPermission = loginPermission;
                                NavigationUtils.navigationProcessing(getActivity(), moduleBean);
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                // Scanning is disabled while the error dialog is up; the dialog buttons below
                // decide whether it resumes.
                if (scanHandler != null) {
                    scanHandler.disableScan();
                    scanSuccess = false;
                }
                String code = error.getString("code");
                if (code != null && !TextUtils.isEmpty(code)) {
                    // Code "30101" gets two buttons. The second re-enables scanning and starts
                    // QRCodeAddCardActivity for a result, and the first leaves scanning disabled.
                    if ("30101".equals(code)) {
                        CommonDialogFragment.build(getActivity())
                                .setTitle("\u63d0\u793a")
                                .setConent(error.getString("msg"))
                                .setType(2)
                                .setFirstBtnString("\u53d6\u6d88")
                                .setSecondBtnString("\u53bb\u7ed1\u5361")
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View v) {

                                    }

                                    @Override
                                    public void onSecondClick(View v) {
                                        if (scanHandler != null) {
                                            scanHandler.enableScan();
                                            scanSuccess = false;
                                        }
                                        QRCodeAddCardActivity.startActForResult(getActivity());
                                    }
                                });
                    } else {
                        // Any other code gets a single button that re-enables scanning.
                        CommonDialogFragment.build(getActivity())
                                .setTitle("\u63d0\u793a")
                                .setConent(error.getString("msg"))
                                .setType(1)
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View v) {
                                        if (scanHandler != null) {
                                            scanHandler.enableScan();
                                            scanSuccess = false;
                                        }
                                    }

                                    @Override
                                    public void onSecondClick(View v) {

                                    }
                                });
                    }
                } else {
                    // A missing or empty code is handled the same way as a non-30101 code.
                    CommonDialogFragment.build(getActivity())
                            .setTitle("\u63d0\u793a")
                            .setConent(error.getString("msg"))
                            .setType(1)
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                    if (scanHandler != null) {
                                        scanHandler.enableScan();
                                        scanSuccess = false;
                                    }
                                }

                                @Override
                                public void onSecondClick(View v) {

                                }
                            });
                }
            }
        }).start();
    }

    //获取token
    private void querySdzfToekn(final String url) {
        // Fetches a token using only baseInfo. The token goes into the static
        // PageAnalyticalCenter._sdzfToekn before TransferActivity opens url, and the host activity
        // is then finished.
        RPCHelper.getInstance().initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
            @Override
            public CommonResponse getCommonResponse(QrcodeClient client) {
                JSONObject params = new JSONObject();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest common = new CommonRequest();
                common.params = params.toJSONString();
                QuerysdzftoeknPostReq req = new QuerysdzftoeknPostReq();
                req._requestBody = common;

                return client.querysdzftoeknPost(req);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                // This success variant hands over the data as a string, so it is parsed here
                // before the token is read.
                JSONObject result = JSON.parseObject(data);
                String token = result.getString("token");
                if (getActivity() == null) {
                    return;
                }

                Intent i = new Intent(getActivity(), TransferActivity.class);

                RouterModel routerModel = new RouterModel();
                routerModel.setTitleTypeNo();
                routerModel.link = url;

                PageAnalyticalCenter._sdzfToekn = token;
                i.putExtra("RouterModel", routerModel);
                getActivity().startActivity(i);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        }).start();
    }

    /**
     * Called from the overlay's stopPreview and, when permission is held, from onPause: it closes
     * the camera, disables decoding and tells the overlay.
     */
    private void realStopPreview() {
        cameraScanHandler.closeCamera();
        scanHandler.disableScan();
        if (mScanTopView != null) {
            mScanTopView.onStopScan();
        }
    }

    /**
     * The image is decoded on the calling thread, and the recognition runs on a new thread so the
     * UI does not block; a null bitmap shows a dialog instead.
     */
    private void recognizedBitmap(Uri localUrl) {
        final Bitmap bitmap = uri2Bitmap(getActivity(), localUrl);

        if (bitmap == null) {
            showAlertDialog("\u6ca1\u6709\u56fe\u7247\u88ab\u83b7\u53d6");
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The recognition engine service is looked up on each call from the
                    // micro-application context.
                    MaScanEngineService maScanEngineService = (MaScanEngineService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(MaScanEngineService.class.getName());
                    MaScanResult maScanResult = maScanEngineService.process(bitmap);

                    processBitmapRecognizeResult(maScanResult);
                }
            }).start();
        }

    }

    /**
     * Builds and shows a one-button dialog with the given text. Its listener dismisses the dialog
     * through the alertDialog field.
     */
    private void showAlertDialog(String content) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(content)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Reached from bqcCallback.onError on the UI thread; it marks the overlay failed and shows a
     * toast.
     */
    private void topViewOnCameraError() {
        if (mAttachedActivity == null || mAttachedActivity.isFinishing()) {
            return;
        }
        mScanTopView.onCameraOpenFailed();
        Toast.makeText(mAttachedActivity, "\u65e0\u6cd5\u5f00\u542f\u6444\u50cf\u5934\uff0c\u8bf7\u68c0\u67e5\u5e94\u7528\u662f\u5426\u6709\u8bbf\u95ee\u6444\u50cf\u5934\u7684\u6743\u9650\uff0c\u6216\u91cd\u542f\u8bbe\u5907\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
    }

    // 根据Url得到Bitmap对象
    private Bitmap uri2Bitmap(Context context, Uri uri) {
        // Any exception while opening or reading the image is logged and turns into null, as does
        // data BitmapFactory cannot decode; recognizedBitmap then shows a dialog.
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            Bitmap bitmapResult = BitmapFactory.decodeStream(input);
            input.close();

            return bitmapResult;
        } catch (Exception ex) {
            APLogUtil.e(TAG, ex.toString());
            return null;
        }
    }


    /**
     * Builds the overlay from the fragment's arguments, or from an empty Bundle when there are
     * none. It replaces the container's children, then wires the callback and the gallery button.
     */
    public void afterSetContentView() {
        // topView
        RelativeLayout topViewContainer = (RelativeLayout) mContentView.findViewById(R.id.top_view_container);
        ScanTopViewFactory factory = new ScanTopViewFactory();
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        mScanTopView = factory.getScanTopView(mAttachedActivity, args);
        topViewContainer.removeAllViews();
        // -1 and -1 are MATCH_PARENT, so the overlay fills the container in both directions.
        topViewContainer.addView(mScanTopView, -1, -1);
        mScanTopView.onInitCamera();
        mScanTopView.setTopViewCallback(topViewCallback);

        ((TextView)mScanTopView.findViewById(R.id.tv_xiangce)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, LOCAL_PICS_REQUEST);
            }
        });
    }

    public ScanType getScanType() {
        return mScanType;
    }


    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType type) {
        if (type == ScanType.SCAN_MA) {
            return new MaScanCallback() {
                @Override
                public void onResultMa(MultiMaScanResult multiMaScanResult) {
                    // Marks success and disables scanning so no further results arrive, stops the
                    // overlay, plays the sound and shows the results, then routes the text.
                    scanSuccess = true;
                    if (bqcScanService != null) {
                        bqcScanService.setScanEnable(false);
                    }
                    if (mScanTopView != null) {
                        mScanTopView.onStopScan();
                    }
                    scanHandler.shootSound();
                    if (mScanTopView != null) {
                        mScanTopView.onResultMa(multiMaScanResult);
                    }
                    MaScanResult[] maResults = multiMaScanResult.maScanResults;
                    // Only the first of several decoded codes is routed. An empty array routes
                    // nothing, and scanning stays disabled.
                    if (maResults.length > 0) {
                        handleQrCode(maResults[0].text);
                    }
                }

                @Override
                public boolean onMaCodeInterceptor(List<String> list) {
                    return false;
                }

                @Override
                public void onScanResultType(final int resultType, MultiMaScanResult maResult) {
                }
            };
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case LOCAL_PICS_REQUEST: {
                recognizedBitmap(data.getData());
            }
            break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TzbBaseFragmentActivity, otherwise this cast throws
        // ClassCastException.
        mAttachedActivity = (TzbBaseFragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pauseOrResume = 0;
        postcode = -1;
        isFromQRCode = getArguments().getBoolean("isFromQRCode");
        // 初始化扫码服务
        bqcScanService = (BQCScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(BQCScanService.class.getName());
        HashMap<String, Object> engineParam = new HashMap<>();

        bqcScanService.setEngineParameters(engineParam);
        cameraScanHandler = bqcScanService.getCameraHandler();
        scanHandler = new ScanHandler();
        scanHandler.setBqcScanService(bqcScanService);
        // 需要摄像头权限
        AppPermissionUtils.requestCameraPermission(mAttachedActivity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                isPermissionGranted = true;
                firstAutoStarted = true;
                try {
                    autoStartScan();
                } catch (Exception e) {
                    APLogUtil.e(TAG, "autoStartScan: Exception " + e.getMessage());
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mContentView == null) {
            mContentView = (ViewGroup) inflater.inflate(R.layout.fragment_qr_scan, container, false);
        }

        initViews();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }
        if (mScanTopView != null) {
            mScanTopView.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it lets the null checks in asynchronous callbacks detect that the fragment has
        // detached.
        mAttachedActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseOrResume = -1;
        firstAutoStarted = false;
        if (isPermissionGranted) {
            realStopPreview();
        }
        if (bqcScanService != null) {
            cameraScanHandler.release(postcode);
        }
        scanHandler.reset();

        if (mScanTopView != null) {
            mScanTopView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        pauseOrResume = 1;

        if (scanHandler == null) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }
        if (isPermissionGranted) {
            try {
                autoStartScan();
            } catch (Exception e) {
                APLogUtil.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }

        if (mScanTopView != null) {
            mScanTopView.onResume();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSurfaceView = (APTextureView) mContentView.findViewById(R.id.surfaceView);
        configPreviewAndRecognitionEngine();
        afterSetContentView();
    }

    /**
     * 设置扫码类型
     *
     * @param scanType 扫码类型
     * @param reset    强制重置扫码类型
     */
    public void setScanType(ScanType scanType, boolean reset) {

        // Does nothing when the type is unchanged unless reset is true. Decoding is disabled while
        // the handler switches type, then enabled again.
        if (reset || mScanType != scanType) {
            if (bqcScanService == null) {
                return;
            }

            scanHandler.disableScan();

            mScanType = scanType;
            scanHandler.setScanType(mScanType);
            scanHandler.enableScan();
        }
    }

    /**
     * Opens the camera with the default parameters, then enables decoding on the service.
     */
    public void  startPreview() {
        initCameraParams();

        bqcScanService.setScanEnable(true);
    }
}
