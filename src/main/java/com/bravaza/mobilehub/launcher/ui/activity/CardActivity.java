/*
 * Holds a result text view and a scan button, and hands every activity result to a CardScanUtils
 * instance that it creates in onCreate.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;

/**
 * 身份证扫描
 */
public class CardActivity extends TzbBaseActivity {

    TextView info;
    CardScanUtils cardScanUtils;
    private int RequestScanId = 101;
    private int RequestScanCard = 201;
    private boolean flag = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result whatever its requestCode; telling the requests apart is left to
        // CardScanUtils.getCardInfo.
        cardScanUtils.getCardInfo( requestCode,  resultCode,  data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // Created here, before any started activity can return a result to onActivityResult.
        cardScanUtils = new CardScanUtils();
        info = (TextView) findViewById(R.id.scan_info_tv);
        findViewById(R.id.scan_id_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
