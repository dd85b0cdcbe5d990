/*
 * Lets the user turn on balance-change SMS notice for one account and bind a mobile number to it,
 * through a chain of steps where each success starts the next. On create it reads a preselected
 * account from the intent, prefills the mobile from the stored login, and queries the available
 * accounts into mListData, which feeds the account picker. Submitting checks the account and an
 * 11-character mobile, then opens the password keyboard. The keyboard callback verifies the
 * password remotely, success starts face verification, and face success sends the sign-up request,
 * which sets the result and closes the screen. mAcctNo is the current account that every step
 * reads.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.bravaza.mobilehub.launcher.model.AvailableAccount;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QueryavailableaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SigninginfomanagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.util.ArrayList;
import java.util.List;

public class AddMsgNoticeActivity extends TzbBaseActivity {

    private TextView accountTv;
    private OptionsPickerView<String> pvCardTypeOptions;
    /**
     * Account numbers from the available-accounts query, in server order; the picker shows these
     * rows, and its selected index maps straight back into this list.
     */
    private ArrayList<String> mListData = new ArrayList<>();
    /**
     * Current account: set from the ACCTNO extra (null when that extra is absent), replaced when
     * the picker is confirmed, and read when the password and sign-up requests are sent.
     */
    private String mAcctNo = "";//账号
    private ZIMFacadeUtils zimFacadeUtils;//ZIM工具
    private TextView validateTv;//验证
    private EditText mobileTv;//手机号码
    private LinearLayout layout;

    private PwdBoardUtils pwdBoardUtils;

    /**
     * 获取pickView选中的位置
     */
    private int getSelectAcctPosition(String mAcctNo) {
        // Falls back to 0 when the account is not listed or is null, so the picker opens on the
        // first row; e.g. list [A, B] with B gives 1, with C gives 0.
        int position = 0;
        if (mListData.contains(mAcctNo)) {
            position = mListData.indexOf(mAcctNo);
        }
        return position;
    }

    /**
     * Registers the face-verification callbacks; only onSuccess moves the flow forward, by sending
     * the sign-up request for the mAcctNo current at that moment.
     */
    private void initFace() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onFail(String code, String stringName) {
                // Code "505" is dropped with no message; every other failure code shows its text
                // as a toast.
                if ("505".equals(code)) {
                } else {
                    showToast(stringName);
                }
            }

            @Override
            public void onSuccess(String zimID) {
                signinginfomanage(mAcctNo);
            }

            @Override
            public void onErr(int zimCode, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Builds the single-level account picker over mListData; a choice reaches mAcctNo only through
     * the submit button in the custom layout.
     */
    private void initPicker() {
        pvCardTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against an index outside the list, e.g. confirming while mListData is
                // still empty, which leaves mAcctNo unchanged.
                if (options1 < 0 || options1 >= mListData.size()) {
                    return;
                }
                mAcctNo = mListData.get(options1);
                // The label gets the form returned by Utils.getAcctNoEncryptCommon, while mAcctNo
                // keeps the raw value that the requests send.
                accountTv.setText(Utils.getAcctNoEncryptCommon(mAcctNo));
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("请选择账号");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData() delivers the current selection to onOptionsSelect above
                        // before the picker closes.
                        pvCardTypeOptions.returnData();
                        pvCardTypeOptions.dismiss();
                    }
                });
            }
        }).build();
        // Passes the mListData instance itself, which loadMenuData later clears and refills in
        // place.
        pvCardTypeOptions.setPicker(mListData);//一级选择器
    }

    /**
     * Reads the preselected account and the stored mobile, and wires the account row to open the
     * picker positioned at mAcctNo.
     */
    private void initView() {
        accountTv = (TextView) findViewById(R.id.bank_account_tv);
        if (getIntent() != null) {
            mAcctNo = getIntent().getStringExtra("ACCTNO");
            // A missing extra yields null, which TextUtils.isEmpty treats as empty, so the label
            // is left blank.
            accountTv.setText(TextUtils.isEmpty(mAcctNo) ? "" : Utils.getAcctNoEncryptCommon(mAcctNo));
        }
        mobileTv = (EditText) findViewById(R.id.bank_mobile_tv);
        validateTv = (TextView) findViewById(R.id.bank_validate_tv);
        layout = (LinearLayout) findViewById(R.id.layout_add_msg_notice);
        UserLoginModel loginModel = PreferencesService.getUserLoginModel(this);
        // Prefills only when both the login model and its user info exist; otherwise the field
        // stays empty for manual input.
        if (null != loginModel && null != loginModel.getUserInfo()) {
            mobileTv.setText(loginModel.getUserInfo().mobile);
        }
        layout.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        findViewById(R.id.bank_account_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pvCardTypeOptions is created later in onCreate, but clicks are only dispatched
                // after onCreate returns, so it exists by then.
                pvCardTypeOptions.show(v, false);
                pvCardTypeOptions.setSelectOptions(getSelectAcctPosition(mAcctNo));
            }
        });
    }

    /**
     * 初始化-密码键盘view
     */
    private void initViewPwdBoard() {
        pwdBoardUtils = PwdBoardUtils.newInstance(this);

        pwdBoardUtils.initViewPwdBoard().setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String pwd) {
                // Each entered password is verified against the account selected when the keyboard
                // returns, not the one checked at submit time.
                verifyTransPassword(mAcctNo, pwd);
            }
        });

    }

    /**
     * Fetches the accounts for the picker behind a loading dialog; the helper is kept in the
     * inherited rpcHelperList like the other requests here.
     */
    private void loadData() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
            @Override
            public CommonResponse getCommonResponse(SysClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();

                QueryavailableaccountPostReq queryavailableaccountPostReq = new QueryavailableaccountPostReq();
                queryavailableaccountPostReq._requestBody = commonRequest;
                return client.queryavailableaccountPost(queryavailableaccountPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject json) {
                // Expects data.listArray in the response; the array is serialised back to text and
                // parsed into AvailableAccount objects.
                JSONObject dataJson = json.getJSONObject("data");
                String dataStr = dataJson.getJSONArray("listArray").toJSONString();
                List<AvailableAccount> availableAccounts = JSON.parseArray(dataStr, AvailableAccount.class);
                // A non-empty list fills the picker; an empty or null list opens the dialog whose
                // confirm button finishes the screen.
                if (availableAccounts != null && availableAccounts.size() > 0) {
                    loadMenuData(availableAccounts);
                } else {
                    showDialog();
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject json) {
                Toast.makeText(AddMsgNoticeActivity.this, (String) json.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Clears before adding, so a repeated load leaves no duplicate rows; only the acctNo of each
     * account is kept.
     */
    private void loadMenuData(List<AvailableAccount> data) {
        mListData.clear();
        for (AvailableAccount accountInfo : data) {
            mListData.add(accountInfo.acctNo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_msg_notice);
        setHaveRightTitle("新增短信通知", "");

        // initView runs first so mAcctNo and the view references exist before the picker, password
        // board and face helper are set up.
        initView();

        loadData();

        initPicker();
        initViewPwdBoard();
        initFace();
    }

    /**
     * 弹出密码键盘
     *
     * @param title          标题
     * @param psdUnderLineDo 下半部分文本
     */
    private void openPayKeyboard(String title, String psdUnderLineDo) {
        pwdBoardUtils.setTitleAndContent(title, psdUnderLineDo);
        pwdBoardUtils.openPayKeyboard();
    }

    /**
     * Checks the account, then the mobile, and stops at the first failure with a toast; only after
     * both pass does the password keyboard open. The mobile check is by length only: ten digits
     * are rejected, while any 11 characters pass.
     */
    public void submitModify(View view) {
        if (TextUtils.isEmpty(mAcctNo)) {
            Toast.makeText(AddMsgNoticeActivity.this, "账号不可以为空", Toast.LENGTH_LONG).show();
            return;
        }
        String mobileNumString = "";
        if (mobileTv.getText() != null) {
            mobileNumString = mobileTv.getText().toString();
        }
        if (TextUtils.isEmpty(mobileNumString)) {
            Toast.makeText(AddMsgNoticeActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (mobileNumString.length() != 11) {
            Toast.makeText(AddMsgNoticeActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // Takes the last four characters of the part before the first '-', e.g. "6222001234-01"
        // gives "1234"; this needs that part to be at least four characters long.
        String substring = mAcctNo.split("-")[0].substring(mAcctNo.split("-")[0].length() - 4);
        openPayKeyboard("取款密码", getString(R.string.pwd_msg, substring));
    }

    /**
     * Starts face verification with an empty ZIMModel and a fixed scene string; the results come
     * back through the callbacks set in initFace.
     */
    private void openZimFace() {
        ZIMModel zimModel = new ZIMModel();
        zimFacadeUtils.start(this, zimModel, "ABP_10000001");
    }

    /**
     * 验证交易密码
     */
    private void verifyTransPassword(final String acctNo, final String password) {
        // Success goes straight to face verification; an error only shows the server message, so
        // the user stays on this screen and can retry.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient client) {
                JSONObject params = new JSONObject();
                params.put("acctNo", acctNo);
                params.put("password", password);
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                VerifytranspasswordPostReq verifytranspasswordPostReq = new VerifytranspasswordPostReq();
                verifytranspasswordPostReq._requestBody = commonRequest;
                return client.verifytranspasswordPost(verifytranspasswordPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject json) {
                openZimFace();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject json) {
                Toast.makeText(AddMsgNoticeActivity.this, (String) json.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * The mobile field is read and checked again here because it may have changed after
     * submitModify; if the check fails, the flow ends without a request.
     */
    private void signinginfomanage(final String accNo) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        String mobileNumString = "";

        if (mobileTv.getText() != null) {
            mobileNumString = mobileTv.getText().toString();
        }
        if (TextUtils.isEmpty(mobileNumString)) {
            Toast.makeText(AddMsgNoticeActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (mobileNumString.length() != 11) {
            Toast.makeText(AddMsgNoticeActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        final String finalMobileNum = mobileNumString;
        rpcHelper.addDialogLoading(this).initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
            @Override
            public CommonResponse getCommonResponse(SysClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                // operationType 1 and flagValue "T" are fixed for every request sent from this
                // screen.
                jsonObject.put("operationType", 1);
                jsonObject.put("acctNo", accNo);
                jsonObject.put("mobile", finalMobileNum.trim());
                jsonObject.put("flagValue", "T");
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                SigninginfomanagePostReq req = new SigninginfomanagePostReq();
                req._requestBody = commonRequest;
                return client.signinginfomanagePost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject json) {
                Toast.makeText(AddMsgNoticeActivity.this, (String) json.get("msg"), Toast.LENGTH_LONG).show();
                // The server message is shown before the screen closes with result code 10029.
                submitSuccess();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject json) {
                Toast.makeText(AddMsgNoticeActivity.this, (String) json.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    public void submitSuccess() {
        // Callers waiting in onActivityResult get result code 10029 with an empty Intent that
        // carries no extras.
        setResult(10029, new Intent());
        finish();
    }


    /**
     * Shown when no account is available; the confirm button finishes this activity and the second
     * button does nothing.
     */
    private void showDialog() {
        CommonDialogFragment.build(this).setTitle("提示").setConent("您所有的下挂账户均已开通余额变动\n短信通知服务").setType(1).setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
            @Override
            public void onFirstClick(View v) {
                //确定
                finish();
            }

            @Override
            public void onSecondClick(View v) {
                //取消
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the face-verification helper before the base teardown; the field stays null if
        // onCreate never reached initFace.
        if (zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }
}
