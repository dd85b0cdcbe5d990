/*
 * Shows the details of a bound card from another bank and lets the user copy the account details,
 * open its transactions, show or hide the full account number, and unbind it. The card arrives as
 * a serialized BankCardModel extra in onCreate, and initView fills the views from it. initView
 * also records the session's clientSeqNo. onResume compares that recorded value with the live one
 * and closes the screen with result code 1001 when they differ. Unbinding sends an RPC and, on
 * success, also returns result code 1001, so the caller gets one code for both outcomes.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GoaddothermycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

public class TZAccountOtherInfoActivity extends TzbBaseActivity implements View.OnClickListener {

    private ImageView mImgAccountOtherBankLogo;
    private TextView mTvAccountOtherBankNo;
    private TextView mTvCopy;
    private TextView mTvTransactionDetails;
    private TextView mTvUnionPayContract;
    private TextView mTvCardUnbind;
    private ImageView mImgAcctNoShow;
    private TextView mTvAccountOtherBankName;
    private BankCardModel mBankCardModel;
    /**
     * Holds whether the full account number is currently shown, as opposed to the masked one.
     * initView and the show/hide toggle in onClick keep it in step with the icon and the text.
     */
    private boolean isShowAcctNo = false;
    private String mSignFlag;
    private LinearLayout mLayoutAccountOtherInfo;
    private LinearLayout mLayoutUnionPayContract;
    /**
     * The clientSeqNo recorded when the screen opened. onResume compares it with the current one,
     * and each click passes it to the login check.
     */
    private String oldClientSeqNo;

    private void initView() {
        mLayoutAccountOtherInfo = (LinearLayout) findViewById(R.id.layout_accountOtherInfo);
        mImgAccountOtherBankLogo = (ImageView) findViewById(R.id.img_AccountOtherBankLogo);
        mTvAccountOtherBankName = (TextView) findViewById(R.id.tv_AccountOtherBankName);
        mTvAccountOtherBankNo = (TextView) findViewById(R.id.tv_AccountOtherBankNo);
        mTvCopy = (TextView) findViewById(R.id.tv_copy);
        mTvTransactionDetails = (TextView) findViewById(R.id.tv_transactionDetails);
        mTvUnionPayContract = (TextView) findViewById(R.id.tv_unionPayContract);
        mTvCardUnbind = (TextView) findViewById(R.id.tv_cardUnbind);
        mLayoutUnionPayContract=(LinearLayout) findViewById(R.id.layout_unionPayContract);
        mImgAcctNoShow= (ImageView) findViewById(R.id.img_acctNoShow);
        mTvCopy.setOnClickListener(this);
        mTvTransactionDetails.setOnClickListener(this);
        mTvUnionPayContract.setOnClickListener(this);
        mTvCardUnbind.setOnClickListener(this);
        mImgAcctNoShow.setOnClickListener(this);

        // The card background is set from the current theme, whether or not a card model was
        // passed.
        mLayoutAccountOtherInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusTo27262A());
        // With no card model, the logo, name and number views keep their layout defaults.
        if (mBankCardModel != null) {
            // The logo is looked up under the assets folder "bankLogo/". If no bitmap comes back,
            // the generic logo is used instead.
            Bitmap bankLogoImgBitmap = Utils.getImageFromAssetsFile(this, "bankLogo/" + mBankCardModel.bankLogo);
            if (bankLogoImgBitmap == null) {
                mImgAccountOtherBankLogo.setImageResource(R.mipmap.icon_other_logo);
            } else {
                mImgAccountOtherBankLogo.setImageBitmap(bankLogoImgBitmap);
            }
            mTvAccountOtherBankName.setText(mBankCardModel.bankName);
            // A logged-in user sees the full number at first, while anyone else sees the masked
            // form. The toggle icon is set to match.
            if (UserUtils.getInstance().isLogon()) {
                isShowAcctNo = true;
                mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                mTvAccountOtherBankNo.setText(mBankCardModel.acctNo);
            } else {
                isShowAcctNo = false;
                mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                mTvAccountOtherBankNo.setText(Utils.getAcctNoEncryptCommon(mBankCardModel.acctNo));
            }
        }
        UserLoginModel userLoginModel= PreferencesService.getUserLoginModel(this);
        // The current user's clientSeqNo is used when it is non-null and non-empty. Otherwise the
        // last value stored in preferences is used, so a logged-out visit still has a reference
        // value.
        if(UserUtils.getInstance().getUser().clientSeqNo!=null&&!UserUtils.getInstance().getUser().clientSeqNo.equals("")){
            oldClientSeqNo=UserUtils.getInstance().getUser().clientSeqNo;
        }else{
            oldClientSeqNo=userLoginModel.getLastClientSeqNo();
        }
    }


    /**
     * The screen is started for a result with request code 1000. It sends back code 1001 after an
     * unbind, or when the session changes.
     */
    public static void startAct(Fragment fragment, BankCardModel bankCardModel) {
        Intent intent = new Intent(fragment.getActivity(), TZAccountOtherInfoActivity.class);
        intent.putExtra("BankCardModel", bankCardModel);
        fragment.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzaccount_other_info);
        setHaveRightTitle("卡片详情", "分享");
        // The card must be put in the intent under the key "BankCardModel" before initView runs,
        // because initView reads it.
        mBankCardModel = (BankCardModel) getIntent().getSerializableExtra("BankCardModel");
        initView();
        initViewSMSBoard();
    }

    /**
     * Unbinds the card. The request is a JSON object with the account number, tranType "1" and the
     * base device info, serialized into CommonRequest.params and sent as the body of the
     * add-other-card request.
     */
    private void unBindOtherBankCard() {
        RPCHelper.ICommonResponse callBack = new RPCHelper.ICommonResponse<MyCardClient>() {

            @Override
            public CommonResponse getCommonResponse(MyCardClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("acctNo", mBankCardModel.acctNo);
                jsonObject.put("tranType", "1");
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest queryPostRequest = new CommonRequest();
                queryPostRequest.params = jsonObject.toJSONString();
                GoaddothermycardPostReq goaddothermycardPostReq = new GoaddothermycardPostReq();
                goaddothermycardPostReq._requestBody = queryPostRequest;
                return client.goaddothermycardPost(goaddothermycardPostReq);
            }
        };
        // The builder shows a loading dialog, creates a MyCardClient, runs the callback to build
        // the request, and registers the success and error handlers. start() runs the call.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(MyCardClient.class).loadRPC(callBack).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject json) {
                Toast.makeText(TZAccountOtherInfoActivity.this, "解绑成功", Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                // Code 1001 tells the caller that this card is gone, and finish() closes the
                // detail screen.
                setResult(1001, intent);
                finish();

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject json) {
                // The error JSON carries a readable message under "msg", which is shown as it is.
                String msg = (String) json.get("msg");
                Toast.makeText(TZAccountOtherInfoActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // The login info is built on every click but is only used by the unbind branch. It asks
        // for a clientSeqNo check against the recorded value.
        LoginAndJumpPageInfo loginAndJumpPageInfo=new LoginAndJumpPageInfo();
        loginAndJumpPageInfo.isNeedClientSeqNo=true;
        loginAndJumpPageInfo.oldClientSeqNo=oldClientSeqNo;
        switch (view.getId()) {
            case R.id.tv_copy: {
                String acctNo = mBankCardModel.acctNo;
                // Only an account number with exactly one hyphen is cut to the part before it:
                // "6222-01" becomes "6222", while "a-b-c" stays whole.
                if(!TextUtils.isEmpty(acctNo) && acctNo.contains("-")){
                    String[] accounts = acctNo.split("-");
                    if(accounts != null && accounts.length ==2){
                        acctNo = accounts[0];
                    }
                }
                // The clipboard text is three labelled lines: account name, account number and
                // opening bank.
                Utils.clipboard(this, "户名：" + mBankCardModel.acctName + "\n账号：" + acctNo + "\n开户行：" + mBankCardModel.bankName);
                break;
            }
            case R.id.tv_transactionDetails: {
                // 交易明细
                Intent dialogIntent = new Intent(this, TransferActivity.class);
                // The transaction query uses the card's cardNo, not acctNo, and adds
                // otherBank=true to the query string.
                dialogIntent.putExtra("RouterModel", RouterUtils.getInstance().getQrCodeDetails("otherBank=true&queryAcctNo=" + mBankCardModel.cardNo));
                startActivity(dialogIntent);
                break;
            }
            case R.id.tv_cardUnbind: {
                // 解绑
                loginAndJumpPageInfo.isJumpToH5=false;
                loginAndJumpPageInfo.className="";
                // When the login check returns true, the click ends here and no unbind request is
                // sent.
                if(UserUtils.getInstance().isToLoginActAndJumpPage(this,loginAndJumpPageInfo)){
                    return;
                }
                unBindOtherBankCard();
                break;
            }
            case R.id.img_acctNoShow: {
                // Flips between the masked and the full account number. The flag, the icon and the
                // text are changed together so they stay consistent.
                if (isShowAcctNo) {
                    isShowAcctNo = false;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    mTvAccountOtherBankNo.setText(Utils.getAcctNoEncryptCommon(mBankCardModel.acctNo));
                } else {
                    isShowAcctNo = true;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                    mTvAccountOtherBankNo.setText(mBankCardModel.acctNo);
                }
                break;
            }
        }

    }

    private void initViewSMSBoard() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen closes only when both values are non-null and differ. For example, a recorded
        // "A1" against a current "B2" returns 1001 and finishes, while a null current value leaves
        // the screen open.
        if((oldClientSeqNo!=null)&&(UserUtils.getInstance().getUser().clientSeqNo!=null)&&!oldClientSeqNo.equals(UserUtils.getInstance().getUser().clientSeqNo)){
            //如果clientSeqNo(流水号)与之前不符合，结束当前页面
            Intent intent=new Intent();
            setResult(1001,intent);
            finish();
        }
    }
}
