package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付方式选择：在本页嵌入收银 H5（应用 51000001 的 erp-payment 页，带上订单 "orderId"）。页面通过
 * BussPlugin 的 closeTZAppPayChooseView 关闭本页。
 */
public class PayChooseActivity extends TzbBaseActivity {

    /**
     * The app id and the route in the URL must name the same payment page that closes this screen
     * through closeTZAppPayChooseView.
     */
    private static final String PAY_APP_ID = "51000001";

    private H5Page h5Page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_choose);
        String orderId = getIntent().getStringExtra("orderId");
        try {
            // A missing orderId becomes an empty query value instead of the text "null". UTF-8 is
            // a required charset, so the catch is not reached in practice.
            orderId = URLEncoder.encode(orderId == null ? "" : orderId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        Bundle params = new Bundle();
        params.putString("appId", PAY_APP_ID);
        params.putString("url", AppConstants.H5_URL + "#/erp-payment?orderId=" + orderId);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        // Without the H5 service there is nothing to embed, so the page closes after a toast
        // instead of staying blank.
        if (h5Service == null) {
            showToast("页面加载失败");
            finish();
            return;
        }
        // h5Page is kept as a field for the lifetime of this page. Its content view fills the
        // container in both directions.
        h5Page = h5Service.createPage(this, h5Bundle);
        View view = h5Page.getContentView();
        ((LinearLayout) findViewById(R.id.ll_pay_container)).addView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
