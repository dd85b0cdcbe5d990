/*
 * Runs a scan screen for a host FragmentActivity. onCreate reads the launch extras, picks either
 * NewScanFragment or BaseScanFragment, and installs it in the scan container with this delegate as
 * its router. Scan outcomes come back through the ScanActivityCallback methods and are forwarded
 * to one of two places: the framework's ScanService, looked up from the micro-application context,
 * or the MPScanServiceImpl singleton. hasFramework decides which. onCreate must run first, because
 * the other methods read the fields it sets.
 */
package com.alipay.mobile.scansdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.alipay.android.phone.scancode.export.ui.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scansdk.util.ImmersionUtils;
import com.alipay.mobile.scansdk.service.MPScanServiceImpl;
import com.alipay.mobile.scansdk.ui.BaseScanFragment;
import com.alipay.mobile.scansdk.ui2.NewScanFragment;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
public class ScanActivityDelegate implements ScanActivityCallback {

    /**
     * Set to null by detachActivity; onCreate returns early when it is null.
     */
    private FragmentActivity activity;
    /**
     * When true, notifications go to the ScanService from the framework context; when false, they
     * go to MPScanServiceImpl.
     */
    private boolean hasFramework;

    /**
     * onCreate creates only the fragment that matches useNewUI, and the other stays null.
     */
    private BaseScanFragment baseFragment;
    private NewScanFragment newFragment;

    // 是否已经通知过未处理的扫码结果
    private boolean startScanned;
    // 是否要在这个 activity 里处理透明状态栏
    private boolean translucentStatusBar;

    // 是否是新 ui
    private boolean useNewUI;
    // 是否需要设置沉浸式
    private boolean immersionEnabled;

    public ScanActivityDelegate(FragmentActivity activity, boolean hasFramework) {
        this.activity = activity;
        this.hasFramework = hasFramework;
    }

    public void detachActivity() {
        activity = null;
    }

    public void onCreate(final Bundle savedInstanceState) {

        if (activity == null) {
            return;
        }

        activity.setContentView(R.layout.activity_scan);
        // Passing 0 for both animations disables the open transition; onResumeScan does the same
        // on resume.
        activity.overridePendingTransition(0, 0);

        startScanned = false;

        // The extras may be missing because there is no intent or because the intent carries none.
        // Both cases fall back to an empty Bundle, so the puts below have a target.
        Intent intent = activity.getIntent();
        Bundle arguments;
        if (intent == null) {
            arguments = new Bundle();
        } else {
            arguments = intent.getExtras();
        }
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Defaults the fragment to the QR-style UI. It switches to "bar" only when the caller's
        // "scanType" extra equals "bar" in any letter case, e.g. "BAR".
        arguments.putString("key_scan_type", "scan_type_ma");
        arguments.putString("key_ma_ui_type", "qr");
        if ("bar".equalsIgnoreCase(arguments.getString("scanType"))) {
            arguments.putString("key_ma_ui_type", "bar");
        }
        translucentStatusBar = arguments.getBoolean("translucentStatusBar", false);
        useNewUI = arguments.getBoolean("useNewUI", false);
        // The new UI ignores translucentStatusBar. It tells the fragment about immersion through
        // "scan_support_immersion" only when ImmersionUtils reports support, and applyImmersion
        // later checks immersionEnabled.
        if (useNewUI) {
            // 如果已经使用了新ui，不需要处理透明状态栏
            if (ImmersionUtils.isImmersionSupported()) {
                immersionEnabled = true;
                arguments.putString("scan_support_immersion", "yes");
            }
            newFragment = new NewScanFragment();
            newFragment.setArguments(arguments);
            newFragment.setRouter(this);
        } else {
            // 处理透明状态栏
            if (translucentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            baseFragment = new BaseScanFragment();
            baseFragment.setTranslucentStatusBar(translucentStatusBar);
            baseFragment.setArguments(arguments);
            baseFragment.setRouter(this);
        }

        // replace removes whatever fragment is already in scan_frag_container before adding the
        // chosen one.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.scan_frag_container, useNewUI ? newFragment : baseFragment)
                .commit();
    }

    /**
     * Does nothing unless onCreate chose the new UI and immersion was supported. In that case the
     * status-bar flags are reworked: translucent status is cleared, the decor view is set
     * fullscreen with sticky immersive mode, and translucent status is added back.
     */
    public void applyImmersion() {
        // 应用沉浸式状态栏
        if (useNewUI && immersionEnabled) {
            // 刘海屏特殊处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(params);
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decor.setSystemUiVisibility(option);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * With the new UI this reports a cancellation, not a start. With the old UI it notifies the
     * service once, with isProcessed false and no data, and stays silent until onCreate resets
     * startScanned.
     */
    public void startScanIfNeeded() {
        if (useNewUI) {
            onScanCancel();
        } else if (!startScanned) {
            notifyScanService(false, null);
            startScanned = true;
        }
    }

    /**
     * Applies the same once-only start notice as startScanIfNeeded, so whichever runs first sends
     * it and the other skips it.
     */
    public void onResumeScan() {
        if (!useNewUI) {
            if (!startScanned) {
                notifyScanService(false, null);
                startScanned = true;
            }
        }

        activity.overridePendingTransition(0, 0);
    }

    /**
     * Forwards to whichever fragment onCreate created, so onCreate must have run first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (useNewUI) {
            newFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called with false and null when the old UI starts scanning. It is called with true and the
     * result intent once a result is handled, or with true and null when the result was null.
     */
    private void notifyScanService(boolean isProcessed, Intent resultData) {
        if (hasFramework) {
            ScanService mScanService = (ScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(ScanService.class.getName());
            mScanService.notifyScanResult(isProcessed, resultData);
        } else {
            MPScanServiceImpl.getInstance().notifyScanResult(isProcessed, resultData);
        }
    }

    /**
     * Only the new fragment supports restarting auto scan; with the old UI this does nothing.
     */
    public void restartAutoScan() {
        if (useNewUI) {
            newFragment.reStartAutoScan();
        }
    }

    // 下面是 ScanActivityCallback 实现

    private String getScanType(MaScanResult result) {
        // Maps the engine type to a coarse category. For example, EXPRESS gives "barCode",
        // TB_ANTI_FAKE gives "qrCode", and any unlisted type keeps "error".
        String paiType = "error";
        // 三种细分条码类型对应“barCode”大类
        if (MaScanType.PRODUCT == result.type || MaScanType.MEDICINE == result.type
                || MaScanType.EXPRESS == result.type) {
            paiType = "barCode";
        } else if (MaScanType.QR == result.type || MaScanType.TB_ANTI_FAKE == result.type) {
            // 细分类型qr赋为大类“qrCode”,TB_ANTI_FAKE也归为qrCode
            paiType = "qrCode";
        }

        return paiType;
    }

    /**
     * A null result still tells the service the scan was processed, with no data, and finishes the
     * activity, but returns false. Otherwise the decoded text becomes the intent's data URI, and
     * the extras carry both the raw type and the coarse category. That intent is set as the
     * RESULT_OK activity result and also passed to the service before the activity finishes.
     */
    @Override
    public boolean onScanResult(MaScanResult result) {
        boolean handleSuccess = true;

        if (result == null) {
            notifyScanService(true, null);
            activity.finish();

            // 无意义的扫描结果，不作任何处理即可
            handleSuccess = false;
        } else {
            // 获取扫码解析类型：barCode or qrCode
            String maType = getScanType(result);

            Intent intent = new Intent();
            intent.setData(Uri.parse(result.text));
            intent.putExtra("etaoResultType", String.valueOf(result.type));
            intent.putExtra("MaType", maType); // 需要在设置一份barcode、qrcode类型

            activity.setResult(Activity.RESULT_OK, intent);
            notifyScanService(true, intent);
            activity.finish();
        }
        return handleSuccess;
    }

    /**
     * Hands the converted result to the service with the activity cast to MPScanStarter, so the
     * host activity must implement that interface or a ClassCastException follows.
     */
    @Override
    public void onScanFinish(MaScanResult result, boolean scanFromAlbum) {
        MPScanResult mpScanResult = MPScanResult.fromMaScanResult(result);
        if (hasFramework) {
            ScanService mScanService = (ScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(ScanService.class.getName());
            mScanService.notifyScanFinish(activity, mpScanResult, (MPScanStarter) activity);
        } else {
            MPScanServiceImpl.getInstance().notifyScanFinish(activity, mpScanResult, (MPScanStarter) activity);
        }
    }

    /**
     * Uses the same service choice as notifyScanService.
     */
    @Override
    public void onScanError(MPScanError error) {
        if (hasFramework) {
            ScanService mScanService = (ScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(ScanService.class.getName());
            mScanService.notifyScanError(activity, error);
        } else {
            MPScanServiceImpl.getInstance().notifyScanError(activity, error);
        }
    }

    /**
     * Also reached from startScanIfNeeded whenever the new UI is active.
     */
    @Override
    public void onScanCancel() {
        if (hasFramework) {
            ScanService mScanService = (ScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(ScanService.class.getName());
            mScanService.notifyScanCancel(activity);
        } else {
            MPScanServiceImpl.getInstance().notifyScanCancel(activity);
        }
    }

}
