package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;

/**
 * 身份验证：显示待验证的商户用户（"data"：firstName、idNumber、mobilePhone），下一步进入验证方式选择
 * （BusinessVerificationChoseActivity）；设置密码成功后由 BussSettingPasswordActivity 关闭。
 */
public class BusinessVerificationActivity extends TzbBaseActivity {

    /**
     * data is the JSON text of the user. It is passed through to the next step unchanged.
     */
    public static void startAct(Activity activity, String data) {
        Intent intent = new Intent(activity, BusinessVerificationActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_verification);
        setTitleStyleWhiteNoTheme("身份验证", R.id.title_bar, null);
        final String data = getIntent().getStringExtra("data");
        // With no data nothing is filled in, but "next" still works and passes the same empty
        // value on.
        JSONObject info = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
        if (info != null) {
            ((TextView) findViewById(R.id.tv_verification_name)).setText(info.getString("firstName"));
            String mobile = info.getString("mobilePhone");
            // Only 11-character numbers are masked: "12345678901" becomes "123****8901". Anything
            // else is shown as given.
            if (mobile != null && mobile.length() == 11) {
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
            ((TextView) findViewById(R.id.tv_verification_mobile)).setText(mobile);
        }
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands on the raw JSON string, not the parsed object.
                BusinessVerificationChoseActivity.startAct(BusinessVerificationActivity.this, data);
            }
        });
    }
}
