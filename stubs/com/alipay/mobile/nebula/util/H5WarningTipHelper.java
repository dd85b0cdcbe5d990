/* Stand-in for mPaaS H5 container (Nebula): warns once when a page loads more data than the configured limit (config h5_dataExceededLimit, bytes; no limit without it). */
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.env.H5Environment;

public class H5WarningTipHelper {

    private long limit;
    private long loaded;
    private boolean shown;
    private H5Page page;

    public void initDataExceededConfig(H5Page page) {
        this.page = page;
        this.loaded = 0;
        this.shown = false;
        this.limit = H5Utils.parseLong(H5Environment.getConfig("h5_dataExceededLimit"));
    }

    public void showWarningTip(long pageSize) {
        loaded += pageSize;
        if (limit <= 0 || shown || loaded <= limit || page == null || page.getContext() == null) {
            return;
        }
        shown = true;
        final Context context = page.getContext().getContext();
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "页面数据量较大", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
