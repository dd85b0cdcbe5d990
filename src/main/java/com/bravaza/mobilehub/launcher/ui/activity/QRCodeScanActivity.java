/*
 * Hosts the QR scanning screen: a translucent title bar whose back arrow runs the normal back
 * handling, with a QRScanFragment placed into the content container.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.QRScanFragment;

public class QRCodeScanActivity extends BaseFragmentActivity {

    private TextView tvTitle;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        titleView = findViewById(R.id.qrCodeScan_rl_title);
        // #80000000 is ARGB with alpha 0x80, giving a half-transparent black bar over the scanner
        // view.
        titleView.setBackgroundColor(Color.parseColor("#80000000"));
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("扫一扫");
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Added only on first creation; a recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.qrCodeScan_content, QRScanFragment.newInstance(false)).commit();
        }
    }

}
