/*
 * Runs the login verification-code screen. On creation it wipes locally stored assets, income,
 * social-circle user data, total score and the fingerprint-login flag, reads the phone number and
 * context from the Intent, and asks for a code to be sent. Results of the send and verify tasks
 * come back through EventBus as event codes 10 and 11 to Event, which drives the UI. MyHandler
 * runs the resend countdown by posting a message to itself once a second. The resend button, the
 * submit button and the shared recTime counter are updated from both the event handler and the
 * countdown.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.MonthIncomeModel;
import com.bravaza.mobilehub.launcher.model.PersonalAssets;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.task.CodeVerifyTask;
import com.bravaza.mobilehub.launcher.rpc.task.SendCodeMsgTask;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyCodeActivity extends TzbBaseActivity implements View.OnClickListener {

    private EditText mEtVerifyCode;
    private Button verifyButton, btnSubmit;
    /**
     * mobile is never null after onCreate, because a missing extra becomes an empty string.
     * clientSeqNo and socialCircle keep whatever the Intent holds, null included.
     */
    private String mobile, clientSeqNo;
    /**
     * Seconds left before a resend is allowed. Event code 10 resets it to 60 and MyHandler counts
     * it down.
     */
    private int recTime = 60; // 计时
    private MyHandler handler;//为activity创建一个私有的Handler对象
    //验证类型，决定提示文案，并随验证请求一起上送
    private int type = -1;
    private TextView tipTextView, tip_title, tip_phone;
    private String socialCircle;//社交圈登录源

    /**
     * Delivered on the main thread, so it can touch the buttons, toasts and dialog directly. Event
     * code 10 carries the send-code result and 11 the verify result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage<CommonResponse> eventCenter) {
        CommonResponse mMessage = eventCenter.rpcResponse;
        if (eventCenter == null) {
            return;
        }
        switch (eventCenter.eventCode) {
            case 10: //发送验证码结果
                Toast.makeText(this, mMessage.msg, Toast.LENGTH_LONG).show();
                // A successful send starts a fresh 60-second countdown. Any other code re-enables
                // the button at once so the user can ask again.
                if (mMessage.code.equals("200")) {
                    recTime = 60;
                    // The first tick is sent with no delay. MyHandler decrements before
                    // displaying, so the button shows "59 s后重发" straight away.
                    Message msg = handler.obtainMessage (1);
                    handler.sendMessage (msg); //立即执行消息
                }else{ //异常关闭倒计时
                    verifyButton.setText("获取验证码");
                    verifyButton.setEnabled(true);
                }
                break;
            case 11: //验证码校验结果
                // The loading dialog opened in onClick is closed whatever the outcome.
                hideDialogLoading();
                if (mMessage.code.equals("200")) {
                    setResult(RESULT_OK);
                    //清除本地广告数据
                    AdModelUtils.DeleteAdAll();
                    finish();
                } else if (mMessage.code.equals("10030")) {
                    finish();
                } else {
                    Toast.makeText(this, mMessage.msg, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.verify_code_btn:
                String verifyCode = mEtVerifyCode.getText().toString();
                showDialogLoading("正在验证...");
                // With a social-circle login source, that source is sent with the flag "2".
                // Otherwise clientSeqNo is sent with "1". The type from the Intent is sent in both
                // cases.
                if (socialCircle != null && !TextUtils.isEmpty(socialCircle)) {
                    new CodeVerifyTask().execute(mobile, verifyCode, "login", socialCircle, "2", type);
                } else {
                    new CodeVerifyTask().execute(mobile, verifyCode, "login", clientSeqNo, "1", type);
                }
                break;
            case R.id.verify_resend_bt:
                // The button stays disabled with "获取中..." until event 10 reports the send result.
                new SendCodeMsgTask().execute(mobile, "login", clientSeqNo);
                verifyButton.setText("获取中...");
                verifyButton.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        EventBus.getDefault().register(this);
        setTitleStyle("登录", true);
        // Stored account data is overwritten with empty models before the new verification, so
        // nothing from a previous user remains.
        PreferencesService.savePersonalAssetsData(VerifyCodeActivity.this, new PersonalAssets()); //清空资产数据保存


        PreferencesService.savePersonalIncomeData(VerifyCodeActivity.this, new MonthIncomeModel());

        //清空社交圈登录用户信息
        PreferencesService.saveSocialCircleUserData(VerifyCodeActivity.this, new SocialCircleLoginModel());
        /**
         * 清空保存在本地的总收益
         */
        SettingModel model = PreferencesService.getSetting(VerifyCodeActivity.this);
        model.setmNowTotalScore("");
        PreferencesService.saveSetting(VerifyCodeActivity.this, model);

        //清空指纹登录标记
        BeanJson json = new BeanJson();
        json.jsonString = "0";
        PreferencesService.saveBean(this, json, "isFingerLogin");
        // Created before the first send task starts, because the event-10 handler posts to it.
        handler = new MyHandler ();
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        if (mobile == null) {
            mobile = "";
        }
        clientSeqNo = intent.getStringExtra("clientSeqNo");
        socialCircle = intent.getStringExtra("socialCircle");
        tipTextView = (TextView) findViewById(R.id.verify_code_tip_tv);
        tip_title = (TextView) findViewById(R.id.tv_tip_title);
        tip_phone = (TextView) findViewById(R.id.tv_tip_phone);
        // A missing extra yields 0, which takes the same branch as 2 and 4.
        type = intent.getIntExtra("type", 0);
        if (type == 0||type == 2||type == 4) {
            tip_title.setVisibility(View.VISIBLE);
            tip_phone.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.GONE);
            // The regex masks the middle four digits of an 11-digit number, so "12345678901"
            // becomes "123****8901". Numbers of any other shape are shown unchanged.
            tip_phone.setText(this.getString(R.string.login_tip) + mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }else if (type == 3){ //设备锁
            tip_title.setVisibility(View.GONE);
            tip_phone.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText("请确认您本次登陆的设备安全，为防范电信违法犯罪\n需输入手机验证码\n验证码已发送至:"+mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }else{
            tip_title.setVisibility(View.GONE);
            tip_phone.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText("因您已开通网银,但未开通手机银行\n需输入手机验证码\n验证码已发送至:"+mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(VerifyCodeActivity.this, "发送验证码手机号为空", Toast.LENGTH_LONG).show();
            finish();
        }
        verifyButton = (Button) findViewById(R.id.verify_resend_bt);
        verifyButton.setOnClickListener(this);
        // The first request passes only the number and "login", with no clientSeqNo, unlike the
        // resend in onClick.
        new SendCodeMsgTask().execute(mobile, "login");
        verifyButton.setText("获取中...");
        verifyButton.setEnabled(false);
        mEtVerifyCode = (EditText) findViewById(R.id.verify_code_et);
        btnSubmit = (Button) findViewById(R.id.verify_code_btn);
        // 验证码为空时提交按钮不可用
        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so submit is enabled exactly while the field holds at
                // least one character.
                btnSubmit.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * Non-static inner class that updates the outer activity's fields. Each message with what == 1
     * advances the countdown by one second.
     */
    private class MyHandler extends Handler {
        //持有弱引用VerifyCodeActivity,GC回收时会被回收掉
        private WeakReference<VerifyCodeActivity> mWeakReference;
        public MyHandler() {
            mWeakReference = new WeakReference<VerifyCodeActivity>(VerifyCodeActivity.this);

        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Decrements before displaying. Starting from 60, the labels run 59 … 1, and on
                // reaching 0 the button is re-enabled as "重新发送" about 59 seconds after the first
                // tick.
                recTime--;
                verifyButton.setText(recTime + " s后重发");
                if (recTime > 0) {
                    Message message = obtainMessage(1);
                    sendMessageDelayed(message, 1000);
                } else {
                    verifyButton.setEnabled(true);
                    verifyButton.setText("重新发送");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering first stops further task results from reaching this finished screen.
        handler.mWeakReference.clear();
    }
}
