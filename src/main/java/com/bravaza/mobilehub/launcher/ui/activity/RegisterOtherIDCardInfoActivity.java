/*
 * Drives the identity step of registering with a card from another bank: the user scans the front
 * and back of an ID card, and the scan results fill the photo views and text fields on screen.
 * Pressing next requires both photos and every text field to be non-empty, then uploads the two
 * photos as Base64. Only after that upload succeeds does it send the registration request, which
 * carries the card number and branch taken from the launching intent. The registration reply
 * decides the next step: face verification, which ends in a login prompt, or the password-setting
 * screen. The fields filled in onCreate and onClick are read later inside asynchronous RPC and
 * face-verification callbacks, so they hold the state shared across these steps.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BankCardUserInfo;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.OthercheckregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UploadidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

/**
 * 他行卡注册身份证信息页
 */
public class RegisterOtherIDCardInfoActivity extends TzbBaseActivity implements View.OnClickListener {
    private CardScanUtils cardScanUtils;
    private String TAG = RegisterOtherIDCardInfoActivity.class.getSimpleName();
    private int RequestScanId = 101;
    private ImageView frontImageView;
    private ImageView backImageView;
    private Button mBtnCertificationNext;
    //正面
    private TextView nameTextView;
    private TextView sexTextView;
    private TextView folkTextView;
    private TextView birthdayTextView;
    private TextView addressTextView;
    private TextView numberTextView;
    //反面
    private TextView organizationTextView;
    private TextView dateTextView;
    private LinearLayout mLayoutIDCard1;
    private LinearLayout mLayoutIDCard2;
    private TextView mTvIDCardTip;

    /**
     * Set only by a successful front scan; with mBitmpBack it gates the next button, and both are
     * Base64-encoded for upload.
     */
    private Bitmap mBitmpFront;
    private Bitmap mBitmpBack;
    private String mUsername; //用户名
    private String mIDNumber; // 证件号码
    private String mGlobalDate; // 证件日期
    /**
     * Filled from the registration reply's "msg" and shown in the dialog after face verification;
     * if it is still null or empty there, a string resource is used instead.
     */
    private String mRegisterMsg;//注册成功后的提示语

    /**
     * These three come from the launching intent's extras and are only passed on: into the
     * registration request, or into the intent for RegisterOtherActivity.
     */
    private String mCardAcctNo;//导入卡号
    private String mBankId;//手机银行标识
    private String mOpenBranch;//开户机构号

    private ZIMFacadeUtils zimFacadeUtils;//刷脸utils

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null result from cardScanUtils means this result belongs to a scan started in
        // onClick; other activity results are ignored here.
        if (cardScanUtils != null && cardScanUtils.getCardInfo(requestCode, resultCode, data) != null) {
            CardScanInfo info = cardScanUtils.getCardInfo(requestCode, resultCode, data);
            if (info.isSuccess() && info.getIdCard() != null) {
                CardScanInfo.IdCard idCard = info.getIdCard();
                // One scan returns one side, so only the views for that side change and the other
                // side's photo and text stay as they were.
                if (idCard.isFront()) {
                    if (idCard.getFrontImage() != null) {
                        //图片
                        mBitmpFront = idCard.getFrontImageBitmap();
                        frontImageView.setImageBitmap(idCard.getFrontImageBitmap());
                    }
                    // A field read as an empty string keeps the text already in its view, so
                    // rescanning one side does not wipe values that are already filled.
                    if (!"".equals(idCard.getName())) {
                        nameTextView.setText(idCard.getName());
                    }
                    if (!"".equals(idCard.getGender())) {
                        sexTextView.setText(idCard.getGender());
                    }
                    if (!"".equals(idCard.getFolk())) {
                        folkTextView.setText(idCard.getFolk());
                    }
                    if (!"".equals(idCard.getBirthday())) {
                        birthdayTextView.setText(idCard.getBirthday());
                    }
                    if (!"".equals(idCard.getAddress())) {
                        addressTextView.setText(idCard.getAddress());
                    }
                    if (!"".equals(idCard.getNumber())) {
                        numberTextView.setText(idCard.getNumber());
                    }
                } else {
                    if (idCard.getRearImage() != null) {
                        mBitmpBack = idCard.getRearImageBitmap();
                        backImageView.setImageBitmap(idCard.getRearImageBitmap());
                    }
                    if (!"".equals(idCard.getIssue_organization())) {
                        organizationTextView.setText(idCard.getIssue_organization());
                    }
                    if (!"".equals(idCard.getIssue_date())) {
                        // The issue-date text keeps its original form except that "长期" becomes
                        // "9999.12.31". For example, "2010.01.01-长期" becomes
                        // "2010.01.01-9999.12.31", which the date parsing in uploadIdentity can
                        // then treat like an ordinary end date.
                        if (idCard.getIssue_date().contains("长期")) {
                            String myString = idCard.getIssue_date().replace("长期", "9999.12.31");
                            dateTextView.setText(myString);
                        } else {
                            dateTextView.setText(idCard.getIssue_date());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certification_front_iv: // 正面照
                // Front scans use argument 1 and back scans use 2; the results come back through
                // onActivityResult.
                cardScanUtils.startScanId(this, 1);
                break;
            case R.id.certification_back_iv: // 背面照
                cardScanUtils.startScanId(this, 2);
                break;
            case R.id.certification_next_btn:
                // Photos are checked before the text fields, so a user who is missing a scan sees
                // the photo prompt first.
                if (mBitmpFront == null || mBitmpBack == null) {
                    Toast.makeText(this, "请上传身份证正、反面照片", Toast.LENGTH_LONG).show();
                    return;
                }
                mUsername = nameTextView.getText().toString().trim(); //用户名
                mIDNumber = numberTextView.getText().toString().trim(); // 证件号码
                String mGlobalSex = sexTextView.getText().toString().trim();// 性别
                String mGlobalFolk = folkTextView.getText().toString().trim();// 民族
                String mGlobalBirthDay = birthdayTextView.getText().toString().trim();// 出生日期
                String mGlobalAddress = addressTextView.getText().toString().trim();// 住址
                String mGlobalOrganization = organizationTextView.getText().toString().trim();// 签发机关
                // Stored in a field rather than a local because uploadIdentity rewrites it in
                // place.
                mGlobalDate = dateTextView.getText().toString().trim();// 证件日期
                // Each value has been trimmed, so a field that holds only whitespace also counts
                // as empty and blocks the upload.
                if (mUsername == null || mUsername.equals("")
                        || mIDNumber == null || mIDNumber.equals("")
                        || mGlobalSex == null || mGlobalSex.equals("")
                        || mGlobalFolk == null || mGlobalFolk.equals("")
                        || mGlobalBirthDay == null || mGlobalBirthDay.equals("")
                        || mGlobalAddress == null || mGlobalAddress.equals("")
                        || mGlobalOrganization == null || mGlobalOrganization.equals("")
                        || mGlobalDate == null || mGlobalDate.equals("")) {
                    Toast.makeText(this, "请完善身份信息", Toast.LENGTH_LONG).show();
                    return;
                }
                uploadIdentity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_other_idcard_info);
        setHaveRightTitle("实名认证", "客服");
        frontImageView = findViewById(R.id.certification_front_iv);
        backImageView = findViewById(R.id.certification_back_iv);
        mBtnCertificationNext = findViewById(R.id.certification_next_btn);
        //照片框背景图片
        ThemeUtils.getInstance().setImageIcon(frontImageView, R.drawable.idcardzhengmian, R.drawable.idcardzhengmian_2);
        ThemeUtils.getInstance().setImageIcon(backImageView, R.drawable.idcardfanmian, R.drawable.idcardfanmian_2);

        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        mBtnCertificationNext.setOnClickListener(this);
        //正面
        nameTextView = findViewById(R.id.certification_name_tv);
        sexTextView = findViewById(R.id.certification_sex_tv);
        folkTextView = findViewById(R.id.certification_folk_tv);
        birthdayTextView = findViewById(R.id.certification_birthday_tv);
        addressTextView = findViewById(R.id.certification_address_tv);
        numberTextView = findViewById(R.id.certification_number_tv);
        //反面
        organizationTextView = findViewById(R.id.certification_organization_tv);
        dateTextView = findViewById(R.id.certification_date_tv);
        //适配皮肤
        mLayoutIDCard1 = findViewById(R.id.layout_IDCard1);
        mLayoutIDCard2 = findViewById(R.id.layout_IDCard2);
        mLayoutIDCard1.setBackgroundResource(ThemeUtils.getInstance().getBgFFToBg27262a());
        mLayoutIDCard2.setBackgroundResource(ThemeUtils.getInstance().getBgFFToBg27262a());
        mTvIDCardTip = findViewById(R.id.tv_IDCard_tip);
        if (ThemeUtils.isBlack()) {
            mTvIDCardTip.setTextColor(getResources().getColor(R.color.black_color_B3B3B3));
        } else {
            mTvIDCardTip.setTextColor(getResources().getColor(R.color.white_color_47bed3));
        }

        // Any of these extras can be null if the caller did not set it; they are passed on
        // unchanged.
        mCardAcctNo = getIntent().getStringExtra("CardNo");
        mBankId = getIntent().getStringExtra("BankId");
        mOpenBranch = getIntent().getStringExtra("OpenBranch");
        cardScanUtils = new CardScanUtils();

        //初始化刷脸服务
        zimFacadeUtils = new ZIMFacadeUtils();
        // The callback runs after zimFacadeUtils.start, which is called only from the registration
        // reply when pwdResetFlag is "1".
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String msg) {
                Toast.makeText(RegisterOtherIDCardInfoActivity.this, "身份验证通过", Toast.LENGTH_LONG).show();
                // The server message is preferred; the register_tip string is used only when that
                // message is missing or empty.
                if (mRegisterMsg == null || mRegisterMsg.equals("")) {
                    mRegisterMsg = getResources().getString(R.string.register_tip);
                }
                CommonDialogFragment.build(RegisterOtherIDCardInfoActivity.this)
                        .setType(1)
                        .setTitle("提示")
                        .setConent(mRegisterMsg)
                        .setFirstBtnString("登录")
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View v) {
                                Intent login = new Intent(RegisterOtherIDCardInfoActivity.this, MergeLoginActivity.class);
                                startActivity(login);
                                finish();
                            }

                            @Override
                            public void onSecondClick(View v) {

                            }
                        });
            }

            @Override
            public void onErr(int errCode, String msg) {
                Toast.makeText(RegisterOtherIDCardInfoActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String data, String errInfo) {
                // Failures whose data equals "505" end without a toast; every other failure shows
                // errInfo.
                if (!"505".equals(data)) {
                    Toast.makeText(RegisterOtherIDCardInfoActivity.this, errInfo, Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * 上传身份证相关图片
     */
    private void uploadIdentity() {
        // Both bitmaps are non-null at this point, because onClick returns early if either photo
        // is missing.
        String imgDataFront = Utils.Bitmap2StrByBase64(mBitmpFront);// 正面身份证照片
        String imgDataBack = Utils.Bitmap2StrByBase64(mBitmpBack); // 反面身份证照片
        //日期需要处理
        int index = mGlobalDate.indexOf("-"); // 第一个"-"的位置
        mGlobalDate = mGlobalDate.substring(index + 1, mGlobalDate.length());// 取"-"之后的部分
        mGlobalDate = mGlobalDate.replace(".", "");// 去掉日期中的点
        RPCHelper instance = RPCHelper.getInstance();
        // Each RPCHelper instance is added to the inherited rpcHelperList, both here and in
        // otherCheckRegister.
        rpcHelperList.add(instance);
        // A loading dialog is attached to this call only; the registration call that follows does
        // not add one.
        instance.addDialogLoading(RegisterOtherIDCardInfoActivity.this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient api) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("identityFront", imgDataFront);
                        jsonObject.put("identityOpposite", imgDataBack);
                        jsonObject.put("identityId", mIDNumber);
                        // The request body is this JSON serialized into CommonRequest.params; the
                        // other RPC in this class builds its request the same way.
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        UploadidentityPostReq req = new UploadidentityPostReq();
                        req._requestBody = commonRequest;

                        return api.uploadidentityPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {

            @Override
            public void callBack(JSONObject jsonObject) {
                // 上传完照片后 进行 otherCheckRegister
                otherCheckRegister();
            }

        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Assumes the error JSON carries a String under "msg"; the cast would fail on any
                // other type.
                Toast.makeText(RegisterOtherIDCardInfoActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * 其他行卡注册
     */
    private void otherCheckRegister() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(RegisterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(RegisterClient api) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cardNo", mCardAcctNo);// 借记卡号
                        jsonObject.put("clientName", mUsername);// 用户名
                        jsonObject.put("globalId", mIDNumber);// 证件号码
                        // "oppenAcctType" is written with this spelling and sent as the fixed
                        // value "1".
                        jsonObject.put("oppenAcctType", "1");// 开户类型
                        jsonObject.put("bankNo", AppConstants.BANK_NO);// 银行标识
                        jsonObject.put("openBranch", mOpenBranch);// 开户机构
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        OthercheckregisterPostReq othercheckregisterPostReq = new OthercheckregisterPostReq();
                        othercheckregisterPostReq._requestBody = commonRequest;

                        return api.othercheckregisterPost(othercheckregisterPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The "data" field is parsed into BankCardUserInfo, and "msg" is kept before the
                // flag is checked, so the face-verification success dialog can show it.
                BankCardUserInfo model = JSON.parseObject(jsonObject.getString("data"), BankCardUserInfo.class);
                mRegisterMsg = jsonObject.getString("msg");
                if (model != null) {
                    if (model.pwdResetFlag != null) {
                        // Only the values "1" and "0" lead anywhere; a null model, a null flag or
                        // any other value leaves the user on this screen with no message.
                        if (model.pwdResetFlag.equals("1")) {//调用人脸识别
                            ZIMModel model1 = new ZIMModel();
                            model1.setName(mUsername);
                            model1.setIdCard(mIDNumber);
                            // Face verification uses the name and ID number read from the form, so
                            // the values checked here are the ones sent for registration.
                            zimFacadeUtils.start(RegisterOtherIDCardInfoActivity.this, model1, "ABP_10000001");
                        } else if (model.pwdResetFlag.equals("0")) {//密码设置
                            // Unlike the login path, this screen is not finished, so pressing back
                            // from password setting returns to the filled-in ID form.
                            Intent otherActivity = new Intent(RegisterOtherIDCardInfoActivity.this, RegisterOtherActivity.class);
                            otherActivity.putExtra("CardNo", mCardAcctNo);//卡号
                            otherActivity.putExtra("Username", mUsername);//用户名
                            otherActivity.putExtra("IDNumber", mIDNumber);//身份证号
                            otherActivity.putExtra("BankSerNo", model.bankSerNo);//银行返回交易唯一标识
                            otherActivity.putExtra("ClientNo", model.clientNo);//客户号
                            otherActivity.putExtra("BankId", mBankId);//手机银行标识
                            otherActivity.putExtra("OpenBranch", mOpenBranch);//开户机构号
                            startActivity(otherActivity);
                        }
                    }

                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Toast.makeText(RegisterOtherIDCardInfoActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy; the null check guards against zimFacadeUtils not
        // being set if onCreate did not run to the end.
        if (null != zimFacadeUtils) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Takes a View so it can act as a click handler; it opens AIVoiceActivity and leaves this
     * screen on the back stack.
     */
    public void rightSet(View view) {
        AIVoiceActivity.startAct(RegisterOtherIDCardInfoActivity.this);
    }
}
