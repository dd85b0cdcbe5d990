/* Stand-in for mPaaS H5 container (Nebula): the activity H5Service.startPage opens: an optional title bar (from the app's H5ViewProvider) above the page's web view. */
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5Activity extends Activity {

    private H5Page h5Page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params == null ? new Bundle() : new Bundle(params));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        h5Page = H5ServiceImpl.getInstance().createPage(this, bundle);
        H5ViewProvider viewProvider = (H5ViewProvider) H5Utils.getProvider(H5ViewProvider.class.getName());
        if (viewProvider != null && H5Utils.getBoolean(bundle.getParams(), "showTitleBar", true)) {
            H5TitleView titleView = viewProvider.createTitleView(this);
            if (titleView != null && titleView.getContentView() != null) {
                titleView.setH5Page(h5Page);
                root.addView(titleView.getContentView(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        View content = h5Page.getContentView();
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    @Override
    public void onBackPressed() {
        if (h5Page != null && h5Page.getWebView() != null && h5Page.getWebView().canGoBack()) {
            h5Page.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (h5Page instanceof H5PageImpl) {
            ((H5PageImpl) h5Page).release();
        }
        h5Page = null;
        super.onDestroy();
    }
}
