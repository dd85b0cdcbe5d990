/*
 * Shows a result screen with an icon chosen by the status extra and the info extra as its text,
 * and a single button closes it.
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
 * 活体开户成功
 */
public class LiveOpenSuccessActivity extends TzbBaseActivity {
    /**
     * Passes status and info as intent extras, which onCreate reads under the same keys.
     */
    public static void startAct(Activity activity,String status,String info) {
        Intent intent = new Intent(activity, LiveOpenSuccessActivity.class);
        intent.putExtra("status",status);
        intent.putExtra("info",info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_open_success);
        setTitleStyle("注册成功",false);
        String status = getIntent().getStringExtra("status");
        ImageView imageView = (ImageView) findViewById(R.id.liveOpenSuccess_iv_success);
        // The status extra must be present because equals is called on it directly. "00" selects
        // the success icon pair, and any other value selects the error pair.
        if(status.equals("00")){
            ThemeUtils.getInstance().setImageIcon(imageView,R.drawable.icon_chenggong,R.drawable.icon_chenggong_2);
        }else{
            ThemeUtils.getInstance().setImageIcon(imageView,R.drawable.icon_error,R.drawable.icon_error_2);
        }
        TextView tv_info = (TextView) findViewById(R.id.liveOpenSuccess_tv_info);
        Button button = (Button)findViewById(R.id.liveOpenSuccess_btn_success);

        tv_info.setText(getIntent().getStringExtra("info"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
