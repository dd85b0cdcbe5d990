/* Stand-in for mPaaS H5 container (Nebula): the default title bar: back, title, close and an option menu button. */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

public class H5TitleBar implements H5TitleView {

    protected LinearLayout contentView;
    protected TextView btBack;
    protected TextView tvTitle;
    protected TextView btClose;
    protected LinearLayout h5NavOptions;
    protected TextView btMenu;
    protected H5Page h5Page;

    public H5TitleBar(final Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        btBack = new TextView(context);
        btBack.setText("返回");
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        btClose = new TextView(context);
        btClose.setText("关闭");
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        h5NavOptions = new LinearLayout(context);
        btMenu = new TextView(context);
        h5NavOptions.addView(btMenu);
        contentView.addView(btBack);
        contentView.addView(btClose);
        contentView.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        contentView.addView(h5NavOptions);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setH5Page(H5Page page) {
        this.h5Page = page;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void showBackButton(boolean show) {
        btBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCloseButton(boolean show) {
        btClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOptionMenu(boolean show) {
        h5NavOptions.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void releaseViewList() {
        h5Page = null;
    }
}
