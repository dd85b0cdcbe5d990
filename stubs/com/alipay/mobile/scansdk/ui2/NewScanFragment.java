/* Stand-in for mPaaS scan's newer scan fragment; like BaseScanFragment, there is no camera and nothing is found. */
package com.alipay.mobile.scansdk.ui2;

import com.alipay.mobile.scansdk.ui.BaseScanFragment;

public class NewScanFragment extends BaseScanFragment {
    public void reStartAutoScan() {
    }
}
