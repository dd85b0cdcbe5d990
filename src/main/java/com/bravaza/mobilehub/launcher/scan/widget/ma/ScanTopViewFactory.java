package com.bravaza.mobilehub.launcher.scan.widget.ma;

import android.app.Activity;
import android.os.Bundle;

import com.bravaza.mobilehub.launcher.scan.widget.BaseScanTopView;

/**
 * 按扫码页参数生成顶层界面；目前只有扫码（二维码、条码）一种。
 */
public class ScanTopViewFactory {

    /**
     * args is ignored. Every call builds a new MaScanTopView.
     */
    public BaseScanTopView getScanTopView(Activity activity, Bundle args) {
        return new MaScanTopView(activity);
    }
}
