/*
 * Reports an account as lost or releases it after the user confirms identity with an ID number and
 * a transaction password. The account comes either from a ModuleBean extra or from a BankCardModel
 * extra plus a list position. Saving requires the typed or scanned ID number to match the stored
 * user's globalId, and then opens the password keyboard. The password goes to a credit or a
 * regular verification RPC, chosen by account type, and only when that succeeds is the loss-change
 * RPC sent with the same password. Success returns RESULT_CODE with the position and finishes;
 * each failure shows the server message.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.HangandsolutionaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.task.EventMsgTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class HangingLossChangeActivity extends TzbBaseActivity implements View.OnClickListener {
    /**
     * Returned through setResult after a successful change; HangingLossActivity reloads its list
     * on this value. It differs from the request code 100 that startActForResult uses.
     */
    public static final int RESULT_CODE = 101;
    private TextView etCertNo;
    private OptionsPickerView pvCardTypeOptions;
    private PwdBoardUtils pwdBoardUtils;
    private BankCardModel mBankCardModel;
    private CardScanUtils cardScanUtils;
    private TextView tvCertType;
    /**
     * Read only on the BankCardModel path, so it stays 0 when the screen opens with a ModuleBean
     * extra.
     */
    private int mPosition;

    /**
     * Last step of the save chain. It is called only from the success callbacks of the two
     * password checks, so the loading dialog opened by the keyboard callback is still showing
     * here; both callbacks below hide it.
     */
    private void hangAndSolutionAccount(final String password) {
        RPCHelper.getInstance()
                .initClientClass(AccountManageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient client) {
                        JSONObject params = new JSONObject();
                        params.put("lostAcctNo", mBankCardModel.acctNo);
                        params.put("acctType", mBankCardModel.acctType);
                        // lostType is chosen from the card's current state, "2" when isLoss is
                        // true and "0" otherwise, so this one call serves both directions of the
                        // change.
                        params.put("lostType", mBankCardModel.isLoss() ? "2" : "0");
                        params.put("password", password);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest body = new CommonRequest();
                        body.params = params.toJSONString();

                        HangandsolutionaccountPostReq req = new HangandsolutionaccountPostReq();
                        req._requestBody = body;

                        return client.hangandsolutionaccountPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        hideDialogLoading();
                        EventMsgTask.startSuccessTask(getIntent());
                        Toast.makeText(HangingLossChangeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Tells the caller which list entry changed; it is 0 after a ModuleBean
                        // launch.
                        intent.putExtra("position", mPosition);
                        // setResult must come before finish, or the caller's onActivityResult
                        // would not receive RESULT_CODE.
                        setResult(RESULT_CODE, intent);
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        EventMsgTask.startErrorTask(getIntent());
                        hideDialogLoading();
                        Toast.makeText(HangingLossChangeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    private void initView() {
        // Created once here; the save flow depends on it, so initView has to run in onCreate
        // before a save click can open the keyboard.
        pwdBoardUtils = PwdBoardUtils.newInstance(this).initViewPwdBoard();
        pwdBoardUtils.setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String password) {
                showDialogLoading();
                // Accounts for which isAcctTypePCRC is true use the credit password check and
                // every other account uses the regular one; both continue to
                // hangAndSolutionAccount on success.
                if (mBankCardModel.isAcctTypePCRC()) {
                    verifyCreditTransPassword(password);
                } else {
                    verifyTransPassword(password);
                }
            }
        });
    }

    // 证件类型picker
    private void initardTypePicker() {
        // The picker has a single entry, so options1 can only be 0 and the label always becomes
        // that one ID type.
        final List<String> listPickerData = new ArrayList<>();
        listPickerData.add("身份证");

        pvCardTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvCertType.setText(listPickerData.get(options1));
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择证件类型");

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current selection to the listener above before the
                        // picker is dismissed.
                        pvCardTypeOptions.returnData();
                        pvCardTypeOptions.dismiss();
                    }
                });
            }
        }).build();
        pvCardTypeOptions.setPicker(listPickerData);

        // The info block's theme background is set inside the picker setup, so initardTypePicker
        // must run after setContentView.
        LinearLayout hangingLossChangeLlInfo = (LinearLayout) findViewById(R.id.hangingLossChange_ll_info);
        //设置皮肤
        int bg = ThemeUtils.getInstance().getBgFFToBg27262a();
        hangingLossChangeLlInfo.setBackgroundResource(bg);
    }

    /**
     * Opens this screen with request code 100. Callers must put a BankCardModel and a position in
     * the extras, because onCreate reads them whenever no ModuleBean extra is present.
     */
    public static void startActForResult(Activity context, Bundle extras) {
        Intent intent = new Intent(context, HangingLossChangeActivity.class);
        intent.putExtras(extras);
        context.startActivityForResult(intent, 100);
    }

    /**
     * Verifies the password for the account number with the credit verification RPC. Success goes
     * straight to hangAndSolutionAccount with the same password and leaves the loading dialog up;
     * failure hides it and shows msg in a long Toast.
     */
    private void verifyCreditTransPassword(final String password) {
        RPCHelper.getInstance()
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        // 接口请求参数
                        JSONObject params = new JSONObject();
                        params.put("acctNo", mBankCardModel.acctNo);
                        params.put("password", password);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // 主body
                        CommonRequest body = new CommonRequest();
                        body.params = params.toJSONString();

                        VerifycredittranspasswordPostReq req = new VerifycredittranspasswordPostReq();
                        req._requestBody = body;
                        return client.verifycredittranspasswordPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        hangAndSolutionAccount(password);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        hideDialogLoading();
                        String msg = (String) jsonObject.get("msg");
                        Toast.makeText(HangingLossChangeActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Same flow and params as verifyCreditTransPassword, but through the regular
     * transaction-password RPC.
     */
    private void verifyTransPassword(final String password) {
        RPCHelper.getInstance()
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        // 接口请求参数
                        JSONObject params = new JSONObject();
                        params.put("acctNo", mBankCardModel.acctNo);
                        params.put("password", password);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // 主body
                        CommonRequest body = new CommonRequest();
                        body.params = params.toJSONString();

                        VerifytranspasswordPostReq req = new VerifytranspasswordPostReq();
                        req._requestBody = body;
                        return client.verifytranspasswordPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        hangAndSolutionAccount(password);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        hideDialogLoading();
                        String msg = (String) jsonObject.get("msg");
                        Toast.makeText(HangingLossChangeActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, including the scan started with request code 1, is passed to
        // cardScanUtils; only a successful scan goes on to fill the ID field.
        CardScanInfo cardInfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
        if (!cardInfo.isSuccess) {
            return;
        }
        String number = cardInfo.getIdCard().getNumber();
        etCertNo.setText(number);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hangingLossChange_ll_certType:
                pvCardTypeOptions.show(view, false);
                break;
            case R.id.hangingLossChange_tv_scan:
                cardScanUtils.startScanId(this, 1);
                break;
            case R.id.hangingLossChange_btn_save:
                // 验证身份证号
                UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
                String globalId = etCertNo.getText().toString().trim();
                // The trimmed input, e.g. " 1234 " becoming "1234", must be non-empty and equal
                // the stored user's globalId, and empty input is rejected before the comparison.
                // The stored user info must be present, since globalId is read from it directly.
                if (globalId.isEmpty() || !globalId.equals(userLoginModel.getUserInfo().globalId)) {
                    Toast.makeText(this, "请输入正确的" + tvCertType.getText().toString().trim(), Toast.LENGTH_SHORT).show();
                } else {
                    // 验证交易密码
                    openPayKeyboard();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanging_loss_change);

        cardScanUtils = new CardScanUtils();

        // A ModuleBean launch builds a BankCardModel from its tranExtendInfo with only acctType,
        // acctNo and certStatus set, and no position is read.
        if (getIntent().hasExtra("ModuleBean")) {
            HomeModel.ModuleBean ModuleBean = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
            mBankCardModel = new BankCardModel();
            mBankCardModel.acctType = ModuleBean.tranExtendInfo.acctType;
            mBankCardModel.acctNo = ModuleBean.tranExtendInfo.acctNo;
            mBankCardModel.certStatus = ModuleBean.tranExtendInfo.certStatus;
        } else {
            Bundle extras = getIntent().getExtras();
            // On this path the extras must be present and hold a BankCardModel under that key.
            mBankCardModel = (BankCardModel) extras.getSerializable("BankCardModel");
            mPosition = extras.getInt("position");
        }
        // The title comes from the card's loss state, so mBankCardModel has to be set before this
        // line.
        setTitleStyle(mBankCardModel.getLossTypeName(), true);
        initardTypePicker();

        LinearLayout hangingLossChangeLlCertType = (LinearLayout) findViewById(R.id.hangingLossChange_ll_certType);
        hangingLossChangeLlCertType.setOnClickListener(this);
        etCertNo = (TextView) findViewById(R.id.hangingLossChange_et_certNo);
        TextView hangingLossChangeTvAcctNo = (TextView) findViewById(R.id.hangingLossChange_tv_acctNo);
        hangingLossChangeTvAcctNo.setText(mBankCardModel.acctNo);

        ImageView hangingLossChangeTvScan = (ImageView) findViewById(R.id.hangingLossChange_tv_scan);
        hangingLossChangeTvScan.setOnClickListener(this);
        //重新设置图片
        ThemeUtils.getInstance().setImageIcon(hangingLossChangeTvScan, R.drawable.zhuce_photo, R.drawable.zhuce_photo_2);
        tvCertType = (TextView) findViewById(R.id.hangingLossChange_tv_certType);
        Button hangingLossChangeBtnSave = (Button) findViewById(R.id.hangingLossChange_btn_save);
        hangingLossChangeBtnSave.setOnClickListener(this);

        // For a card already in loss, a one-button notice is built as soon as the screen opens.
        if (mBankCardModel.isLoss()) {
            CommonDialogFragment.build(this).setType(1).setTitle("提示").setConent("本功能仅针对已找回卡片的解挂\n请确认卡片已找回").setFirstBtnString("确定");
        }
        // Runs last; pwdBoardUtils is unset until this call, so openPayKeyboard cannot work before
        // it.
        initView();
    }

    /**
     * The save button reaches this only after the ID check passes, and the entered password then
     * goes to the callback set in initView.
     */
    public void openPayKeyboard() {
        pwdBoardUtils.openPayKeyboard();
    }
}
