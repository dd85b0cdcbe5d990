/*
 * Shows the result of a dynamic token sync: the status extra chooses a success or an error icon,
 * the info extra fills the message text, and the button closes the screen.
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

public class SynTokenSuccessActivity extends TzbBaseActivity {

    /**
     * Callers pass status as "0" for success or any other string for an error; info is shown
     * unchanged as the message text.
     */
    public static void startAct(Activity activity, String status, String info) {
        Intent intent = new Intent(activity, SynTokenSuccessActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syn_token_success);

        //标题
        setTitleStyleWhite("动态令牌同步", R.id.include_title);
        // 获取status状态，0为成功，否则为错误
        String status = getIntent().getStringExtra("status");
        ImageView imgSuccess = (ImageView) findViewById(R.id.liveOpenSuccess_iv_success);
        // Status must be non-null, because equals is called on it; any value other than "0", such
        // as "1" or "", shows the error icon.
        if (status.equals("0")) {
            // ThemeUtils receives both drawable variants and picks the one for the current theme.
            ThemeUtils.getInstance().setImageIcon(imgSuccess, R.drawable.icon_chenggong, R.drawable.icon_chenggong_2);
        } else {
            ThemeUtils.getInstance().setImageIcon(imgSuccess, R.drawable.icon_error, R.drawable.icon_error_2);
        }
        TextView tvInfo = (TextView) findViewById(R.id.liveOpenSuccess_tv_info);
        Button btnSuccess = (Button) findViewById(R.id.liveOpenSuccess_btn_success);
        tvInfo.setText(getIntent().getStringExtra("info"));

        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
