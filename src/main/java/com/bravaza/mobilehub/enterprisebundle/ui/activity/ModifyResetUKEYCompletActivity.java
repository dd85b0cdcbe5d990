/*
 * Shows the outcome of a Bluetooth KEY password change. startAct passes a type flag and a message
 * as intent extras. onCreate shows the message and picks a success or failure icon from the flag.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

public class ModifyResetUKEYCompletActivity extends TzbBaseActivity {

    private TextView mTvRegisterInfo;
    private ImageView mImgSuccess;

    /**
     * Both extras are read back in onCreate, which needs type to be non-null.
     */
    public static void startAct(Activity activity, String type, String msg) {
        Intent intent = new Intent(activity, ModifyResetUKEYCompletActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("msg", msg);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetkey_complete);
        setTitleStyle("修改蓝牙KEY密码", R.ViewIds.include_title);

        // type must be present: equals is called on it below, so an intent without the extra
        // throws there.
        String type = getIntent().getStringExtra("type");
        String msg = getIntent().getStringExtra("msg");

        mTvRegisterInfo = (TextView) findViewById(R.ViewIds.tv_register_info);
        mTvRegisterInfo.setText(msg);
        mImgSuccess = (ImageView) findViewById(R.ViewIds.img_success);

        // Only "1" shows the success icon; any other value shows the error pair. For each pair
        // ThemeUtils chooses one of the two drawables.
        if (type.equals("1")) {
            //默认 成功
            ThemeUtils.getInstance().setImageIcon(mImgSuccess, R.drawable.icon_key_result_white, R.drawable.icon_key_result_black);

        } else {
            //失败
            ThemeUtils.getInstance().setImageIcon(mImgSuccess, R.drawable.icon_error, R.drawable.icon_error_2);
        }
    }

}
