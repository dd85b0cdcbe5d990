/*
 * Shows a trade result message passed by startAct in the "info" extra, with a success or error
 * icon, and closes when the button is tapped; it reuses the live-open-success layout.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 交易返回提示
 */

public class TradeSuccessActivity extends TzbBaseActivity {

    public static void startAct(Activity activity, String info){
        Intent intent = new Intent(activity, TradeSuccessActivity.class);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_open_success);
        setTitleStyleWhite("交易结果", R.id.include_title);

        String info = getIntent().getStringExtra("info");
        ImageView ivSuccess = findViewById(R.id.liveOpenSuccess_iv_success);
        // Only the exact text "交易成功" picks the success icon pair; any other message gets the error
        // pair, and ThemeUtils chooses between the two drawables of each pair.
        if (info.equals("交易成功")) {
            ThemeUtils.getInstance().setImageIcon(ivSuccess, R.drawable.icon_chenggong, R.drawable.icon_chenggong_2);
        } else {
            ThemeUtils.getInstance().setImageIcon(ivSuccess, R.drawable.icon_error, R.drawable.icon_error_2);
        }
        TextView tvInfo = findViewById(R.id.liveOpenSuccess_tv_info);
        Button btnSuccess = findViewById(R.id.liveOpenSuccess_btn_success);

        // The same string that chose the icon is shown as the message.
        tvInfo.setText(info);
        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the screen; no result is set.
                finish();
            }
        });

    }
}
