/*
 * Drives a forgotten-password screen. The user enters a bank card number, name, ID number and
 * phone, can fill the card and ID fields by scanning, requests an SMS code, then submits that code
 * for checking. Sending the code runs an RPC on a plain thread and posts UI changes back to the
 * main looper, while MyHandler counts the resend button down once a second. The code-check verdict
 * arrives as an EventBus event. A passing check builds a ForgetPasswordModel, optionally looks up
 * the user's opening organisation through RPCHelper, then starts face verification through
 * ZIMFacadeUtils. A face success opens PasswordResetForceActivity with that model.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ForgetPasswordModel;
import com.bravaza.mobilehub.launcher.model.PickerItem;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BasePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.task.CodeVerifyTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CardInputEditText;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for its own controls, dispatching on view id in onClick.
 */
public class PasswordForgetActivity extends TzbBaseActivity implements View.OnClickListener {

    private String TAG = PasswordForgetActivity.class.getSimpleName();

    private Button checkButton;
    private Button verifyButton;
    private LinearLayout typeLinearLayout;
    private TextView typeTextView;
    private EditText phoneEditText;
    private EditText nameEditText;
    private EditText idEditText;
    private ImageView scanIdImageView;
    private CardInputEditText cardEditText;
    private ImageView scanCardImageView;
    private TextView tip_phone;
    private EditText verifyEditText;
    private OptionsPickerView typePickerView;
    /**
     * Backs typePickerView; initPicker puts one entry in it, so the only index the picker can
     * report is 0.
     */
    private List<IPickerViewData> options1Items = new ArrayList<>();//证件类型

    private CardScanUtils cardScanUtils;

    private LinearLayout mLayoutForgetPwd1;
    private LinearLayout mLayoutForgetPwd2;
    private LinearLayout mLayoutForgetPwd3;


    /**
     * Points at the most recently created instance and is assigned in onCreate.
     */
    public static PasswordForgetActivity instance = null;

    /**
     * Seconds left before another code can be requested. It is reset to 60 whenever a send
     * succeeds and lowered by one on each MyHandler tick.
     */
    private int recTime = 60;
    /**
     * Built during field initialisation on the main thread, so it binds to the main looper.
     * Messages sent to it from the getCode worker thread are therefore handled on the UI thread,
     * where handleMessage can touch verifyButton.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Null until a code check succeeds in Event; the face success callback only opens the reset
     * screen when it is set.
     */
    private ForgetPasswordModel forgetPasswordModel;
    private ZIMFacadeUtils zimFacadeUtils;

    /**
     * Runs the resend countdown as a chain of delayed what == 1 messages, each one scheduling the
     * next.
     */
    private class MyHandler extends Handler {

        private WeakReference<PasswordForgetActivity> mWeakReference;

        public MyHandler() {
            mWeakReference = new WeakReference<PasswordForgetActivity>(PasswordForgetActivity.this);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recTime = recTime - 1;
                verifyButton.setText(String.valueOf(recTime) + " s后重发");
                // Starting from recTime = 60, the first message arrives immediately and shows 59
                // s. After 59 more one-second ticks recTime reaches 0, and the button is
                // re-enabled with the resend label instead of scheduling another tick.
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

    /**
     * 获取验证码
     */
    private void getCode(final String phone) {
        // The RPC call blocks, so it runs on a fresh thread, and every view change afterwards is
        // posted to a Handler on the main looper.
        new Thread() {
            @Override
            public void run() {
                super.run();
                SendcodemsgPostReq rpcRequest = new SendcodemsgPostReq();
                CommonRequest commonRequest = new CommonRequest();
                JSONObject jsonObject = new JSONObject();
                // The request body is a JSON string holding the device base info, the phone and a
                // fixed business type. It is wrapped in CommonRequest, then in the send-code
                // request.
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("mobile", phone);
                jsonObject.put("businessType", "findPassword");
                commonRequest.params = jsonObject.toJSONString();
                rpcRequest._requestBody = commonRequest;

                CommonResponse rpcResponse = null;
                try {
                    // The RPC proxy is fetched from the framework's service registry on every
                    // call.
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    WisdomCommonClient demo = rpcService.getRpcProxy(WisdomCommonClient.class);
                    rpcResponse = demo.sendcodemsgPost(rpcRequest);
                } catch (RpcException e) {
                    // Only RpcException is caught. On it rpcResponse stays null, so the null
                    // branch below also runs and resets the button; code 4001 additionally builds
                    // a dialog.
                    if (e.getCode() == 4001) {
                        CommonDialogFragment.build(PasswordForgetActivity.this).setType(1).setConent("连接超时").setFirstBtnString("确定");
                    }
                }

                // The click handler disabled the button before starting this thread, so a null
                // response restores its initial label and enabled state.
                if(rpcResponse==null){
                    Handler toastHandler = new Handler(getMainLooper());

                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            verifyButton.setText("获取验证码");
                            verifyButton.setEnabled(true);
                            Toast.makeText(PasswordForgetActivity.this, "服务器返回错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                if (rpcResponse.code.equals("200")) {
                    Handler toastHandler = new Handler(getMainLooper());
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PasswordForgetActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            verifyEditText.requestFocus();
                            tip_phone.setVisibility(View.VISIBLE);
                            // The regex keeps the first three and last four digits of an
                            // eleven-digit run, so 12345678901 shows as 123****8901. Text without
                            // such a run is shown unchanged.
                            tip_phone.setText("验证码已发送至:" + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                        }
                    });

                    // recTime is reset before the first tick. Sending to the main-looper handler
                    // from this worker thread starts the countdown on the UI thread.
                    recTime = 60;//可发送的时间
                    Message loginMsg = handler.obtainMessage(1);
                    handler.sendMessage(loginMsg);
                } else {
                    // The server message is copied into a final local so the posted Runnable can
                    // show it. The button returns to its initial label and the sent-code tip is
                    // hidden again.
                    final String errorMsg = rpcResponse.msg;
                    // 界面和提示只能在主线程更新
                    Handler toastHandler = new Handler(getMainLooper());
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            verifyButton.setText("获取验证码");
                            verifyButton.setEnabled(true);
                            Toast.makeText(PasswordForgetActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            tip_phone.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
            }
        }.start();
    }


    /**
     * 验证验证码是否正确
     *
     * @param phone
     * @param code
     */
    private void checkCode(String phone, String code) {
        // The button stays disabled and the loading dialog stays up until Event handles code 11,
        // which hides the dialog and re-enables the button whatever the verdict.
        checkButton.setEnabled(false);
        showDialogLoading();
        CodeVerifyTask codeVerifyTask = new CodeVerifyTask();
        // The phone and code are passed as the task's two execute arguments, in that order.
        codeVerifyTask.execute(phone, code);
    }


    /**
     * 初始化类型选择器
     */
    private void initPicker() {
        options1Items.add(new PickerItem(0, "身份证"));

        // The listener maps the chosen first-column index back into options1Items. It only runs on
        // a user selection, after initView has assigned typeTextView, even though onCreate calls
        // initPicker first.
        typePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                typeTextView.setText(options1Items.get(options1).getPickerViewText());
            }
        }).build();
        typePickerView.setPicker(options1Items);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        checkButton = findViewById(R.id.forget_next_btn);
        verifyButton = findViewById(R.id.forget_verify_bt);

        scanCardImageView = findViewById(R.id.forget_sacn_card_iv);
        scanIdImageView = findViewById(R.id.forget_sacn_id_iv);
        typeLinearLayout = findViewById(R.id.forget_type_ll);
        typeTextView = findViewById(R.id.forget_type_tv);
        cardEditText = findViewById(R.id.forget_card_et);
        idEditText = findViewById(R.id.forget_id_et);
        scanCardImageView = findViewById(R.id.forget_sacn_card_iv);
        scanIdImageView = findViewById(R.id.forget_sacn_id_iv);
        typeLinearLayout = findViewById(R.id.forget_type_ll);
        typeTextView = findViewById(R.id.forget_type_tv);
        verifyEditText = findViewById(R.id.forget_verify_et);
        phoneEditText = findViewById(R.id.forget_phone_et);
        nameEditText = findViewById(R.id.forget_name_et);
        tip_phone = findViewById(R.id.tv_tip_phone);

        ThemeUtils.getInstance().setImageIcon(scanCardImageView, R.drawable.zhuce_photo, R.drawable.zhuce_photo_2);
        ThemeUtils.getInstance().setImageIcon(scanIdImageView, R.drawable.zhuce_photo, R.drawable.zhuce_photo_2);

        ThemeUtils.getInstance().setBackgroundColors(tip_phone, R.color.white_color_b3b3b3, R.color.black_color_4B4C4E);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(verifyButton,R.drawable.bg_login_btn_white,R.drawable.bg_login_btn_black);
        verifyButton.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());

        // The label starts on the picker's only option, so it matches options1Items before any
        // selection.
        typeTextView.setText("身份证");


        // All five controls share onClick, which tells them apart by view id.
        scanIdImageView.setOnClickListener(this);
        scanCardImageView.setOnClickListener(this);
        typeLinearLayout.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);

        // Of the three section layouts, only the first and third receive the themed background
        // here.
        mLayoutForgetPwd1 = (LinearLayout) findViewById(R.id.layout_forgetPwd1);
        mLayoutForgetPwd2 = (LinearLayout) findViewById(R.id.layout_forgetPwd2);
        mLayoutForgetPwd3 = (LinearLayout) findViewById(R.id.layout_forgetPwd3);

        mLayoutForgetPwd1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutForgetPwd3.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        //人脸初始化
        zimFacadeUtils = new ZIMFacadeUtils();
        // Face verification reports back through these three callbacks; ZIMFacadeUtils decides
        // which one fires.
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int errorType, String msg) {
                // errorType 1 leaves this flow for MergeLoginActivity and finishes this screen.
                // The message is toasted in every case, including that one.
                if (errorType == 1) {
                    Intent intent = new Intent(PasswordForgetActivity.this, MergeLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(PasswordForgetActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String subCode, String msg) {
                // A subCode of "505" is not shown to the user; any other failure message is.
                if (!"505".equals(subCode)) {
                    Toast.makeText(PasswordForgetActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(String resultString) {
                // The model exists only after a successful code check, so a face success without
                // it is reported as a failure. The model and type 2 are handed to the reset screen
                // as extras.
                if (forgetPasswordModel != null) {
                    startActivity(new Intent(PasswordForgetActivity.this, PasswordResetForceActivity.class)
                            .putExtra("forgetData", forgetPasswordModel)
                            .putExtra("type", 2)
                    );
                } else {
                    Toast.makeText(PasswordForgetActivity.this, "人脸找回密码失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView looks up views. Registering with EventBus here
        // lets the Event method receive verdicts for checks started from this screen, and it pairs
        // with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        instance = this;
        EventBus.getDefault().register(this);
        setHaveRightTitle("忘记密码", "客服");

        // Created before any click, so the scan cases in onClick and onActivityResult can rely on
        // it.
        cardScanUtils = new CardScanUtils();

        initPicker();
        initView();
    }

    /**
     * Delivered on the main thread, so views are updated directly. eventCode 10 is handled like a
     * send-code result and 11 as the verdict of the code check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage<CommonResponse> model) {
        CommonResponse rpcResponse = model.rpcResponse;
        if (model == null) {
            return;
        }
        switch (model.eventCode) {
            case 10:
                Toast.makeText(this, rpcResponse.msg, Toast.LENGTH_LONG).show();
                // As in getCode, success restarts the 60-second countdown; otherwise the button is
                // re-enabled with the resend label.
                if (rpcResponse.code.equals("200")) {
                    recTime = 60;//可发送的时间
                    Message loginMsg = handler.obtainMessage(1);
                    handler.sendMessage(loginMsg);
                } else {
                    verifyButton.setText("重新发送");
                    verifyButton.setEnabled(true);
                }
                break;

            case 11:
                // Undoes what checkCode set up (loading dialog and disabled button) before looking
                // at the result.
                hideDialogLoading();
                checkButton.setEnabled(true);
                if (rpcResponse.code.equals("200")) {
                    // The model is filled from the input fields as they stand when this event
                    // arrives. The card number comes from getTextWithoutSpace, and the ID type is
                    // fixed to "P00".
                    forgetPasswordModel = new ForgetPasswordModel();
                    forgetPasswordModel.globalType = "P00";
                    forgetPasswordModel.globalId = idEditText.getText().toString().trim();
                    forgetPasswordModel.mobile = phoneEditText.getText().toString().trim();
                    forgetPasswordModel.acctNo = cardEditText.getTextWithoutSpace().trim();
                    ZIMModel faceModel = new ZIMModel();
                    faceModel.setName(nameEditText.getText().toString().trim());
                    faceModel.setIdCard(idEditText.getText().toString().trim());

                    // 特定行号直接按固定机构刷脸
                    if (AppConstants.BANK_NO.equals("04590501")) {
                        zimFacadeUtils.startForRegister(this, faceModel.getIdCard(), "P00", faceModel.getName(),
                                "0110", faceModel, "ABP_10000001", "");
                    } else {
                        //人脸识别前查询用户的开户机构
                        RPCHelper.getInstance()
                                .addDialogLoading(this)
                                .initClientClass(LotteryDeployClient.class)
                                .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                                    @Override
                                    public CommonResponse getCommonResponse(LotteryDeployClient client) {
                                        // Same request shape as getCode, except that the base info
                                        // comes from getBaseInfo rather than getBaseInfoJson.
                                        JSONObject registerData = new JSONObject();
                                        registerData.put("globalId", faceModel.getIdCard());
                                        registerData.put("bankSystemType", AppConstants.BANK_NO);
                                        registerData.put("baseInfo", BaseInfoUtils.getBaseInfo());
                                        CommonRequest commonRequest1 = new CommonRequest();
                                        commonRequest1.params = registerData.toJSONString();
                                        BasePostReq postReq = new BasePostReq();
                                        postReq._requestBody = commonRequest1;
                                        return client.queryUserInfoByGlobalId(postReq);
                                    }
                                })
                                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                    @Override
                                    public void callBack(JSONObject data) {
                                        // If the reply carries a data object, its openOrgan is
                                        // passed to startForRegister. Without one, the flow falls
                                        // back to the generic start.
                                        JSONObject dataObject = data.getJSONObject("data");
                                        if (dataObject != null) {
                                            String openOrgan = dataObject.getString("openOrgan");
                                            zimFacadeUtils.startForRegister(PasswordForgetActivity.this, faceModel.getIdCard(), "P00", faceModel.getName(),
                                                    openOrgan, faceModel, "ABP_10000001", "");
                                        } else {
                                            // 未查到开户机构时使用通用方式
                                            zimFacadeUtils.start(PasswordForgetActivity.this, faceModel, "ABP_10000001");
                                        }
                                    }
                                })
                                .addISyncError(new RPCHelper.ISyncError() {
                                    @Override
                                    public void callBack(JSONObject data) {
                                        // A failed lookup does not stop the flow; face
                                        // verification still runs through the generic start.
                                        zimFacadeUtils.start(PasswordForgetActivity.this, faceModel, "ABP_10000001");
                                    }
                                })
                                .start();
                    }
                } else {
                    // A failed check only shows the server message, and forgetPasswordModel keeps
                    // whatever value it had.
                    Toast.makeText(this, rpcResponse.msg, Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getCardInfo is called twice with the same arguments, once for the null test and once for
        // use. A non-null result that is not successful changes nothing.
        if (cardScanUtils != null && cardScanUtils.getCardInfo(requestCode, resultCode, data) != null) {
            CardScanInfo cardScanInfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
            if (cardScanInfo.isSuccess()) {
                if (cardScanInfo != null && cardScanInfo.getBankCard() != null) {
                    CardScanInfo.BankCard bankCard = cardScanInfo.getBankCard();
                    // An empty scanned number leaves the card field as typed.
                    if (!TextUtils.isEmpty(bankCard.getNumber())) {
                        cardEditText.setText(bankCard.getNumber());
                    }
                }

                if (cardScanInfo != null && cardScanInfo.getIdCard() != null) {
                    CardScanInfo.IdCard idCard = cardScanInfo.getIdCard();
                    if (idCard != null) {
                        // The ID number and name are written together only when both came back
                        // non-empty, so a partial ID scan changes neither field.
                        if (!TextUtils.isEmpty(idCard.getNumber()) && !TextUtils.isEmpty(idCard.getName())) {
                            idEditText.setText(idCard.getNumber());
                            nameEditText.setText(idCard.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_next_btn:
                // Checks run in a fixed order and stop at the first failure: card number, name, ID
                // number, phone, then code. The user sees one dialog naming the first bad field.
                if (!Utils.isCardNO(cardEditText.getTextWithoutSpace().trim())) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入正确账号");
                    return;
                }

                if (nameEditText.getText().toString().trim().isEmpty()) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入姓名");
                    return;
                }

                if (!Utils.isIDCard(idEditText.getText().toString().trim())) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入正确证件号");
                    return;
                }

                if (!Utils.isMobileNO(phoneEditText.getText().toString())) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入正确手机号");
                    return;
                }

                if (verifyEditText.getText().toString().trim().isEmpty()) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("验证码为空");
                    return;
                }

                // This combined check also requires a non-empty ID-type label; its dialog appears
                // only if one of these conditions still fails after the checks above.
                if (TextUtils.isEmpty(cardEditText.getText().toString().trim()) ||
                        !Utils.isMobileNO(phoneEditText.getText().toString()) ||
                        verifyEditText.getText().toString().trim().isEmpty() ||
                        typeTextView.getText().toString().trim().isEmpty() ||
                        nameEditText.getText().toString().trim().isEmpty()) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("手机号码不正确或者信息未填写完全");
                    return;
                }

                // The phone is passed untrimmed and the code trimmed, matching how each was
                // validated above.
                checkCode(phoneEditText.getText().toString(), verifyEditText.getText().toString().trim());
                break;
            case R.id.forget_sacn_card_iv:
                // The scan result is read back in onActivityResult through the same cardScanUtils.
                cardScanUtils.startScanBank(this);
                break;

            case R.id.forget_sacn_id_iv:
                cardScanUtils.startScanId(this, 1);
                break;

            case R.id.forget_type_ll:
                // The soft keyboard is hidden first, but only when an input method is active and a
                // focused view with a window token exists.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                typePickerView.show();
                break;

            case R.id.forget_verify_bt:
                // Requesting a code validates the card number, name, ID number and phone, in that
                // order, but not the code field.
                if (!Utils.isCardNO(cardEditText.getTextWithoutSpace().trim())) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入正确账号");
                    return;
                }

                if (nameEditText.getText().toString().trim().isEmpty()) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入姓名");
                    return;
                }

                if (!Utils.isIDCard(idEditText.getText().toString().trim())) {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入正确证件号");
                    return;
                }

                if (Utils.isMobileNO(phoneEditText.getText().toString())) {
                    getCode(phoneEditText.getText().toString());
                    // getCode posts its results to the main looper, so they run after this click
                    // handler returns and cannot be overwritten by these two lines. Those results
                    // or the countdown re-enable the button.
                    verifyButton.setText("获取中...");
                    verifyButton.setEnabled(false);
                } else {
                    CommonDialogFragment.build(this).setType(1).setTitle("错误提示").setConent("请输入正确手机号");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Face resources are released before the superclass teardown. EventBus unregistration
        // pairs with onCreate, and the handler's weak reference is cleared last.
        if(zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.mWeakReference.clear();
    }

    /**
     * Public with a single View parameter, the signature Android uses for layout onClick handlers.
     * It opens AIVoiceActivity.
     */
    public void rightSet(View v) {
        AIVoiceActivity.startAct(this);
    }
}
