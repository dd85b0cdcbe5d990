/*
 * Result screen for a Bluetooth key password change, opened through startAct with a type flag and
 * a message. Type "1" shows the success icon; any other value shows the error icon, and the
 * message text is shown in both cases. The set button closes any open MergeLoginActivity and
 * RegisterAccountActivity found through ActivityCollector, then opens SetUpActivity. The skip link
 * returns to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP.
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
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class ModifyResetUKEYCompletActivity extends TzbBaseActivity implements View.OnClickListener {
    private TextView mTvRegisterInfo;
    private TextView mTvSkip;
    private Button mBtnSet;
    private ImageView mImgSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetkey_complete);
        setTitleStyle("修改蓝牙KEY密码",true);
        String type = getIntent().getStringExtra("type");
        String msg = getIntent().getStringExtra("msg");
        mTvRegisterInfo = (TextView) findViewById(R.id.tv_register_info);
        mTvRegisterInfo.setText(msg);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mBtnSet = (Button) findViewById(R.id.btn_set);
        mTvSkip.setOnClickListener(this);
        mBtnSet.setOnClickListener(this);
        mImgSuccess = (ImageView) findViewById(R.id.img_success);
        // Each icon call gives two drawables, and ThemeUtils picks one for the current theme.
        if (type.equals("1")){
            ThemeUtils.getInstance().setImageIcon(mImgSuccess, R.drawable.icon_key_result_white, R.drawable.icon_key_result_black);
        }else {
            ThemeUtils.getInstance().setImageIcon(mImgSuccess, R.drawable.icon_error, R.drawable.icon_error_2);
        }
    }

    /**
     * Puts both extras that onCreate reads, so launching through here ensures "type" and "msg" are
     * present.
     */
    public static void startAct(Activity act, String type, String msg){
        Intent intent = new Intent(act, ModifyResetUKEYCompletActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("msg", msg);
        act.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_set:
                // Closes the login screen, MergeLoginActivity, when it is open.
                if (ActivityCollector.isActivityExist(MergeLoginActivity.class)){
                    ActivityCollector.getActivity(MergeLoginActivity.class).finish();
                }
                // The registration screen is closed the same way, if it is still open, before
                // moving on.
                if (ActivityCollector.isActivityExist(RegisterAccountActivity.class)){
                    ActivityCollector.getActivity(RegisterAccountActivity.class).finish();
                }
                // This screen finishes after starting the next, so Back does not return to it.
                Intent intent = new Intent(this,SetUpActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_skip:
                //跳转到首页
                Intent intentSkip = new Intent(this,HomeActivity.class);
                // CLEAR_TOP removes activities above an existing HomeActivity in the task instead
                // of stacking a new copy on top of them.
                intentSkip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSkip);
                finish();
                break;
        }
    }
}
