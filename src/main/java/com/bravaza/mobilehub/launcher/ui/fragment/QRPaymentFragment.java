/*
 * Shows a payment code for one of the user's bound bank cards, as both a barcode and a QR code,
 * and polls for a payment made against it. The card list arrives through the fragment arguments,
 * and bankSelected picks one card from it. For that card, onResume and the card picker either look
 * up an account level through getAcctLevel or use level "1", and then start payentcodeTimerTask.
 * That timer requests a new code every 60 seconds. Each code is drawn by setCodeImage and restarts
 * a 2-second order poll, which stops both timers once an order with an amount comes back and hands
 * the user on; timerCancel also stops both timers on pause.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BottomModel;
import com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AcctdetailqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CloseCardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PassivepayqueryorderPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PayentcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.scan.utils.QRCodeUtil;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QRPaymentFragment extends BaseFragment {

    /**
     * Inflated only once per fragment instance and kept across view recreation, so onCreateView
     * returns the same view object and onViewCreated looks up its children in it instead of in its
     * view parameter.
     */
    private View mContentView;

    /**
     * Runs the code request every 60 seconds. It is replaced on each payentcodeTimerTask call and
     * set to null by timerCancel.
     */
    private Timer payentcodeTimer;
    /**
     * Polls the order query every 2 seconds for the code shown most recently. It is restarted each
     * time a new code arrives.
     */
    private Timer passivePayQueryOrderTimer;
    /**
     * Read from the arguments in onViewCreated, so it is null before that. closeCard removes
     * entries from it, and the picker's positions index straight into it.
     */
    private List<BankCardModel> mBankCardModelList;
    /**
     * Index into mBankCardModelList of the card the code is generated for. It starts at the first
     * card and is read by onResume, passivePayQueryOrder and closeCard.
     */
    private int bankSelected = 0;

    /**
     * Sent as acctLevel in every code request. It is read when each request is built, so a later
     * lookup changes the next refresh. "1" is used for PCRC cards and whenever the server returns
     * an empty level.
     */
    private String acctLevel = "1";
    private ImageView ivOneCode;
    private TextView tvOneCode;
    private ImageView ivTwoCode;
    private TextView tvCardIcon;

    QRCodeFingerDialogFragment qrCodeFingerDialogFragment;

    /**
     * Stores the list under the "BankCardModelList" key, which onViewCreated reads back. The cast
     * to Serializable throws ClassCastException if the runtime list type is not serializable.
     */
    public static QRPaymentFragment newInstance(List<BankCardModel> modelList) {
        QRPaymentFragment fragment = new QRPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BankCardModelList", (Serializable) modelList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_qr_payment, container, false);
        }
        return mContentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消定数获取一维码
        timerCancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires onViewCreated to have loaded the list and tvCardIcon first, and requires a
        // non-empty list; get throws IndexOutOfBoundsException on an empty one.
        BankCardModel bankCardModel = mBankCardModelList.get(bankSelected);
        // Non-PCRC cards need the account level from the server before a code can be requested, so
        // for them the timer is started from getAcctLevel's success callback rather than here.
        // PCRC cards skip the lookup and use level "1".
        if (!bankCardModel.isAcctTypePCRC()) {
            getAcctLevel(bankCardModel.cardNo, bankCardModel.acctType);
        } else {
            acctLevel = "1";
            payentcodeTimerTask(bankCardModel.cardNo, bankCardModel.acctType);
        }

        tvCardIcon.setText(bankCardModel.getBankNameTypeLatterFour(false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unchecked cast of the list stored by newInstance; the key must match the one used there.
        mBankCardModelList = (List<BankCardModel>) getArguments().getSerializable("BankCardModelList");

        ivOneCode = mContentView.findViewById(R.id.qrPayment_iv_oneCode);
        tvOneCode = mContentView.findViewById(R.id.qrPayment_tv_oneCode);
        // The digits of the code stay hidden until the barcode is tapped; setCodeImage installs
        // that toggle.
        tvOneCode.setVisibility(View.INVISIBLE);

        ivTwoCode = mContentView.findViewById(R.id.qrPayment_iv_twoCode);
        LinearLayout llBankSelect = mContentView.findViewById(R.id.qrPayment_ll_bankSelect);
        ImageView ivBankIcon = mContentView.findViewById(R.id.qrPayment_iv_bankIcon);
        tvCardIcon = mContentView.findViewById(R.id.qrPayment_tv_bankName);

        llBankSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker entries are rebuilt from the current list on each tap, so entry
                // positions line up with list indices even after cards have been removed.
                List<BottomModel> bank_card = new ArrayList<>(mBankCardModelList.size());
                for (int i = 0; i < mBankCardModelList.size(); i++) {
                    BankCardModel model = mBankCardModelList.get(i);
                    bank_card.add(new BottomModel(model.getBankNameTypeLatterFour(true)));
                }

                BottomDialogFragment.build(QRPaymentFragment.this.getActivity()).setData(bank_card)
                        .setTitle("选择银行卡")
                        .setLeftImageDefault()
                        .setOnItemClickBtnListener(new BottomDialogFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, BottomModel model) {
                                // Picking a card runs the same steps as onResume. Both the level
                                // lookup and the direct branch end in payentcodeTimerTask, which
                                // replaces any running code timer for the old card.
                                bankSelected = position;
                                BankCardModel bankCardModel = mBankCardModelList.get(position);
                                tvCardIcon.setText(bankCardModel.getBankNameTypeLatterFour(false));

                                if (!bankCardModel.isAcctTypePCRC()) {
                                    getAcctLevel(bankCardModel.cardNo, bankCardModel.acctType);
                                } else {
                                    acctLevel = "1";
                                    payentcodeTimerTask(bankCardModel.cardNo, bankCardModel.acctType);
                                }
                            }
                        })
                        .setOnItemCancelClickListener(new BottomDialogFragment.OnItemCancelClickListener() {
                            @Override
                            public void onCancel(int position, BottomModel model) {
                                // The cancel action on a picker entry asks for confirmation first.
                                // On confirm, the picker position is passed to closeCard as the
                                // index to remove.
                                CommonDialogFragment.build(QRPaymentFragment.this.getActivity()).setType(2)
                                        .setTitle("提示")
                                        .setConent("您确定要解绑这张卡吗？")
                                        .setFirstBtnString("取消")
                                        .setSecondBtnString("确定")
                                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                            @Override
                                            public void onFirstClick(View view) {

                                            }

                                            @Override
                                            public void onSecondClick(View view) {
                                                // The card is read by position when confirm is
                                                // tapped, not when the picker opened.
                                                BankCardModel bankCardModel = mBankCardModelList.get(position);
                                                closeCard(position, bankCardModel.cardNo, bankCardModel.acctType);
                                            }
                                        });
                            }
                        });
            }
        });

        TextView test = mContentView.findViewById(R.id.test);
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LinearLayout ll_info = mContentView.findViewById(R.id.ll_info);
        // The background resource comes from ThemeUtils, so it follows the current theme.
        ll_info.setBackgroundResource(ThemeUtils.getInstance().getBgFFToBg27262a());
    }


    /**
     * 删卡
     *
     * @param position
     * @param payerAcctNo
     * @param acctType
     */
    private void closeCard(final int position, final String payerAcctNo, final String acctType) {
        // Every RPC in this class follows the same sequence: take the helper, add it to the base
        // class's rpcHelperList, build the request in loadRPC, attach the success and error
        // callbacks, then call start.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
                        // The request body is the JSON text of cardNo, acctType and baseInfo,
                        // placed in CommonRequest.params.
                        JSONObject params = new JSONObject();
                        params.put("cardNo", payerAcctNo);
                        params.put("acctType", acctType);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();

                        CloseCardPostReq closeCardPostReq = new CloseCardPostReq();
                        closeCardPostReq._requestBody = commonRequest;

                        return qrcodeClient.closeCardPost(closeCardPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject resp) {
                        // Example: with cards A, B, C and bankSelected 2 (C), removing position 0
                        // leaves B, C. The adjustment below sets bankSelected to 1, which still
                        // points at C.
                        mBankCardModelList.remove(position);

                        // Falls back to the first card only when the removed card was the selected
                        // one; a selection at a higher index moves down by one so it keeps its card.
                        if (bankSelected == position) {
                            bankSelected = 0;
                        } else if (bankSelected > position) {
                            bankSelected--;
                        }

                        // When cards remain, the picker is shown again with the shortened list.
                        // When none remain, no picker opens.
                        if (mBankCardModelList.size() > 0) {
                            List<BottomModel> bank_card = new ArrayList<>(mBankCardModelList.size());
                            for (int i = 0; i < mBankCardModelList.size(); i++) {
                                BankCardModel model = mBankCardModelList.get(i);
                                bank_card.add(new BottomModel(model.getBankNameTypeLatterFour(true)));
                            }

                            // This picker attaches the same select and unbind handlers as the one
                            // in onViewCreated, so select, unbind and reopen can repeat without
                            // limit.
                            BottomDialogFragment.build(QRPaymentFragment.this.getActivity()).setData(bank_card)
                                    .setTitle("选择银行卡")
                                    .setLeftImageDefault()
                                    .setOnItemClickBtnListener(new BottomDialogFragment.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position, BottomModel model) {
                                            bankSelected = position;
                                            BankCardModel bankCardModel = mBankCardModelList.get(position);

                                            tvCardIcon.setText(bankCardModel.getBankNameTypeLatterFour(false));

                                            if (!bankCardModel.isAcctTypePCRC()) {
                                                getAcctLevel(bankCardModel.cardNo, bankCardModel.acctType);
                                            } else {
                                                acctLevel = "1";
                                                payentcodeTimerTask(bankCardModel.cardNo, bankCardModel.acctType);
                                            }
                                        }
                                    })
                                    .setOnItemCancelClickListener(new BottomDialogFragment.OnItemCancelClickListener() {
                                        @Override
                                        public void onCancel(int position, BottomModel model) {
                                            CommonDialogFragment.build(QRPaymentFragment.this.getActivity()).setType(2)
                                                    .setTitle("提示")
                                                    .setConent("您确定要解绑这张卡吗？")
                                                    .setFirstBtnString("取消")
                                                    .setSecondBtnString("确定")
                                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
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
            public void callBack(JSONObject resp) {
                // The server's msg is shown. showToast does nothing when the activity is gone or
                // finishing.
                showToast(getActivity(), resp.getString("msg"));
            }
        }).start();
    }

    /**
     * show弹窗
     *
     * @param payerAcctNo
     * @param acctType
     */
    private void errorDialog(final String payerAcctNo, final String acctType) {
        // Cancel stops both timers. Retry goes through getAcctLevel, which restarts the code timer
        // only after a level comes back.
        CommonDialogFragment.build(getActivity()).setType(2)
                .setTitle("提示")
                .setConent("获取失败，请稍候重试")
                .setFirstBtnString("取消")
                .setSecondBtnString("重新获取")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        timerCancel();
                    }

                    @Override
                    public void onSecondClick(View view) {
                        getAcctLevel(payerAcctNo, acctType);
                    }
                });
    }

    /**
     * 查询用户账户等级
     *
     * @param cardNo  卡号
     * @param acctType
     */
    private void getAcctLevel(String cardNo, final String acctType) {
        // Queries the account details for cardNo. Only the acctLevel field of the reply is used.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient myCardClient) {
                        JSONObject params = new JSONObject();
                        params.put("acctNo", cardNo);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();

                        AcctdetailqryPostReq acctdetailqryPostReq = new AcctdetailqryPostReq();
                        acctdetailqryPostReq._requestBody = commonRequest;

                        return myCardClient.acctdetailqryPost(acctdetailqryPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject resp) {
                        // Only a "200" code whose data contains acctLevel leads on to
                        // payentcodeTimerTask. Any other reply leaves the timers as they were.
                        if ("200".equals(resp.getString("code"))) {
                            if (resp.containsKey("data")) {
                                JSONObject jsonObject = resp.getJSONObject("data");
                                if (jsonObject.containsKey("acctLevel")) {
                                    acctLevel = jsonObject.getString("acctLevel");
                                    // A null or empty level falls back to "1"; any other value is
                                    // kept as returned.
                                    if (!TextUtils.isEmpty(acctLevel)) {

                                    } else {
                                        acctLevel = "1";
                                    }
                                    payentcodeTimerTask(cardNo, acctType);
                                }
                            }
                        }
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject resp) {
                showToast(getActivity(), resp.getString("msg"));
            }
        }).start();
    }

    /**
     * 发送付钱码定时器
     *
     * @param payerAcctNo
     * @param acctType
     */
    private void payentcodeTimerTask(final String payerAcctNo, final String acctType) {

        // With no network, the retry dialog is shown and no timer is created or replaced.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            errorDialog(payerAcctNo, acctType);
            return;
        }

        // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is made each time.
        // Cancelling the old one first keeps a single code-refresh loop running.
        if (payentcodeTimer == null) {
            payentcodeTimer = new Timer();
        } else {
            payentcodeTimer.cancel();
            payentcodeTimer = null;
            payentcodeTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                payentcode(payerAcctNo, acctType);
            }
        };
        // A delay of 0 asks for the first code at once, then every 60000 ms (60 s). The task runs
        // on the Timer's own background thread.
        payentcodeTimer.schedule(task, 0, 60000);
    }

    /**
     * 付钱码
     *
     * @param payerAcctNo
     * @param acctType
     */
    private void payentcode(final String payerAcctNo, final String acctType) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
                        // acctLevel is read from the field at build time, so the request carries
                        // the level from the latest lookup.
                        JSONObject params = new JSONObject();
                        params.put("payerAcctNo", payerAcctNo);
                        params.put("acctType", acctType);
                        params.put("acctLevel", acctLevel);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        // branchNo is added only when the stored login has user info. It keeps the
                        // first value unless selfUserId equals one of the seven listed ids; for
                        // example "39982" gives "49990510".
                        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(getContext());
                        if (userLoginModel.getUserInfo() != null && userLoginModel.getUserInfo() != null) {
                            String selfUserId = userLoginModel.getUserInfo().selfUserId;
                            String branchNo = "49990456";
                            switch (selfUserId) {
                                case "29982":
                                    branchNo = "49990513";
                                    break;
                                case "39982":
                                    branchNo = "49990510";
                                    break;
                                case "49982":
                                    branchNo = "49990512";
                                    break;
                                case "59982":
                                    branchNo = "49990511";
                                    break;
                                case "69982":
                                    branchNo = "49990514";
                                    break;
                                case "79982":
                                    branchNo = "49990515";
                                    break;
                                case "89982":
                                    branchNo = "49990516";
                                    break;
                            }

                            params.put("branchNo", branchNo);
                        }

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();

                        PayentcodePostReq payentcodePostReq = new PayentcodePostReq();
                        payentcodePostReq._requestBody = commonRequest;

                        return qrcodeClient.payentcodePost(payentcodePostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject resp) {
                        // data.c2bCode is both the content of the images and the key for the order
                        // poll. Restarting the poll for each new code means the poll always
                        // follows the code on screen.
                        JSONObject jsonObject = resp.getJSONObject("data");
                        String c2bCode = jsonObject.getString("c2bCode");
                        String effectiveTime = jsonObject.getString("effectiveTime");
                        setCodeImage(c2bCode);
                        passivePayQueryOrderTimerTask(c2bCode);
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject resp) {
                // After a failure the code timer keeps running until Cancel is tapped in the retry
                // dialog.
                showToast(getActivity(), resp.getString("msg"));
                errorDialog(payerAcctNo, acctType);
            }
        }).start();
    }

    /**
     * 设置二维码
     *
     * @param jsonString
     */
    private void setCodeImage(final String jsonString) {

        // The barcode is sized to ivOneCode's width and height as they are at call time.
        int width = ivOneCode.getWidth();
        int height = ivOneCode.getHeight();
        ivOneCode.setBackgroundColor(Color.WHITE);

        Bitmap qrBitmap = QRCodeUtil.createOneCode(jsonString, width, height);
        ivOneCode.setImageBitmap(qrBitmap);
        ivOneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the text under the barcode between visible and invisible.
                tvOneCode.setVisibility(tvOneCode.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // The text holds the same code string that both images encode.
        tvOneCode.setText(jsonString);

        // The QR image is a fixed 400 by 400 bitmap, whatever the view size; the fourth argument
        // is passed as null.
        Bitmap bitmap1 = QRCodeUtil.createQRCodeBitmap(jsonString, 400, 400, null);
        ivTwoCode.setImageBitmap(bitmap1);

    }

    /**
     * 查询付钱码支付结果
     */
    private void passivePayQueryOrderTimerTask(final String c2bCode) {
        // Uses the same replace-and-recreate pattern as payentcodeTimerTask, so only one poll
        // runs, for the newest code.
        if (passivePayQueryOrderTimer == null) {
            passivePayQueryOrderTimer = new Timer();
        } else {
            passivePayQueryOrderTimer.cancel();
            passivePayQueryOrderTimer = null;
            passivePayQueryOrderTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                passivePayQueryOrder(c2bCode);
            }
        };
        // Polls at once and then every 2000 ms until timerCancel runs.
        passivePayQueryOrderTimer.schedule(task, 0, 2000);
    }

    /**
     * 查询付钱码支付结果
     *
     * @param c2bCode
     */
    private void passivePayQueryOrder(final String c2bCode) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
                        JSONObject params = new JSONObject();
                        params.put("c2bCode", c2bCode);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();

                        PassivepayqueryorderPostReq passivepayqueryorderPostReq = new PassivepayqueryorderPostReq();
                        passivepayqueryorderPostReq._requestBody = commonRequest;

                        return qrcodeClient.passivepayqueryorderPost(passivepayqueryorderPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject resp) {
                        // The reply's data is parsed into QRCodeScanOrderModel. A non-empty amt
                        // means an order exists; without one, nothing happens and polling goes on.
                        QRCodeScanOrderModel qrCodeScanOrderModel = JSON.parseObject(
                                resp.getJSONObject("data").toJSONString(), QRCodeScanOrderModel.class);
                        if (qrCodeScanOrderModel != null) {
                            if (qrCodeScanOrderModel.amt != null && !"".equals(qrCodeScanOrderModel.amt)) {
                                // Both timers are stopped first, so no further refresh or poll
                                // fires while the order is handled.
                                timerCancel();

                                BankCardModel bankCardModel = mBankCardModelList.get(bankSelected);
                                // A PCRC card whose order tranType is empty or not "2" opens
                                // TransferActivity with a router to the qrcode-pay page, carrying
                                // qrCode and the raw data JSON. Otherwise the host activity, cast
                                // to QRCodeActivity, receives the card and order.
                                if (null != bankCardModel && bankCardModel.isAcctTypePCRC()
                                        && (TextUtils.isEmpty(qrCodeScanOrderModel.tranType) || !"2".equals(qrCodeScanOrderModel.tranType))) {

                                    RouterModel routerModel = new RouterModel();
                                    routerModel.h5AppId = "10000006";
                                    routerModel.router = "/qrcode-pay?urlType=4&qrCodeStr=" + qrCodeScanOrderModel.qrCode + "&orderInfo=" + resp.getJSONObject("data").toJSONString();

                                    Intent intent = new Intent(getActivity() , TransferActivity.class);
                                    intent.putExtra("RouterModel", routerModel);
                                    getActivity().startActivity(intent);
                                } else {
                                    ((QRCodeActivity) getActivity()).toQueryUpdateLimit(mBankCardModelList.get(bankSelected), qrCodeScanOrderModel);
                                    // A single new code is requested directly, because timerCancel
                                    // has just stopped the timer. Its success starts the order
                                    // poll again, but the 60-second refresh stays off until
                                    // payentcodeTimerTask runs again from onResume or a card pick.
                                    payentcode(bankCardModel.cardNo, bankCardModel.acctType);
                                }
                            }
                        }
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject resp) {
                showToast(getActivity(), resp.getString("msg"));
            }
        }).start();
    }

    /**
     * Cancels and clears both timers. The null checks let it run any number of times, for example
     * from onPause and from the retry dialog's Cancel.
     */
    private void timerCancel() {
        if (payentcodeTimer != null) {
            payentcodeTimer.cancel();
        }
        payentcodeTimer = null;
        if (passivePayQueryOrderTimer != null) {
            passivePayQueryOrderTimer.cancel();
        }
        passivePayQueryOrderTimer = null;
    }

    /**
     * getActivity() returns null once the fragment is detached, so the toast is shown only while
     * an activity is attached and not finishing.
     */
    private void showToast(Activity activity, String msg) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
