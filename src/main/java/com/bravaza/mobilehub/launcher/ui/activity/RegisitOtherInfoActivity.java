package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ProfessionInfo;

/**
 * 他行卡注册第二步：确认上一步填写的信息，选择职业和账户类别（二类 / 三类户），可填客户经理工号，
 * 下一步设置登录密码（RegisitOtherBankLoginPwdActivity）。注册成功后由 RegisterOtherSuccessActivity
 * 关闭本页。
 */
public class RegisitOtherInfoActivity extends TzbBaseActivity {

    /**
     * This request code only has to be unique among the results this page handles.
     */
    private static final int REQUEST_PROFESSION = 1000;

    private TextView tvProfession;
    private RadioGroup rgAccountLevel;
    private EditText etCustManager;
    private ProfessionInfo mSelectedProfession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regisit_other_info);
        setTitleStyle("他行卡注册", true);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_regisit_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_regisit_card)).setText(
                nonNull(intent.getStringExtra("openBank")) + " " + nonNull(intent.getStringExtra("bankcardNumber")));
        ((TextView) findViewById(R.id.tv_regisit_mobile)).setText(intent.getStringExtra("mobile"));
        tvProfession = (TextView) findViewById(R.id.tv_profession);
        rgAccountLevel = (RadioGroup) findViewById(R.id.rg_account_level);
        etCustManager = (EditText) findViewById(R.id.et_cust_manager);

        // "register" as pageTag makes ChooseProfessionActivity return the choice without saving it
        // on the server.
        tvProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent professionIntent = new Intent(RegisitOtherInfoActivity.this, ChooseProfessionActivity.class);
                professionIntent.putExtra("pageTag", "register");
                startActivityForResult(professionIntent, REQUEST_PROFESSION);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * This keeps "null" out of the joined bank and card line when either extra is missing.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFESSION && resultCode == RESULT_OK && data != null) {
            // A result without "Profession" leaves the earlier choice in place.
            mSelectedProfession = (ProfessionInfo) data.getSerializableExtra("Profession");
            if (mSelectedProfession != null) {
                tvProfession.setText(mSelectedProfession.occupationName);
            }
        }
    }

    private void next() {
        // Choosing a profession is the only check here. The other fields are passed on exactly as
        // they came from the previous step.
        if (mSelectedProfession == null) {
            showToast("请选择职业");
            return;
        }
        Intent from = getIntent();
        Intent intent = new Intent(this, RegisitOtherBankLoginPwdActivity.class);
        // Every key from the previous step is copied through, and a missing one is passed on as
        // null.
        for (String key : new String[]{"name", "idNumber", "date", "bankcardNumber", "openBank",
                "openBankCode", "mobile", "impSeqNo"}) {
            intent.putExtra(key, from.getStringExtra(key));
        }
        // "mBank" carries the same value as "openBank" under a second key.
        intent.putExtra("mBank", from.getStringExtra("openBank"));
        // Only the level-three button gives "3". Any other state, including no button checked,
        // gives "2".
        intent.putExtra("accountLevel", rgAccountLevel.getCheckedRadioButtonId() == R.id.rb_level_three ? "3" : "2");
        intent.putExtra("professionId", mSelectedProfession.occupationId);
        intent.putExtra("professionName", mSelectedProfession.occupationName);
        String custManagerId = etCustManager.getText().toString().trim();
        // The manager id is optional and sent only when something other than blanks was entered.
        // Otherwise the extra is absent, not empty.
        if (!TextUtils.isEmpty(custManagerId)) {
            intent.putExtra("custManagerId", custManagerId);
        }
        startActivity(intent);
    }
}
