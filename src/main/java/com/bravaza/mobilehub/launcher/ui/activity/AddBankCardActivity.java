/*
 * Lets the user link a card and runs every step from choosing the card to telling the rest of the
 * app it was added. The "BankType" intent extra picks one of two modes. With "2", the user types
 * or scans a card number from another bank, and the number goes straight to the goaddothermycard
 * request. With any other value, including none, the screen loads the user's accounts from the
 * server and shows them in a picker. Picking an account sets acctType. Submitting opens a password
 * keyboard, and the password is checked by one of two verify requests before addBankCard runs. The
 * asynchronous request builders read the mAcctNo, mAcctAlias, acctType and mTranPassword fields,
 * so the click handler and the keyboard callback must fill those fields first.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HangingAccountListInfo;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AddPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GethangingaccountlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GoaddothermycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CardInputEditText;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends TzbBaseActivity implements View.OnClickListener {

    private LinearLayout mLayoutAcctAlias;
    private LinearLayout mLayoutBankCardNum;
    private LinearLayout mLayoutOtherBankCardNum;
    private TextView mTvBankNum;
    private CardInputEditText mEtOtherCardNum;
    private EditText mEtAcctAlias;
    private ImageView mImgGetOtherCardNum;
    private TextView mTvCardType;
    private Button mBtnSubmit;
    private Button mBtnOtherSubmit;
    private LinearLayout mLayoutCreditCard;
    private EditText mEtExpiryDate;
    private EditText mEtCVNCode;
    private LinearLayout mLayoutAddBankCard;

    /**
     * Raw "BankType" extra. Only "2" selects the other-bank mode; "1", null and any other value
     * all get the same own-account layout and the account list request.
     */
    private String mBankType;
    /**
     * Password from the keyboard callback. The chosen verify request sends it as "password", and
     * addBankCard later sends it as "tranPassword".
     */
    private String mTranPassword;
    /**
     * Card number with spaces removed, set by whichever submit button was pressed. The request
     * builders read this field when they build the request, not when the button was clicked.
     */
    private String mAcctNo;
    /**
     * Alias from the alias field, assigned only when the own-account submit is pressed.
     */
    private String mAcctAlias;
    /**
     * Expiry text. It is validated and sent only when acctType is "PCRC".
     */
    private String mExpiryDate;
    /**
     * CVN text. Like the expiry, it is checked for length and sent only for "PCRC" accounts.
     */
    private String mCVNCode;

    private CardScanUtils cardScanUtils;
    private int RequestScanCard = 201;

    private OptionsPickerView pvCardTypeOptions;
    private OptionsPickerView pvUsableAccountOptions;
    private ArrayList<String> mCardTypeList;
    /**
     * Full account records from the server. The account picker uses them to find the acctType of
     * the number the user picked.
     */
    private List<HangingAccountListInfo.AccountInfo> mAccountInfoList;
    /**
     * Account numbers in the same order as mAccountInfoList, because they are built by one loop
     * over it. This is the list the account picker shows, and its index is what the picker
     * returns.
     */
    private List<String> mAccountList;
    private PwdBoardUtils pwdBoardUtils;

    /**
     * Starts as an empty string, so every "PCRC" check is false until the user picks an account.
     * Once set, it decides which form fields are checked, which verify request runs and which
     * fields addBankCard sends.
     */
    private String acctType = "";
    /**
     * Sent as "isOpen" by addBankCard. Nothing in this class changes it from "0".
     */
    private String isOpenQRCode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        setHaveRightTitle("添加卡信息", "客服");

        // Read before any views are bound. The branch below uses it to choose the visible layout
        // and button.
        mBankType = getIntent().getStringExtra("BankType");

        mLayoutAcctAlias = findViewById(R.id.layout_acctAlias);
        mLayoutBankCardNum = findViewById(R.id.layout_bankCardNum);
        mLayoutOtherBankCardNum = findViewById(R.id.layout_otherBankCardNum);

        mTvBankNum = findViewById(R.id.tv_bankNum);
        mEtOtherCardNum = findViewById(R.id.et_otherCardNum);
        mEtAcctAlias = findViewById(R.id.et_acctAlias);
        mImgGetOtherCardNum = findViewById(R.id.img_getOtherCardNum);
        mTvCardType = findViewById(R.id.tv_cardType);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnOtherSubmit = findViewById(R.id.btn_other_submit);

        mLayoutCreditCard = findViewById(R.id.layout_creditCard);
        mEtExpiryDate = findViewById(R.id.et_expiryDate);
        mEtCVNCode = findViewById(R.id.et_cvnCode);

        mLayoutAddBankCard = findViewById(R.id.layout_add_bank_card);
        // 设置主题背景
        mLayoutAddBankCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // The theme helper picks one of the two camera icons for the scan button.
        ThemeUtils.getInstance().setImageIcon(mImgGetOtherCardNum, R.drawable.zhuce_photo, R.drawable.zhuce_photo_2);
        mImgGetOtherCardNum.setOnClickListener(this);
        mTvCardType.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnOtherSubmit.setOnClickListener(this);
        mTvBankNum.setOnClickListener(this);

        // Own-account mode shows the account-number row and the main submit button, then starts
        // loading the account list.
        if (mBankType != null && mBankType.equals("1")) {
            // 绑定银行卡
            mLayoutBankCardNum.setVisibility(View.VISIBLE);
            mLayoutOtherBankCardNum.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnOtherSubmit.setVisibility(View.GONE);
            // 获取可使用的账号
            getUsableCardNo();
        } else if (mBankType != null && mBankType.equals("2")) {
            // 绑定非当前行的卡
            mLayoutOtherBankCardNum.setVisibility(View.VISIBLE);
            mLayoutBankCardNum.setVisibility(View.GONE);
            mLayoutAcctAlias.setVisibility(View.GONE);
            mTvCardType.setText("银行卡");
            mBtnSubmit.setVisibility(View.GONE);
            mBtnOtherSubmit.setVisibility(View.VISIBLE);
        } else {
            mLayoutBankCardNum.setVisibility(View.VISIBLE);
            mLayoutOtherBankCardNum.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnOtherSubmit.setVisibility(View.GONE);
            // 获取可使用的账号
            getUsableCardNo();
        }

        // getUsableCardNo has already been started above, but its success callback uses
        // mAccountList and the account picker, which are only created from this point on. The code
        // therefore depends on that callback running after onCreate finishes; moving these lines
        // or the request changes that.
        mAccountInfoList = new ArrayList<>();
        mAccountList = new ArrayList<>();
        mCardTypeList = new ArrayList<>();
        // The picker shows these labels in this order, so a selected index of 2 shows the third
        // label.
        mCardTypeList.add("储蓄卡");
        mCardTypeList.add("借记卡");
        mCardTypeList.add("信用卡");

        // 初始化扫描银行卡工具类
        cardScanUtils = new CardScanUtils();

        // 初始化选择卡类型弹框
        initCardTypePicker();
        // 初始化选择卡号弹框
        initUsableAccountPicker();

        // 密码键盘
        initViewPwdBoard();
    }

    /**
     * Opens AIVoiceActivity. The View argument is not used.
     */
    public void rightSet(View view) {
        AIVoiceActivity.startAct(this);

    }

    /**
     * 扫描银行卡之后的简单处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the scan helper returns info that reports success and includes a card
        // number. The number is written into the other-bank field, where the other-bank submit
        // button reads it.
        if (cardScanUtils != null) {
            if (cardScanUtils.getCardInfo(requestCode, resultCode, data) != null) {
                CardScanInfo cardInfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
                if (cardInfo.isSuccess() && cardInfo.getBankCard() != null) {
                    CardScanInfo.BankCard bankCard = cardInfo.getBankCard();
                    if (bankCard.getNumber() != null) {
                        mEtOtherCardNum.setText(bankCard.getNumber());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://确定添加
                // The number comes from the text view the account picker fills in. Spaces are
                // removed before the empty check and before any request.
                mAcctNo = mTvBankNum.getText().toString().replace(" ", "");
                mAcctAlias = mEtAcctAlias.getText().toString().trim();
                mExpiryDate = mEtExpiryDate.getText().toString().trim();
                mCVNCode = mEtCVNCode.getText().toString().trim();

                if (mAcctNo == null || mAcctNo.equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "请填写银行卡号", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Credit accounts also need an expiry and a CVN. Each one must be non-empty
                    // first, then have an exact length. For example, an expiry of "1234" passes
                    // the 4-character check, while a CVN of "12" fails the 3-character check and
                    // stops the submit.
                    if (acctType.equals("PCRC")){
                        if (mExpiryDate == null || mExpiryDate.equals("")) {
                            Toast.makeText(AddBankCardActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (mCVNCode == null || mCVNCode.equals("")) {
                            Toast.makeText(AddBankCardActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (mExpiryDate.length() != 4) {
                            Toast.makeText(AddBankCardActivity.this, "请输入正确位数的有效期", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (mCVNCode.length() != 3) {
                            Toast.makeText(AddBankCardActivity.this, "请输入正确位数的CVN码", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // No request is sent here. The keyboard callback in initViewPwdBoard continues
                    // the flow once a password is entered.
                    openPayKeyboard();
                }
                break;
            case R.id.btn_other_submit://绑定非当前行的卡
                // Other-bank cards skip the password step. The only check is that the number is
                // not empty after spaces are removed.
                mAcctNo = mEtOtherCardNum.getText().toString().replace(" ", "");
                if (mAcctNo == null || mAcctNo.equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "请填写银行卡号", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    addOtherBankCard();
                }
                break;
            case R.id.img_getOtherCardNum:
                // 获取其他行的卡号
                // 开启相机扫描
                cardScanUtils.startScanBank(AddBankCardActivity.this);
                break;
            case R.id.tv_bankNum:
                // The account list stays empty until getUsableCardNo succeeds. Until then, tapping
                // the number shows a toast instead of the picker.
                if (mAccountList != null && mAccountList.size() > 0) {
                    pvUsableAccountOptions.show();
                } else {
                    Toast.makeText(AddBankCardActivity.this, "未查询到可添加卡号", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化选择卡类型弹框
     */
    private void initCardTypePicker() {
        // Writes the label at the selected first-level index into the card type text.
        pvCardTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mTvCardType.setText(mCardTypeList.get(options1));
            }
        })
                .setLayoutRes(R.layout.pickerview_content, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                        tvTitle.setText("选择卡类型");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回数据
                                pvCardTypeOptions.returnData();
                                pvCardTypeOptions.dismiss();
                            }
                        });

                    }
                })
                .build();
        // Loads the three fixed labels into the picker as a single level.
        pvCardTypeOptions.setPicker(mCardTypeList);
    }

    /**
     * 初始化选择卡号弹框
     *
     */
    private void initUsableAccountPicker() {
        pvUsableAccountOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvBankNum.setText(mAccountList.get(options1));

                // Searches for the record whose acctNo equals the picked number and takes the
                // first match. If nothing matches, acctType keeps its previous value.
                for (int i = 0; i < mAccountInfoList.size(); i++) {
                    if (mAccountInfoList.get(i).acctNo.equals(mAccountList.get(options1))) {
                        acctType = mAccountInfoList.get(i).acctType;
                        break;
                    }
                }

                // "PCRC" accounts show the expiry and CVN row and the credit card label. Any other
                // type hides that row and shows the savings card label.
                if (acctType.equals("PCRC")) {
                    // 信用卡
                    mLayoutCreditCard.setVisibility(View.VISIBLE);
                    // 显示卡类型为信用卡
                    mTvCardType.setText("信用卡");
                } else {
                    mLayoutCreditCard.setVisibility(View.GONE);
                    // 显示卡类型为储蓄卡
                    mTvCardType.setText("储蓄卡");
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_content, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                        tvTitle.setText("选择卡号");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回数据
                                pvUsableAccountOptions.returnData();
                                pvUsableAccountOptions.dismiss();
                            }
                        });

                    }
                })
                .build();
        // Loads the list while it is still empty. The success callback of getUsableCardNo calls
        // setPicker again once numbers arrive.
        pvUsableAccountOptions.setPicker(mAccountList);
    }

    private void getUsableCardNo() {
        // Shows a loading dialog while the account list is fetched.
        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject jsonObject = new JSONObject();
                        /**底层接口组装*/
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        /**最底层*/
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        GethangingaccountlistPostReq body = new GethangingaccountlistPostReq();
                        body._requestBody = commonRequest;
                        return client.gethangingaccountlistPost(body);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // The "data" field holds a JSON string that is parsed into
                        // HangingAccountListInfo. If that result or its list is null, the picker
                        // stays empty.
                        HangingAccountListInfo infoList = JSON.parseObject(data.getString("data"), HangingAccountListInfo.class);
                        if (infoList != null) {
                            if (infoList.arrayList != null) {
                                // Replaces the empty list created in onCreate with the server's
                                // list, so the picker's index lookups match these records.
                                mAccountInfoList = infoList.arrayList;
                                // 获取账号列表
                                for (int i = 0; i < mAccountInfoList.size(); i++) {
                                    // Adds to mAccountList without clearing it first, so running
                                    // this request again would repeat numbers.
                                    mAccountList.add(mAccountInfoList.get(i).acctNo);
                                }

                                // 初始化选择卡号弹框
                                pvUsableAccountOptions.setPicker(mAccountList);
                            }
                        }
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                // Any failure shows the server's "msg" text, and the account list is left as it
                // was.
                Toast.makeText(AddBankCardActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * 添加银行卡
     */
    private void addBankCard() {
        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject jsonObject = new JSONObject();
                        // The payload combines values from the click handler (mAcctNo,
                        // mAcctAlias), the picker (acctType) and the keyboard (mTranPassword).
                        jsonObject.put("acctNo",mAcctNo);
                        jsonObject.put("acctType",acctType);
                        jsonObject.put("acctAlias",mAcctAlias);
                        jsonObject.put("isOpen",isOpenQRCode);
                        jsonObject.put("tranPassword",mTranPassword);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // Expiry and CVN are added only for "PCRC", matching the checks in
                        // onClick. Any other type sends neither key.
                        if (acctType.equals("PCRC")){
                            jsonObject.put("cvnCode",mCVNCode);
                            jsonObject.put("validDate",mExpiryDate);
                        }

                        /**最底层*/
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        AddPostReq body = new AddPostReq();
                        body._requestBody = commonRequest;
                        return client.addPost(body);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // On success, the screen returns result code 1001 with an empty intent. It
                        // then posts two EventBus events: the first has code 9000018 and no
                        // payload, and the second has code 9000015 with isPay set to "1". Finally
                        // it closes.
                        Toast.makeText(AddBankCardActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                        Intent i = new Intent();
                        setResult(1001, i);
                        EventMessage event = new EventMessage();
                        event.eventCode = 9000018;
                        EventBus.getDefault().post(event);

                        EventMessage event1 = new EventMessage();
                        event1.eventCode = 9000015;
                        JSONObject json = new JSONObject();
                        json.put("isPay", "1");
                        event1.rpcResponse = json;
                        EventBus.getDefault().post(event1);


                        AddBankCardActivity.this.finish();
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                Toast.makeText(AddBankCardActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    private void addOtherBankCard(){
        // Unlike the other requests in this class, this one is built without a loading dialog.
        RPCHelper.getInstance().initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo",mAcctNo);
                        // tranType is always "0" for this request, and no password is sent.
                        jsonObject.put("tranType","0");
                        jsonObject.put("acctAlias",mAcctAlias);
                        jsonObject.put("baseInfo",BaseInfoUtils.getBaseInfoJson());


                        /**最底层*/
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        GoaddothermycardPostReq body = new GoaddothermycardPostReq();
                        body._requestBody = commonRequest;
                        return client.goaddothermycardPost(body);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // Same success steps as addBankCard: result code 1001, the same two
                        // events, then finish.
                        Toast.makeText(AddBankCardActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                        Intent i = new Intent();
                        setResult(1001, i);
                        EventMessage event = new EventMessage();
                        event.eventCode = 9000018;
                        EventBus.getDefault().post(event);

                        EventMessage event1 = new EventMessage();
                        event1.eventCode = 9000015;
                        JSONObject json = new JSONObject();
                        json.put("isPay", "1");
                        event1.rpcResponse = json;
                        EventBus.getDefault().post(event1);


                        AddBankCardActivity.this.finish();
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                Toast.makeText(AddBankCardActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * 初始化支付键盘
     */
    private void initViewPwdBoard() {
        //new出实例
        pwdBoardUtils = PwdBoardUtils.newInstance(this);
        // The keyboard gives back the entered password. The credit verify request is used when
        // acctType is "PCRC", and the standard one is used otherwise. Both lead to addBankCard.
        pwdBoardUtils.initViewPwdBoard().setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String pwd) {
                mTranPassword = pwd;
                if (acctType.equals("PCRC")) {
                    verifyCreditTransPassword();
                } else {
                    verifyTransPassword();
                }
            }
        });
    }

    /**
     * 打开密码键盘
     */
    private void openPayKeyboard() {
        // Passes the stripped card number to the keyboard before opening it, so the number is set
        // before the user types.
        pwdBoardUtils.setPswMsgCardNo(mAcctNo);
        pwdBoardUtils.openPayKeyboard();
    }

    /**
     * 校验交易密码
     */
    private void verifyTransPassword() {
        // Sends the card number and password with baseInfo to the standard verify request.
        RPCHelper.getInstance().initClientClass(WisdomCommonClient
                .class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("acctNo", mAcctNo);
                jsonObject.put("password", mTranPassword);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                /**最底层*/
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                VerifytranspasswordPostReq post = new VerifytranspasswordPostReq();
                post._requestBody = commonRequest;
                return client.verifytranspasswordPost(post);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // Only a successful check continues to addBankCard. A failure stops after the
                // toast below, and no card is added.
                addBankCard();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                Toast.makeText(AddBankCardActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * 信用卡校验交易密码
     */
    private void verifyCreditTransPassword() {
        // Same request shape as verifyTransPassword, but uses the credit request type and client
        // method.
        RPCHelper.getInstance().initClientClass(WisdomCommonClient
                .class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("acctNo", mAcctNo);
                jsonObject.put("password", mTranPassword);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                /**最底层*/
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                VerifycredittranspasswordPostReq post = new VerifycredittranspasswordPostReq();
                post._requestBody = commonRequest;
                return client.verifycredittranspasswordPost(post);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // As with the standard check, addBankCard runs only on success.
                addBankCard();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                Toast.makeText(AddBankCardActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }


    public void agreementContent(View v) {
        // Opens TransferActivity with a routing model built from the agreement query. The query
        // asks for the QR-code payment agreement with its title and showBtn=false.
        Intent i=new Intent(AddBankCardActivity.this,TransferActivity.class);
        i.putExtra("RouterModel", RouterUtils.getInstance().
                getAgreementComponent("type=qrCodePay&showBtn=false&title=银联二维码支付协议"));
        startActivity(i);
    }
}
