/*
 * Shows the details of one enterprise bank account, chosen by the account number, serial number
 * and product-type flag carried in the launching intent. onCreate binds the views, picks the
 * demand-deposit ("1") or time-deposit ("2") layout and records which client number is current.
 * Each onResume either finishes with result 1001 when a different client has logged in, or reloads
 * the detail over RPC. The success callback stores the parsed account in mAccountInfo and fills
 * the views, and the click handlers and rightSet read that same object. The buttons run login and
 * permission checks before opening an H5 page activity through a RouterModel.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.enterprisebundle.model.EntBankAccountInfo;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanyAccountManageClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QuerycompanyaccountdetailPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.share.ShareImageToWechat;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.RouterUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class EnterpriseAccountDetailActivity extends TzbBaseActivity implements View.OnClickListener {
    private String TAG = EnterpriseAccountDetailActivity.class.getSimpleName();
    /**
     * Request code that startAct passes to startActivityForResult, so the caller can tell this
     * screen's result apart from others.
     */
    public static int ACCOUNT_DETAIL = 1100;

    //账户信息
    private LinearLayout mLayoutCardInfo;
    private TextView mTvProductType;  //产品类型
    private TextView mTvCardNum;      //账户号码
    private ImageView mImgAcctNoShow; //账户显示隐藏
    //操作按钮
    private LinearLayout mLayoutOperateBtnCurrent; //活期操作按钮布局
    private TextView mTvTransfer;
    private TextView mTvCurrentToTimeDeposit;
    private TextView mTvTransactionDetails; //交易明细
    private TextView mTvElectronicReceipt;  //电子回单
    private TextView mTvAccountCopy;        //复制银行卡信息

    private TextView mTvDingTohuo; //定活互转
    //账户明细布局
    private LinearLayout mLayoutDetail1;//详细布局
    private LinearLayout mLayoutDetail2;//详细布局1
    private LinearLayout mLayoutDetail3;//详细布局2
    private TextView mTvAcctName;          //账户名称
    private TextView mTvOpenDate;          //开户日期
    private TextView mTvOpenBranchName;    //开户机构
    private TextView mTvDepTerm;           //期限
    private TextView mTvIntRatem;          //年利率
    private TextView mTvAccountAcctStatus; //账户状态
    private TextView mTvAccountCcy;        //账户币种
    private TextView mTvAccountCertType;   //凭证种类
    private TextView mTvAccountCertStatus; //凭证状态
    private TextView mTvAccountCustManagerName; //客户经理姓名
    private TextView mTvAccountBalance;         //账户余额
    private TextView mTvActualBal;              //可用余额

    private LinearLayout mLayoutDepositDetail1;//定期详细布局
    private LinearLayout mLayoutDepositDetail2;//定期详细布局1
    private TextView mTvCurrentIncome; //当期收益
    private TextView mTvFinalIncome;   //到期收益

    private EntBankAccountInfo mAccountInfo;
    /**
     * True while mTvCardNum shows the full account number and false while it shows the masked
     * form. showAccountData resets it from the login state on every load, and the eye icon flips
     * it.
     */
    private boolean isShowAcctNo = false;

    private String acctNo;           //账号
    private String acctSerialNo;     //账户序列号
    private String cardTypeFlag;     //产品类型，1活期，2定期
    /**
     * A null value turns off the client check in onResume, so the detail simply reloads on every
     * resume.
     */
    private String oldClientSeqNo;   //第一次加载时的客户主keyID，每次进入重新判断是否一致


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_account_detail);

        // These keys must match the ones startAct writes. A missing extra leaves its field null.
        acctNo = getIntent().getStringExtra("AcctNo");
        acctSerialNo = getIntent().getStringExtra("AcctSerialNo");
        cardTypeFlag = getIntent().getStringExtra("CardTypeFlag");
        // Must run after cardTypeFlag is read, because initAccountView picks the title and visible
        // layouts from that flag.
        initAccountView();

        //获取客户主键设置
        EnterpriseSettingModel settingModel = PreferencesService.getSetting(this);
        // Prefers the logged-in user's company client number. If it is null or empty, the last
        // client number saved in settings is used instead. For example, with no login and "C01"
        // saved, oldClientSeqNo becomes "C01".
        if (EnterpriseUserUtil.getInstance().getEntUserInfo().companyClientNo != null && !EnterpriseUserUtil.getInstance().getEntUserInfo().companyClientNo.equals("")) {
            //客户已经登录的
            oldClientSeqNo = EnterpriseUserUtil.getInstance().getEntUserInfo().companyClientNo;
        } else {
            //客户未登录的
            oldClientSeqNo = settingModel.getLastCompanyClientNo();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //判断客户主键是否一致
        if (oldClientSeqNo != null && EnterpriseUserUtil.getInstance().getEntUserInfo() != null && EnterpriseUserUtil.getInstance().getEntUserInfo().companyClientNo != null && !"".equals(EnterpriseUserUtil.getInstance().getEntUserInfo().companyClientNo) && !oldClientSeqNo.equals(EnterpriseUserUtil.getInstance().getEntUserInfo().companyClientNo)) {
            // The screen closes only when a client number was recorded, a user is now logged in
            // with a non-empty client number, and that number differs. For example, recorded "C01"
            // and current "C02" gives result 1001 and finish. Every other case, including no login
            // at all, falls through to a reload.
            setResult(1001, new Intent());
            finish();
        } else {
            // Runs on every resume, so returning from a transfer or conversion page fetches fresh
            // balances.
            getCompanyAccountDetail();
        }

    }


    /**
     * Builds one RPC through RPCHelper's chain: client class, loading dialog, request factory,
     * success and error callbacks, then start(). The request sends the account number, serial
     * number, a query type and the shared base info. The success path replaces mAccountInfo and
     * redraws.
     */
    private void getCompanyAccountDetail() {
        RPCHelper.getInstance().initClientClass(CompanyAccountManageClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<CompanyAccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanyAccountManageClient mRpcClient) {
                        JSONObject object = new JSONObject();

                        object.put("queryType", "0");
                        object.put("acctNo", acctNo);
                        object.put("acctSerialNo", acctSerialNo);
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest requestModel = new CommonRequest();
                        // The whole parameter object goes over as one JSON string in params, not
                        // as nested fields.
                        requestModel.params = object.toJSONString();

                        QuerycompanyaccountdetailPostReq mRequest = new QuerycompanyaccountdetailPostReq();
                        mRequest._requestBody = requestModel;

                        return mRpcClient.querycompanyaccountdetailPost(mRequest);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // The response's "data" member is read as a string and parsed into a new
                        // EntBankAccountInfo. Any earlier copy is dropped, so each reload
                        // overwrites what the click handlers see.
                        mAccountInfo = JSONObject.parseObject(result.getString("data"), EntBankAccountInfo.class);
                        showAccountData();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Shows the server's "msg" text. mAccountInfo keeps whatever an earlier
                        // load set, or stays null if no load has succeeded.
                        Toast.makeText(EnterpriseAccountDetailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Looks up every view, applies theme backgrounds in code, then chooses the layout by
     * cardTypeFlag. A flag other than "1" or "2" sets no title and leaves visibility as declared
     * in the layout.
     */
    private void initAccountView() {
        mLayoutCardInfo = findViewById(R.id.layout_cardInfo);
        mTvProductType = findViewById(R.id.tv_productType);
        mTvCardNum = findViewById(R.id.tv_card_num);
        mImgAcctNoShow = findViewById(R.id.img_acctNoShow);

        mTvTransfer = findViewById(R.id.tv_transfer);
        mTvCurrentToTimeDeposit = findViewById(R.id.tv_currentToTimeDeposit);
        mTvTransactionDetails = findViewById(R.id.tv_transactionDetails);
        mTvElectronicReceipt = findViewById(R.id.tv_electronicReceipt);
        mTvAccountCopy = findViewById(R.id.tv_accountCopy);
        mTvDingTohuo = findViewById(R.id.tv_dingTohuo);//定活互转


        mLayoutOperateBtnCurrent = findViewById(R.id.layout_operateBtn_current);
        mLayoutDetail1 = findViewById(R.id.layout_Detail1);
        mLayoutDetail2 = findViewById(R.id.layout_Detail2);
        mLayoutDetail3 = findViewById(R.id.layout_Detail3);
        mTvAcctName = findViewById(R.id.tv_acctName);      //账户名称
        mTvOpenDate = findViewById(R.id.tv_openDate);
        mTvOpenBranchName = findViewById(R.id.tv_openBranchName);
        mTvDepTerm = findViewById(R.id.tv_depTerm);
        mTvIntRatem = findViewById(R.id.tv_intRate);
        mTvAccountAcctStatus = findViewById(R.id.tv_accountAcctStatus);
        mTvAccountCcy = findViewById(R.id.tv_account_ccy);
        mTvAccountCertType = findViewById(R.id.tv_accountCertType);
        mTvAccountCertStatus = findViewById(R.id.tv_accountCertStatus);
        mTvAccountCustManagerName = findViewById(R.id.tv_accountCustManagerName);
        mTvAccountBalance = findViewById(R.id.tv_accountBalance);
        mTvActualBal = findViewById(R.id.tv_actualBal);

        mLayoutDepositDetail1 = findViewById(R.id.layout_deposit_Detail1);
        mLayoutDepositDetail2 = findViewById(R.id.layout_deposit_Detail2);
        mTvCurrentIncome = findViewById(R.id.tv_currentIncome);
        mTvFinalIncome = findViewById(R.id.tv_finalIncome);

        //绘制需要代码里动态设置样式
        mLayoutCardInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        mLayoutDetail1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutDetail2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutDetail3.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        if ("1".equals(cardTypeFlag)) {
            // Only demand accounts pass the extra share label to the title bar. They also show the
            // demand operation buttons and hide the time-deposit rows.
            setTitleStyle("账户详情", R.id.include_title, "分享");
            //活期
            mLayoutOperateBtnCurrent.setVisibility(View.VISIBLE);
            mTvDingTohuo.setVisibility(View.GONE);
            mLayoutDepositDetail1.setVisibility(View.GONE);
            mLayoutDepositDetail2.setVisibility(View.GONE);


        } else if ("2".equals(cardTypeFlag)) {
            // Time-deposit accounts get the plain title, the time/demand conversion button and the
            // income rows, while the demand buttons are hidden.
            setTitleStyle("账户详情", R.id.include_title);
            //定期
            mTvDingTohuo.setVisibility(View.VISIBLE);
            mLayoutDepositDetail1.setVisibility(View.VISIBLE);
            mLayoutDepositDetail2.setVisibility(View.VISIBLE);
            mLayoutOperateBtnCurrent.setVisibility(View.GONE);
        }
        // Every button shares this activity as its listener, and onClick tells them apart by view
        // id.
        mImgAcctNoShow.setOnClickListener(this);
        mTvDingTohuo.setOnClickListener(this);
        mTvTransfer.setOnClickListener(this);
        mTvCurrentToTimeDeposit.setOnClickListener(this);
        mTvTransactionDetails.setOnClickListener(this);
        mTvElectronicReceipt.setOnClickListener(this);
        mTvAccountCopy.setOnClickListener(this);
    }

    /**
     * Fills every field whatever the product type, including rows that initAccountView hid, so the
     * same code serves both layouts. Must only run after mAccountInfo is set.
     */
    private void showAccountData() {

        mTvAcctName.setText(mAccountInfo.acctName);
        mTvProductType.setText(mAccountInfo.getProductType());
        mTvOpenDate.setText(mAccountInfo.openDate);
        mTvOpenBranchName.setText(mAccountInfo.getOpenBranchName());
        mTvDepTerm.setText(mAccountInfo.depTermName);
        // A percent sign is appended to the raw rate, so a rate of "1.75" shows as "1.75%".
        mTvIntRatem.setText(mAccountInfo.intRate + "%");

        mTvAccountAcctStatus.setText(mAccountInfo.getAcctStatus());
        mTvAccountCcy.setText(mAccountInfo.getCcy());

        mTvAccountCertType.setText(mAccountInfo.getCertType());
        mTvAccountCertStatus.setText(mAccountInfo.getCertStatus());

        mTvAccountCustManagerName.setText(mAccountInfo.custManagerName);
        mTvAccountBalance.setText(mAccountInfo.getBalanceComma());
        mTvActualBal.setText(mAccountInfo.getActualBalComma());

        mTvCurrentIncome.setText(mAccountInfo.currentIncome);
        mTvFinalIncome.setText(mAccountInfo.finalIncome);

        // A logged-in user sees the full number with the open-eye icon. Otherwise the number is
        // masked through Utils.getAcctNoEncryptCommon and the closed icon is shown, which also
        // resets any earlier toggle.
        if (EnterpriseUserUtil.getInstance().isLogon()) {
            isShowAcctNo = true;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
            mTvCardNum.setText(mAccountInfo.acctNo);
        } else {
            isShowAcctNo = false;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
            mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mAccountInfo.acctNo));
        }
    }

    /**
     * Entry point for other screens. It writes the three extras that onCreate reads back.
     */
    public static void startAct(Activity activity, String acctNo, String acctSerialNo, String cardTypeFlag) {
        Intent intent = new Intent(activity, EnterpriseAccountDetailActivity.class);
        intent.putExtra("AcctNo", acctNo);
        intent.putExtra("AcctSerialNo", acctSerialNo);
        intent.putExtra("CardTypeFlag", cardTypeFlag);
        // Started for a result so the 1001 code set in onResume reaches the calling activity.
        activity.startActivityForResult(intent, ACCOUNT_DETAIL);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_acctNoShow:
                //账号显示隐藏
                if (mAccountInfo == null) {
                    return;
                }

                // Mirrors the two branches of showAccountData, switching icon, text and flag
                // together so they stay in step.
                if (isShowAcctNo) {
                    //隐藏
                    isShowAcctNo = false;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mAccountInfo.acctNo));
                } else {
                    //显示
                    isShowAcctNo = true;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                    mTvCardNum.setText(mAccountInfo.acctNo);
                }
                break;
            case R.id.tv_dingTohuo:
                //定活互转
                if (!EnterpriseUserUtil.getInstance().isToLoginAct(this)) {
                    if (EnterpriseUserUtil.getInstance().getProductSecondLimit("companyTransfer", "ETimToSav")) {
                        // The conversion only opens when the account reports itself normal;
                        // otherwise a toast is shown.
                        if (mAccountInfo.isAcctNormal()) {

                            // The payer account is passed as a query-style string. For example,
                            // account 123 gives "accountList=[{acctNo:123}]" for getFixedHome.
                            String mPayerAccount = "accountList=[{acctNo:" + mAccountInfo.acctNo + "}]";
                            RouterModel routerModel = RouterUtils.getInstance().getFixedHome(mPayerAccount);
                            intent = new Intent(this, WebH5Activity.class);
                            intent.putExtra("RouterModel", routerModel);
                            startActivity(intent);
                        } else {
                            showToast("交易金额必须大于0！");
                        }
                    } else {
                        Toast.makeText(this, "权限未开放", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_transfer:  // 转账汇款
                if (!EnterpriseUserUtil.getInstance().isToLoginAct(this)) {
                    if (EnterpriseUserUtil.getInstance().getProductSecondLimit("companyTransfer", "Transfer")) {
                        if (mAccountInfo == null) {
                            return;
                        }
                        // The payer account is handed over through a static field on
                        // PageAnalyticalCenter before the page starts. Any later setter overwrites
                        // it.
                        PageAnalyticalCenter.payerAccount = mAccountInfo.acctNo;

                        RouterModel routerModel = RouterUtils.getInstance().getTransferRemittance();
                        intent = new Intent(this, WebH5Activity.class);
                        intent.putExtra("RouterModel", routerModel);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "权限未开放", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.tv_currentToTimeDeposit: //活转定
                if (!EnterpriseUserUtil.getInstance().isToLoginAct(this)) {
                    if (EnterpriseUserUtil.getInstance().getProductSecondLimit("companyTransfer", "ESavToTim")) {

                        // Like the conversion button, this needs a normal account. The payer is
                        // stored in the same static field as the transfer path.
                        if (mAccountInfo.isAcctNormal()) {
                            RouterModel routerModel = RouterUtils.getInstance().getLiveRotation();
                            intent = new Intent(this, WebH5Activity.class);
                            PageAnalyticalCenter.payerAccount = mAccountInfo.acctNo;
                            intent.putExtra("RouterModel", routerModel);
                            startActivity(intent);
                        } else {
                            showToast("交易金额必须大于0！");
                        }
                    } else {
                        Toast.makeText(this, "权限未开放", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_transactionDetails: //交易明细
                if (!EnterpriseUserUtil.getInstance().isToLoginAct(this)) {
                    if (EnterpriseUserUtil.getInstance().getProductLimit("companyTransactionDetail")) {

                        // The account supplies its own route parameters for the transaction-detail
                        // page.
                        String mDetailsParams = mAccountInfo.getTransactionDetailsRouter();
                        RouterModel routerModel = RouterUtils.getInstance().getTransactionDetails(mDetailsParams);
                        intent = new Intent(this, WebH5Activity.class);
                        intent.putExtra("RouterModel", routerModel);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "权限未开放", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.tv_electronicReceipt: //电子回单
                if (!EnterpriseUserUtil.getInstance().isToLoginAct(this)) {
                    if (EnterpriseUserUtil.getInstance().getProductLimit("companyElectronicReceipt")) {
                        // The electronic receipt route is built without any account data.
                        RouterModel mRouterModel = RouterUtils.getInstance().getElectronicReceipt();
                        intent = new Intent(this, WebH5Activity.class);
                        intent.putExtra("RouterModel", mRouterModel);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "权限未开放", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_accountCopy://账户信息复制
                if (mAccountInfo == null) {
                    return;
                }
                // Falls back to branchName when openBranchName is null, so the copied text always
                // names some branch field.
                String openBranchName = mAccountInfo.openBranchName;
                if (openBranchName == null) {
                    openBranchName = mAccountInfo.branchName;
                }
                // Copies three lines of text (name, number and bank) to the clipboard.
                Utils.clipboard(this, "户名：" + mAccountInfo.acctName + "\n账号：" + mAccountInfo.acctNo + "\n开户行：" + openBranchName);
                break;
        }
    }

    /**
     * Title-bar right action for sharing the account card. Before a load succeeds it shares only
     * the acctNo from the intent, with empty name and branch. Afterwards it uses the loaded
     * number, name and open branch.
     */
    public void rightSet(View v){
        if (mAccountInfo == null){
            ShareImageToWechat.shareCard(this , "" , "示例银行" , acctNo , "" ,"");
        }else {
            ShareImageToWechat.shareCard(this , "" , "示例银行" , mAccountInfo.acctNo , mAccountInfo.acctName ,mAccountInfo.getOpenBranchName());
        }
    }


}
