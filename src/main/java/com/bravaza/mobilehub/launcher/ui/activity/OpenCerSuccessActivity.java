/*
 * Shows the result page after a key is opened, styled for the black or the light theme. onCreate
 * binds the views, then takes icons and button backgrounds from the theme branch and text colours
 * from ThemeUtils getters. It wires the close button to finish and the other button to open
 * TradeLimitActivity. Last, it looks up an equity entry by a fixed page code and, if one is found,
 * asks EquityUtil to query its data for this page.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.EquityInfo;
import com.bravaza.mobilehub.launcher.utils.EquityUtil;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * Description：密钥开通结果页
 */
public class OpenCerSuccessActivity extends TzbBaseActivity {

    private ImageView imageView;
    private TextView tvClose;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvToTradeLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_cer_success);
        setTitleStyle("开通结果", true);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvToTradeLimit = (TextView) findViewById(R.id.tvToTradeLimit);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // Only the icon and the two button backgrounds depend on this branch. The text colours
        // below come from ThemeUtils for both themes.
        if (ThemeUtils.isBlack()) {
            imageView.setImageResource(R.drawable.icon_key_result_black);
            tvClose.setBackgroundResource(R.drawable.bg_black_border_round);
            tvToTradeLimit.setBackgroundResource(R.drawable.bg_black_round);
        } else {
            imageView.setImageResource(R.drawable.icon_key_result_white);
            tvClose.setBackgroundResource(R.drawable.bg_blue_border_round);
            tvToTradeLimit.setBackgroundResource(R.drawable.bg_blue_round);
        }

        tvClose.setTextColor(ThemeUtils.getInstance().getColorPrimaryToColorBlackYellow());
        tvTitle.setTextColor(ThemeUtils.getInstance().getColor333ToFFF());
        tvContent.setTextColor(ThemeUtils.getInstance().getColor66ToB3());

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvToTradeLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trade limit screen opens on top, and this page stays in the back stack
                // beneath it.
                Intent intent = new Intent(OpenCerSuccessActivity.this, TradeLimitActivity.class);
                startActivity(intent);
            }
        });

        //开通惊喜
        EquityInfo equityInfo = EquityUtil.get().findEquityByPageCode("10000069");
        // Nothing is queried when no equity entry exists for this page code.
        if (null != equityInfo) {
            EquityUtil.get().queryEquityData(OpenCerSuccessActivity.this, equityInfo, null);
        }
    }


}
