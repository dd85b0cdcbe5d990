/* Stand-in for mPaaS scan's scan fragment. The camera is a device that is not here: the fragment shows a notice and reports a camera error to its router when it resumes; no code is ever found. */
package com.alipay.mobile.scansdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.mobile.scansdk.activity.ScanActivityCallback;

public class BaseScanFragment extends Fragment {
    protected ScanActivityCallback router;
    private boolean translucentStatusBar;
    private boolean errorReported;

    public void setRouter(ScanActivityCallback router) {
        this.router = router;
    }

    public void setTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView notice = new TextView(inflater.getContext());
        notice.setGravity(Gravity.CENTER);
        notice.setText("相机不可用");
        return notice;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!errorReported && router != null) {
            errorReported = true;
            router.onScanError(new MPScanError(MPScanError.CAMERA_UNAVAILABLE, "camera not available"));
        }
    }
}
