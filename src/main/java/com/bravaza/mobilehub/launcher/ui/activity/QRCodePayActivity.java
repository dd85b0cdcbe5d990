/*
 * Runs the payment screen for a scanned QR order: it reads the order model from the intent, shows
 * the payee and amount, loads the user's bound bank cards, and lets the user pick a card or unbind
 * one before paying. The card list and the selected index are shared by the card picker, the
 * unbind callback, the discount query and the pay button, and they must stay in step. The payment
 * itself is carried out by a QRCodePayUtils instance, which is given the order, then any edited
 * amount, remark and discount before one of its pay paths runs. For business-type orders, each
 * change of card or finished amount entry starts a discount query, and the result is shown and
 * passed on to that helper.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BottomModel;
import com.bravaza.mobilehub.launcher.model.CardListInfo;
import com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CloseCardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerybindingcardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerydiscountsPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.BottomDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DecimalTextWatcher;
import com.bravaza.mobilehub.launcher.utils.KeyEditText;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.QRCodePayUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云账户扫码付款，付款页面
 */
public class QRCodePayActivity extends TzbBaseActivity {
    private String TAG = QRCodePayActivity.class.getSimpleName();

    /**
     * Read from the intent in onCreate and used without a null check afterwards; its amt is
     * overwritten whenever amount entry finishes, and queryDiscounts sends that value.
     */
    private QRCodeScanOrderModel mModel; //扫码返回数据
    /**
     * Filled by queryCardList; for non-business orders, cards whose isAcctTypePCRC() is true are
     * left out. The picker lists labels in this same order, so a picked position indexes this list
     * directly.
     */
    private List<BankCardModel> mBankCardModelList = new ArrayList<>(); //银行卡列表
    /**
     * Index of the chosen card in mBankCardModelList, starting at the first card; closeCard shifts
     * or resets it when a card is removed so it keeps pointing at a valid entry.
     */
    private int bankSelected = 0;
    /**
     * Compared with the finished amount to skip a repeated discount query; it starts as "-1", so
     * any other first entry starts a query.
     */
    private String oldAmt = "-1";

    private EditText etRemark;
    private LinearLayout llDiscount;
    private TextView tvDiscount;
    private Button btnPay;
    private TextView tvAcctNo;
    /**
     * A KeyEditText rather than a plain EditText, so it can report when composing finishes (see
     * the listener set below).
     */
    private KeyEditText etAmt;

    /**
     * Handles the payment steps. It is given the order here, and later the edited amount, remark
     * and discount, and it is cleaned up in onDestroy.
     */
    private QRCodePayUtils qrCodePayUtils;

    /**
     * @param context 上下文
     */
    public static void startAct(Context context, QRCodeScanOrderModel mModel) {
        // The extra key must match the one onCreate reads with getSerializableExtra, so the model
        // passed here has to be Serializable.
        Intent intent = new Intent(context, QRCodePayActivity.class);
        intent.putExtra("QRCodeScanOrderModel", mModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_pay);
        setTitleStyle("付款", true);

        // Everything below dereferences mModel, so this activity relies on being started with this
        // extra, as startAct does.
        mModel = (QRCodeScanOrderModel) getIntent().getSerializableExtra("QRCodeScanOrderModel");

        // Built before queryCardList runs, because that query's success path can call
        // queryDiscounts, whose result is handed to this helper through setDiscount.
        qrCodePayUtils = new QRCodePayUtils(this, this, mDialogLoading);
        qrCodePayUtils.setQRCodeScanOrderModel(mModel);

        etRemark = findViewById(R.id.et_remark);
        llDiscount = findViewById(R.id.ll_discount);
        tvDiscount = findViewById(R.id.tv_discount);
        btnPay = findViewById(R.id.btn_pay);

        //查询银行卡列表
        queryCardList();

        LinearLayout llAcctNo = findViewById(R.id.ll_acctNo);
        tvAcctNo = findViewById(R.id.tv_acctNo);
        TextView tvPayeeAcctNo = findViewById(R.id.tv_payeeAcctNo);
        etAmt = findViewById(R.id.et_amt);

        // Added before the preset amount is filled in, so the setText call below also passes
        // through the watcher.
        etAmt.addTextChangedListener(new DecimalTextWatcher());

        tvPayeeAcctNo.setText(mModel.traderName);

        // A preset order amount fills the field. With no amount (null or empty), the field is
        // explicitly enabled so the user can type one.
        if (mModel.amt != null && !"".equals(mModel.amt)) {
            etAmt.setText(mModel.amt);
        } else {
            etAmt.setEnabled(true);
        }

        //静态码 金额不让修改
        if (mModel.isUrlTypeMerchant() || mModel.isUrlTypeMerchantOrder()) {
            // For these two URL types the amount stays locked even when it is empty; the pay
            // button then skips pushing the amount and remark into the helper, which keeps the
            // values from the order.
            etAmt.setEnabled(false);
        }

        // Builds one picker label per card, in list order, so the position the picker returns can
        // be used as an index into mBankCardModelList.
        llAcctNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBankCardModelList.isEmpty()) {
                    Toast.makeText(QRCodePayActivity.this, "无可用银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<BottomModel> bottomModelList = new ArrayList<>(mBankCardModelList.size());
                for (int i = 0; i < mBankCardModelList.size(); i++) {
                    BankCardModel bankCardModel = mBankCardModelList.get(i);
                    bottomModelList.add(new BottomModel(bankCardModel.getBankNameTypeLatterFour(true)));
                }
                BottomDialogFragment.build(QRCodePayActivity.this).setData(bottomModelList).setTitle("选择银行卡").setLeftImageDefault().setOnItemClickBtnListener(new BottomDialogFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, BottomModel bottomModel) {
                        // A new card changes the payer account sent in the discount request, so
                        // discounts are queried again after the card number is shown.
                        bankSelected = position;
                        tvAcctNo.setText(mBankCardModelList.get(bankSelected).cardNo);
                        queryDiscounts(true);
                    }
                }).setOnItemCancelClickListener(new BottomDialogFragment.OnItemCancelClickListener() {
                    @Override
                    public void onCancel(final int position, BottomModel bottomModel) {
                        // Unbinding needs confirmation: the first button does nothing, and only
                        // the second calls closeCard. The position is the one captured when the
                        // picker reported the cancel.
                        CommonDialogFragment.build(QRCodePayActivity.this).setType(2).setTitle("提示").setConent("您确定要解绑这张卡吗？").setFirstBtnString("取消").setSecondBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View view) {

                            }

                            @Override
                            public void onSecondClick(View view) {
                                BankCardModel bankCardModel = mBankCardModelList.get(position);
                                closeCard(position, bankCardModel.cardNo, bankCardModel.acctType);
                            }
                        });
                    }
                });
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops here when UserUtils reports the user must go to the login screen, before
                // any input is checked.
                if (UserUtils.getInstance().isToLoginAct(QRCodePayActivity.this)) {
                    return;
                }

                String amt = etAmt.getText().toString().trim();
                if (TextUtils.isEmpty(amt)) {
                    Toast.makeText(QRCodePayActivity.this, "请输入付款金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // Used only as a parse check and the value is discarded: "12.50" passes, while
                    // "." throws and shows the correction toast.
                    Float.valueOf(amt);
                } catch (Exception e) {
                    Toast.makeText(QRCodePayActivity.this, "请输入正确付款金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a user-editable amount, and the remark with it, is pushed into the helper.
                // For locked fields the helper keeps what it received from the order model.
                if (etAmt.isEnabled()) {
                    qrCodePayUtils.setNewAmt(amt);
                    qrCodePayUtils.setRemark(etRemark.getText().toString().trim());
                }

                //没有可用银行卡时无法付款
                if (mBankCardModelList.isEmpty()) {
                    Toast.makeText(QRCodePayActivity.this, "无可用银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Merchant and merchant-order types go straight to paySdzf with the selected card;
                // every other type goes through queryUpdateLimit with that card first.
                if (mModel.isUrlTypeMerchantOrder() || mModel.isUrlTypeMerchant()) {//固码，预刷单直接选择付款
                    qrCodePayUtils.paySdzf(mBankCardModelList.get(bankSelected));
                } else {
                    qrCodePayUtils.queryUpdateLimit(mBankCardModelList.get(bankSelected));
                }
            }
        });

        LinearLayout llInfo = findViewById(R.id.ll_info);
        LinearLayout llInfoOther = findViewById(R.id.ll_info_other);
        // Backgrounds follow the current theme; the second panel only changes when the dark theme
        // is active.
        llInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        if (ThemeUtils.isBlack()) {
            llInfoOther.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        }
        // Dropping focus here means the touch listener below must restore it before the field can
        // be edited again. The trimmed text is stored in mModel.amt. For example, entering "20"
        // stores "20", which differs from "-1", so discounts are queried.
        etAmt.setOnFinishComposingListener(new KeyEditText.OnFinishComposingListener() {
            @Override
            public void finishComposing() {
                etAmt.setFocusable(false);
                etAmt.setFocusableInTouchMode(false);
                mModel.amt = etAmt.getText().toString().trim();

                //判断金额和上一次 oldAmt 是否相同，如果相同直接跳出
                if (oldAmt != null && oldAmt.equals(mModel.amt)) return;
                queryDiscounts(true);
            }
        });

        // Re-enables focus on each touch and returns false, so the EditText still handles the
        // event itself (cursor and keyboard).
        etAmt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                etAmt.setFocusable(true);
                etAmt.setFocusableInTouchMode(true);
                return false;
            }
        });

        // The remark is locked for the same URL types as the amount; for them it would not be
        // passed to the helper anyway.
        if (mModel.isUrlTypeMerchantOrder() || mModel.isUrlTypeMerchant()) {
            etRemark.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is cleaned up before the base class tears down the activity.
        if (qrCodePayUtils != null) qrCodePayUtils.cleanup();
        super.onDestroy();
    }

    /**
     * 解绑银行卡
     */
    private void closeCard(final int position, final String payerAcctNo, final String acctType) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        // Registered in the base class's rpcHelperList like every request in this class. Unlike
        // queryCardList, no loading dialog or toast interface is added here.
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient client) {
                        // Request body: the card number and account type plus the common base
                        // info, serialised to a JSON string in CommonRequest.params, the same
                        // envelope the other requests use.
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("cardNo", payerAcctNo);
                        dataObject.put("acctType", acctType);
                        dataObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = dataObject.toJSONString();
                        CloseCardPostReq closeCardPostReq = new CloseCardPostReq();
                        closeCardPostReq._requestBody = commonRequest;
                        return client.closeCardPost(closeCardPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Removes by the position captured when the confirmation opened, so the list must
                // not have changed between that moment and this callback.
                mBankCardModelList.remove(position);

                // Removing the selected card falls back to the first remaining card and queries
                // discounts again, or clears the number when no card is left. Removing an earlier
                // card shifts the index: with cards A, B, C, C selected at 2, and A removed, the
                // index becomes 1 and still points to C.
                if (bankSelected == position) {
                    bankSelected = 0;
                    if (mBankCardModelList.size() > 0) {
                        tvAcctNo.setText(mBankCardModelList.get(bankSelected).cardNo);
                        queryDiscounts(true);
                    } else {
                        tvAcctNo.setText("");
                    }
                } else if (bankSelected > position) {
                    //删除前面的卡后，选中卡的下标前移
                    bankSelected--;
                }

                // Reopens the picker with the remaining cards so the user can keep choosing or
                // unbinding; its handlers repeat the ones set in onCreate, including a recursive
                // closeCard.
                if (mBankCardModelList.size() > 0) {
                    List<BottomModel> bottomModelList = new ArrayList<>(mBankCardModelList.size());
                    for (int i = 0; i < mBankCardModelList.size(); i++) {
                        BankCardModel bankCardModel = mBankCardModelList.get(i);
                        bottomModelList.add(new BottomModel(bankCardModel.getBankNameTypeLatterFour(true)));
                    }
                    BottomDialogFragment.build(QRCodePayActivity.this).setData(bottomModelList).setTitle("选择银行卡").setLeftImageDefault().setOnItemClickBtnListener(new BottomDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, BottomModel bottomModel) {
                            bankSelected = position;
                            tvAcctNo.setText(mBankCardModelList.get(bankSelected).cardNo);
                            queryDiscounts(true);
                        }
                    }).setOnItemCancelClickListener(new BottomDialogFragment.OnItemCancelClickListener() {
                        @Override
                        public void onCancel(final int position, BottomModel bottomModel) {
                            CommonDialogFragment.build(QRCodePayActivity.this).setType(2).setTitle("提示").setConent("您确定要解绑这张卡吗？").setFirstBtnString("取消").setSecondBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View view) {

                                }

                                @Override
                                public void onSecondClick(View view) {
                                    BankCardModel bankCardModel = mBankCardModelList.get(position);
                                    closeCard(position, bankCardModel.cardNo, bankCardModel.acctType);
                                }
                            });
                        }
                    });
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // On failure the card list is left unchanged and only the server's msg is shown.
                showToast(jsonObject.getString("msg"));
            }
        }).start();
    }

    /**
     * 查询已绑定的银行卡列表
     */
    private void queryCardList() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        // Shows the loading dialog and toast interface for every call, because this is the
        // screen's first request.
        rpcHelper.addDialogLoading(this).addToastInterface(this).initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
            @Override
            public CommonResponse getCommonResponse(QrcodeClient client) {
                JSONObject dataObject = new JSONObject();
                dataObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = dataObject.toJSONString();
                QuerybindingcardPostReq querybindingcardPostReq = new QuerybindingcardPostReq();
                querybindingcardPostReq._requestBody = commonRequest;
                return client.querybindingcardPost(querybindingcardPostReq);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String resultData) {
                CardListInfo cardListInfo = new CardListInfo();
                cardListInfo.queryResult = new ArrayList<>();
                // Expects a "queryResultArray" array in the result data; each element is turned
                // back into a JSON string and parsed into a BankCardModel.
                JSONObject responseData = JSON.parseObject(resultData);
                JSONArray queryResultArray = responseData.getJSONArray("queryResultArray");
                for (int i = 0; i < queryResultArray.size(); i++) {
                    cardListInfo.queryResult.add(JSON.parseObject(queryResultArray.getJSONObject(i).toJSONString(), BankCardModel.class));
                }
                // Cleared before refilling so a repeated call does not duplicate cards.
                mBankCardModelList.clear();
                if (cardListInfo.queryResult != null) {
                    // Business orders keep every card and query discounts at once. Other orders
                    // drop PCRC cards; if none remain, a toast is shown and the method returns
                    // before any card number is displayed.
                    if (mModel.isOrderTypeBusiness()) {
                        mBankCardModelList.addAll(cardListInfo.queryResult);
                        queryDiscounts(true);
                    } else {
                        for (BankCardModel bankCardModel : cardListInfo.queryResult) {
                            if (!bankCardModel.isAcctTypePCRC()) {//过滤PCRC类型的卡
                                mBankCardModelList.add(bankCardModel);
                            }
                        }
                        if (mBankCardModelList.isEmpty()) {//无可付款的储蓄卡
                            Toast.makeText(QRCodePayActivity.this, "无可付款的储蓄卡", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (!mBankCardModelList.isEmpty()) {
                        // Shows the card at bankSelected, which is the first card unless a
                        // selection was already made.
                        BankCardModel bankCardModel = mBankCardModelList.get(bankSelected);
                        tvAcctNo.setText(bankCardModel.cardNo);
                    }
                }
            }

        }).start();
    }

    /**
     * 扫码后调用马上优惠
     *
     * @param showDialogLoading 是否弹窗加载
     */
    private void queryDiscounts(final boolean showDialogLoading) {

        // Does nothing for non-business orders. Business orders also need a non-empty amount and
        // at least one card before a request is sent.
        if (mModel.isOrderTypeBusiness()) {
            if (mModel.amt == null || mModel.amt.isEmpty()) {
                return;
            }
            //没有可用银行卡时不查询优惠
            if (mBankCardModelList.isEmpty()) {
                return;
            }
            final BankCardModel bankCardModel = mBankCardModelList.get(bankSelected);
            RPCHelper rpcHelper = RPCHelper.getInstance();
            rpcHelperList.add(rpcHelper);
            // The loading dialog is optional; every call in this class passes true.
            if (showDialogLoading) {
                rpcHelper.addDialogLoading(this);
            }
            rpcHelper.addToastInterface(this).initClientClass(QrcodeClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                        @Override
                        public CommonResponse getCommonResponse(QrcodeClient client) {
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            dataObject.put("seqNo", mModel.seqNo);
                            dataObject.put("amt", mModel.amt);
                            dataObject.put("ccy", mModel.ccy);
                            dataObject.put("payerAcctNo", bankCardModel.cardNo);
                            // PCRC cards also send the CVN and expiry date with acctType "1";
                            // every other card sends acctType "0".
                            if (bankCardModel.isAcctTypePCRC()) {
                                dataObject.put("cvnCode", bankCardModel.cvnCode);
                                dataObject.put("validDate", bankCardModel.validDate);
                                dataObject.put("acctType", "1");
                            } else {
                                dataObject.put("acctType", "0");
                            }

                            // branchNo comes from a fixed table keyed by selfUserId; an id that is
                            // not in the table keeps the initial value, which is the same as the
                            // first case.
                            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(QRCodePayActivity.this);
                            if (userLoginModel.getUserInfo() != null && userLoginModel.getUserInfo() != null) {
                                String branchNo = "49990456";
                                switch (userLoginModel.getUserInfo().selfUserId) {
                                    case "99982":
                                        branchNo = "49990456";
                                        break;
                                    case "89982":
                                        branchNo = "49990516";
                                        break;
                                    case "79982":
                                        branchNo = "49990515";
                                        break;
                                    case "69982":
                                        branchNo = "49990514";
                                        break;
                                    case "59982":
                                        branchNo = "49990511";
                                        break;
                                    case "49982":
                                        branchNo = "49990512";
                                        break;
                                    case "39982":
                                        branchNo = "49990510";
                                        break;
                                    case "29982":
                                        branchNo = "49990513";
                                        break;
                                }
                                dataObject.put("branchNo", branchNo);
                            }

                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = dataObject.toJSONString();
                            QuerydiscountsPostReq querydiscountsPostReq = new QuerydiscountsPostReq();
                            querydiscountsPostReq._requestBody = commonRequest;
                            return client.querydiscountsPost(querydiscountsPostReq);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    // The "data" field is passed on as a raw JSON string, and setDiscount parses
                    // it.
                    String data = jsonObject.getString("data");
                    setDiscount(data);
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    String code = jsonObject.getString("code");
                    // This one error code hides the discount row instead of showing a message; any
                    // other code shows the server's msg.
                    if ("000085".equals(code)) {
                        llDiscount.setVisibility(View.GONE);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                }
            }).start();
        }
    }

    /**
     * Makes the discount row visible, shows the activity name, and hands the helper a new order
     * model that carries only preferType, discountAmt and discountFlag "1".
     */
    private void setDiscount(String discountJson) {
        llDiscount.setVisibility(View.VISIBLE);
        JSONObject discountInfo = JSON.parseObject(discountJson);
        String preferType = discountInfo.getString("preferType");
        String discountAmt = discountInfo.getString("discountAmt");
        String couponNo = discountInfo.getString("discountCouponNo");//优惠券ID
        String couponDesc = discountInfo.getString("discountActivName");//优惠券描述
        tvDiscount.setText(couponDesc);

        QRCodeScanOrderModel discountModel = new QRCodeScanOrderModel();
        discountModel.preferType = preferType;
        discountModel.discountAmt = discountAmt;
        discountModel.discountFlag = "1";
        qrCodePayUtils.setDiscount(discountModel);
    }
}
