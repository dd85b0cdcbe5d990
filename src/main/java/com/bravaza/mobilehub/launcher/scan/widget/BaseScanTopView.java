package com.bravaza.mobilehub.launcher.scan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alipay.mobile.mascanengine.MultiMaScanResult;

/**
 * 盖在扫码预览上的界面（取景框、按钮）。扫码页通过生命周期方法通知它，它通过 TopViewCallback 要求扫码页
 * 开关预览、开关手电筒等。
 */
public abstract class BaseScanTopView extends RelativeLayout {

    /**
     * Implemented by the scanning page. The field is null before setTopViewCallback and after
     * onDestroy, so every call checks it first.
     */
    public interface TopViewCallback {
        void scanSuccess();

        void startPreview();

        void stopPreview(boolean doDisableScan);

        boolean turnTorch();

        void clearSurface();

        void turnEnvDetection(boolean enableEnvDetection);
    }

    protected TopViewCallback topViewCallback;

    public BaseScanTopView(Context context) {
        super(context);
    }

    public BaseScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopViewCallback(TopViewCallback topViewCallback) {
        this.topViewCallback = topViewCallback;
    }

    /** 取景框在预览画面（previewWidth x previewHeight）中的区域，用作识别区域。 */
    public abstract Rect getScanRect(Camera camera, int previewWidth, int previewHeight);

    /** 取景框宽度（像素），未布局时为 0。 */
    public abstract float getCropWidth();

    /**
     * The lifecycle hooks do nothing by default. Subclasses override only the ones they need.
     */
    public void onInitCamera() {
    }

    public void onPreviewShow() {
    }

    public void onStartScan() {
    }

    public void onStopScan() {
    }

    public void onCameraOpenFailed() {
    }

    /**
     * An override must call super or call scanSuccess itself, or the page is never told that a
     * code was read.
     */
    public void onResultMa(MultiMaScanResult result) {
        if (topViewCallback != null) {
            topViewCallback.scanSuccess();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Clearing the callback makes clicks that arrive after destruction do nothing.
     */
    public void onDestroy() {
        topViewCallback = null;
    }
}
