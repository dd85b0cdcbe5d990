/*
 * Collects a name and an ID-card number. A button press passes them as a ZIMModel to
 * ZIMFacadeUtils.start, and the callback registered here shows a toast with the result. Empty or
 * whitespace-only input instead builds a CommonDialogFragment prompt.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

/**
 * 刷脸
 */

public class NewFaceActivity extends Activity {
    /**
     * Created after the click listener is attached but still inside onCreate, so it exists before
     * any click can reach start.
     */
    ZIMFacadeUtils zimFacadeUtils;
    Button verifyButton;
    EditText nameEditText,idEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_face);
        nameEditText = (EditText) findViewById(R.id.name);
        idEditText = (EditText) findViewById(R.id.id);
        verifyButton = (Button)findViewById(R.id.button4);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if(nameEditText.getText().toString().trim().isEmpty()||idEditText.getText().toString().trim().isEmpty()){
                    CommonDialogFragment.build(NewFaceActivity.this).setConent("输入身份证和姓名").setFirstBtnString("确定");
                }else{
                    ZIMModel model = new ZIMModel();
                    model.setName(nameEditText.getText().toString().trim());
                    model.setIdCard(idEditText.getText().toString().trim());
                    zimFacadeUtils.start(NewFaceActivity.this, model, "ABP_10000001");
                }
            }
        });
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {


            @Override
            public void onSuccess(String data) {
                Toast.makeText(NewFaceActivity.this, "身份验证通过", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String code, String msg) {
                // A failure whose code is exactly "505" is dropped silently. Any other code,
                // including null, shows the message.
                if (!"505".equals(code)) {
                    Toast.makeText(NewFaceActivity.this,  msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErr(int errCode, String msg) {
                // The int error code is not checked; every error message is shown.
                Toast.makeText(NewFaceActivity.this, msg, Toast.LENGTH_LONG).show();
            }

        });
    }
}
