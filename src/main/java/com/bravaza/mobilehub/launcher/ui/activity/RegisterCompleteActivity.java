/*
 * Shows the success screen after registration and offers two ways on: skipping to HomeActivity, or
 * closing the login and registration screens still open and going to SetUpActivity. onCreate sets
 * the theme-dependent success icon and calls UserUtils.getlotterydeploy with two keys as the
 * screen is built.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

public class RegisterCompleteActivity extends TzbBaseActivity implements View.OnClickListener {

    private TextView mTvRegisterInfo;
    private TextView mTvSkip;
    private Button mBtnSet;
    private ImageView mImgSuccess;

    //布局初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete);
        setTitleStyle("注册", false);
        mTvRegisterInfo = (TextView) findViewById(R.id.tv_register_info);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mBtnSet = (Button) findViewById(R.id.btn_set);
        //设置事件
        mTvSkip.setOnClickListener(this);
        mBtnSet.setOnClickListener(this);
        mImgSuccess =  (ImageView) findViewById(R.id.img_success);
        ThemeUtils.getInstance().setImageIcon(mImgSuccess,R.drawable.icon_chenggong,R.drawable.icon_chenggong_2);
        UserUtils.getInstance().getlotterydeploy(this,"chance.appRegiste","per.AppRegiste");
    }

    //实现点击事件
    @Override
    public void onClick(View v) {
        // Both handled branches end with finish(), so Back does not return to this screen.
        switch (v.getId()) {
            case R.id.tv_skip:
                Intent intent = new Intent(RegisterCompleteActivity.this, HomeActivity.class);
                // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
                // activities above it, this one included, are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_set:
                // Each earlier screen is finished only if ActivityCollector reports it, so this
                // works whether or not MergeLoginActivity or RegisterAccountActivity is still
                // open.
                if (ActivityCollector.isActivityExist(MergeLoginActivity.class)) {
                    ActivityCollector.getActivity(MergeLoginActivity.class).finish();
                }
                if (ActivityCollector.isActivityExist(RegisterAccountActivity.class)){
                    ActivityCollector.getActivity(RegisterAccountActivity.class).finish();
                }
                startActivity(new Intent(this, SetUpActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
