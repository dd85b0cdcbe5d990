/*
 * Shows a payment-receiving QR code for one of the user's bank cards and polls for payments
 * received on that card. The card list comes in through the fragment arguments, and bankSelected
 * picks the card in use. On resume, setRecAmt updates the amount display and starts a one-minute
 * QR refresh, and passivereceiveorderTimerTask starts a two-second poll of receipt records;
 * onPause cancels both. Choosing a card, setting or clearing the amount, or unbinding a card
 * restarts the timers for the new state. Each request goes through RPCHelper to QrcodeClient as a
 * JSON params string, and its success callback redraws the QR image or the record list.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BottomModel;
import com.bravaza.mobilehub.launcher.model.QRCodeRecOrderModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CloseCardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PassivereceiveorderPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ReceiptcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.scan.utils.QRCodeUtil;
import com.bravaza.mobilehub.launcher.ui.activity.QRSetAmountActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.QrcodeRecLogAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 收款码页面
 */
public class QRReceiptFragment extends Fragment {

    /**
     * Inflated once in onCreateView and returned again whenever the view is recreated; every
     * findViewById in this class looks inside it.
     */
    private View mContentView;
    private ImageView imageView; // 二维码图片
    // 权限
    private final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * tvRecAmount's visibility doubles as the "amount is set" flag that the tvSetAmount click
     * handler reads to decide between opening the amount screen and clearing the amount.
     */
    private TextView tvSetAmount, tvRecAmount, tvBankName;
    /**
     * Filled from the arguments in onCreate and shortened by closeCard; every index into it comes
     * from bankSelected or from a dialog row, which lines up with this list's order.
     */
    private List<BankCardModel> mBankCardModelList = new ArrayList<>();
    /**
     * Index of the active card in mBankCardModelList; closeCard resets or shifts it after a
     * removal so it keeps pointing at the same card, or at 0.
     */
    private int bankSelected = 0;
    /**
     * Null while stopped; each call to receiptCodeTimerTask cancels it and replaces it with a
     * fresh Timer.
     */
    private Timer receiptCodeTimer;
    /**
     * Amount and note sent with every QR request; empty strings mean a code without a fixed
     * amount. They are filled by onActivityResult and emptied by setAmtEmpty or the clear-amount
     * click.
     */
    private String mNote = "", mAmt = "";
    /**
     * Same lifecycle as receiptCodeTimer, but drives the receipt-record poll.
     */
    private Timer passivereceiveorderTimer;

    private RecyclerView mRecyclerView;
    private View includeRecLogTitle;
    private TextView tvName; // 合计标题
    private TextView tvAmt; // 金额
    private LinearLayout llRecLog; // 收款记录布局
    /**
     * Holds the receipt records of the active card; its getCountAmt supplies the total shown in
     * tvAmt.
     */
    private QrcodeRecLogAdapter mAdapter;

    /**
     * The fragment must be created through newInstance; otherwise getArguments returns null and
     * reading the card list throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAmtEmpty();

        // Clearing first keeps a second onCreate on the same instance from appending the cards
        // twice.
        mBankCardModelList.clear();
        mBankCardModelList.addAll((List<BankCardModel>) getArguments().getSerializable("BankCardModelList"));

    }

    /**
     * The list is stored as a Serializable argument, so it must be a Serializable list such as
     * ArrayList; otherwise the cast throws ClassCastException.
     */
    public static QRReceiptFragment newInstance(List<BankCardModel> list) {
        QRReceiptFragment testFragment = new QRReceiptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BankCardModelList", (Serializable) list);
        testFragment.setArguments(bundle);
        return testFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflating only when no view is cached keeps the earlier view, and the state set on it,
        // when the fragment's view is created again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_qr_receipt, container, false);
        }
        return mContentView;
    }

    /**
     * onActivityResult is delivered before onResume, so an amount chosen in QRSetAmountActivity is
     * picked up by setRecAmt here. The early return on an empty list keeps bankSelected from
     * indexing a list that holds no cards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBankCardModelList.isEmpty()) {
            return;
        }
        setRecAmt();
        BankCardModel bankCardModel = mBankCardModelList.get(bankSelected);
        tvBankName.setText(bankCardModel.getBankNameTypeLatterFour(false));

        // Starts the record poll after the QR timer has already been started inside setRecAmt.
        passivereceiveorderTimerTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both polls so no requests run while the fragment is not in the foreground.
        stopTimers();
    }

    /**
     * Cancelling and nulling each field lets the next timer method start with a fresh Timer,
     * because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private void stopTimers() {
        if (receiptCodeTimer != null) {
            receiptCodeTimer.cancel();
            receiptCodeTimer = null;
        }
        if (passivereceiveorderTimer != null) {
            passivereceiveorderTimer.cancel();
            passivereceiveorderTimer = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) mContentView.findViewById(R.id.qrReceipt_iv_qrCode);
        tvSetAmount = (TextView) mContentView.findViewById(R.id.qrReceipt_tv_setAmount);
        tvBankName = (TextView) mContentView.findViewById(R.id.qrReceipt_tv_bankName);
        // With no amount shown, this opens the amount screen for a result. Otherwise it clears the
        // amount and note and at once regenerates the code without them.
        tvSetAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (View.GONE == tvRecAmount.getVisibility()) {
                    QRSetAmountActivity.startActForResult(QRReceiptFragment.this);
                } else {
                    tvRecAmount.setVisibility(View.GONE);
                    tvSetAmount.setText("设置金额");
                    mAmt = "";
                    mNote = "";
                    // The new timer runs its first task with no delay, so the amount-free code
                    // replaces the old image at once.
                    receiptCodeTimerTask(mBankCardModelList.get(bankSelected).cardNo);
                }
            }
        });
        tvRecAmount = (TextView) mContentView.findViewById(R.id.qrReceipt_tv_recAmount);
        TextView tvRecLog = (TextView) mContentView.findViewById(R.id.qrReceipt_tv_recLog);
        tvRecLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full receipt history through TransferActivity, using the router model
                // for QR code details.
                Intent intent = new Intent(getActivity(), TransferActivity.class);
                intent.putExtra("RouterModel", RouterUtils.getInstance().getQrCodeDetails(null));
                startActivity(intent);
            }
        });

        // 选择银行卡
        LinearLayout llBankSelect = (LinearLayout) mContentView.findViewById(R.id.qrReceipt_ll_bankSelect);
        // The dialog rows are built in list order, so a row position equals the card's index in
        // mBankCardModelList.
        llBankSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出框
                List<BottomModel> list = new ArrayList<>(mBankCardModelList.size());
                for (int i = 0; i < mBankCardModelList.size(); i++) {
                    BankCardModel bankCardModel = mBankCardModelList.get(i);
                    list.add(new BottomModel(bankCardModel.getBankNameTypeLatterFour(true)));
                }
                BottomDialogFragment.build(getActivity())
                        .setData(list)
                        .setTitle("选择银行卡")
                        .setLeftImageDefault()
                        .setOnItemClickBtnListener(new BottomDialogFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, BottomModel item) {
                                // Updates the selection before restarting the QR timer and the
                                // record poll, because passivereceiveorderTimerTask reads the card
                                // through bankSelected.
                                bankSelected = position;
                                BankCardModel bankCardModel = mBankCardModelList.get(position);
                                receiptCodeTimerTask(bankCardModel.cardNo);
                                tvBankName.setText(bankCardModel.getBankNameTypeLatterFour(false));
                                // 收款记录
                                passivereceiveorderTimerTask();
                            }
                        })
                        .setOnItemCancelClickListener(new BottomDialogFragment.OnItemCancelClickListener() {
                            @Override
                            public void onCancel(final int position, BottomModel item) {
                                CommonDialogFragment.build(getActivity())
                                        .setType(2)
                                        .setTitle("提示")
                                        .setConent("您确定要解绑这张卡吗？")
                                        .setFirstBtnString("取消")
                                        .setSecondBtnString("确定")
                                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                            @Override
                                            public void onFirstClick(View v) {
                                            }

                                            @Override
                                            public void onSecondClick(View v) {
                                                // Passes the row position through, so that after the
                                                // server confirms, closeCard removes exactly this
                                                // entry from the local list.
                                                BankCardModel bankCardModel = mBankCardModelList.get(position);
                                                closeCard(position, bankCardModel.cardNo, bankCardModel.acctType);
                                            }
                                        })
                                ;
                            }
                        })
                ;
            }
        });

        // 初始化收款记录布局
        initRecLog();

        // The dark theme swaps the QR panel background and the text colours of the update-time and
        // scan-tip labels.
        if (ThemeUtils.isBlack()) {
            LinearLayout llQrcode = (LinearLayout) mContentView.findViewById(R.id.ll_info);
            llQrcode.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
            TextView tvUpdateTime = (TextView) mContentView.findViewById(R.id.tv_updateTime);
            TextView tvScanTip = (TextView) mContentView.findViewById(R.id.tv_scanTip);
            tvUpdateTime.setTextColor(getResources().getColor(R.color.black_color_FFFFFF));
            tvScanTip.setTextColor(getResources().getColor(R.color.black_color_B3B3B3));
        }
    }

    /**
     * 收款记录布局的初始化方法
     */
    private void initRecLog() {
        // 初始化布局
        llRecLog = (LinearLayout) mContentView.findViewById(R.id.qrReceipt_ll_recLog);
        // Stays hidden until passivereceiveorder gets at least one record.
        llRecLog.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.qrReceipt_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        includeRecLogTitle = mContentView.findViewById(R.id.qrReceipt_include_recLogTitle);
        tvName = (TextView) mContentView.findViewById(R.id.tv_name);
        tvAmt = (TextView) mContentView.findViewById(R.id.tv_amt);

        // The adapter receives this fragment; the rows come later through setNewData in
        // passivereceiveorder.
        mAdapter = new QrcodeRecLogAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        tvName.setText("总计");
    }

    /**
     * 设置入账金额
     */
    private void setRecAmt() {
        // An empty amount resets both labels to "set amount". Otherwise the amount is shown with a
        // "¥" prefix, and the clear-amount label replaces the set-amount one.
        if (TextUtils.isEmpty(mAmt)) {
            tvRecAmount.setVisibility(View.GONE);
            tvSetAmount.setText("设置金额");
        } else {
            tvRecAmount.setVisibility(View.VISIBLE);
            String mAmtYuan = "¥" + Utils.getBalanceComma(mAmt);
            SpannableStringBuilder ssb = new SpannableStringBuilder(mAmtYuan);
            // The span covers only index 0 to 1, which is the "¥" sign, and sets it to 15dp
            // converted to pixels while the digits keep the view's own size.
            ssb.setSpan(new AbsoluteSizeSpan((int) Utils.dip2px(15.0F)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvRecAmount.setText(ssb);
            tvSetAmount.setText("清除金额");
        }

        // 生成二维码
        receiptCodeTimerTask(mBankCardModelList.get(bankSelected).cardNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with request code 1 and result code 299 copies the amount and note, and in
        // that case data must not be null. Any other result leaves the previous values unchanged.
        if (requestCode == 1 && resultCode == 299) {
            // 获得返回数据
            mAmt = data.getStringExtra("amount");
            mNote = data.getStringExtra("note");
        }
    }

    /**
     * 动态二维码接口调取定时
     */
    private void receiptCodeTimerTask(final String cardNo) {
        // When offline, this shows the retry dialog and returns before the old timer is touched,
        // so a timer that is already running keeps going.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // 弹出dialog：重新获取
            errorDialog(cardNo);
            return;
        }

        if (receiptCodeTimer == null) {
            receiptCodeTimer = new Timer();
        } else {
            // Cancelling before replacing keeps at most one QR refresh running, even when the card
            // changes.
            receiptCodeTimer.cancel();
            receiptCodeTimer = null;
            receiptCodeTimer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // mNote and mAmt are read from the fields on each tick, so an amount change or
                // clear takes effect at the next refresh even without a restart.
                receiptCode(cardNo, mNote, mAmt);
            }
        };
        // The first request runs at once, then one runs every 60,000 ms.
        receiptCodeTimer.schedule(timerTask, 0, 1 * 60 * 1000); // 1分钟执行一次
    }

    /**
     * 动态二维码接口
     *
     * @param cardNo          入账账户卡号
     * @param payeePostscript 交易用途
     * @param amt             交易金额
     */
    private void receiptCode(final String cardNo, final String payeePostscript, final String amt) {
        RPCHelper.getInstance().initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
            @Override
            public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
                // Builds the request parameters: card, fixed city code, note, amount, an optional
                // branch number, and the device base info.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardNo", cardNo);
                jsonObject.put("payeeCityCode", "3045");
                jsonObject.put("payeePostscript", payeePostscript);
                jsonObject.put("amt", amt);
                // 登陆model
                UserLoginModel loginModel = PreferencesService.getUserLoginModel(getContext());
                // When the stored login has no user info, no branchNo key is sent at all.
                if (loginModel.getUserInfo() != null) {
                    String selfUserId = loginModel.getUserInfo().selfUserId;
                    // 按用户ID确定分行号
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
                        case "99982":
                        default:
                            break;
                    }
                    jsonObject.put("branchNo", branchNo);
                }
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                // The server gets the parameters as one JSON string inside CommonRequest rather
                // than as separate fields.
                commonRequest.params = jsonObject.toJSONString();
                ReceiptcodePostReq req = new ReceiptcodePostReq();
                req._requestBody = commonRequest;
                return qrcodeClient.receiptcodePost(req);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The success payload's data.qrCode string is drawn as the image; the next
                        // tick replaces it again.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String qrCode = data.getString("qrCode");
                        qrCode(qrCode);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // On error the server message is toasted and the retry dialog shown, while
                        // the timer keeps running and tries again on its next tick.
                        showToast(getActivity(), jsonObject.getString("msg"));
                        // 弹出dialog：重新获取
                        errorDialog(cardNo);
                    }
                })
                .start()
        ;
    }

    /**
     * 请求失败
     */
    private void errorDialog(final String cardNo) {
        // Cancel stops both polls, which stay stopped until onResume, a card choice or a retry
        // starts them again. Retry calls receiptCodeTimerTask again for the same card, which
        // checks the network once more.
        CommonDialogFragment.build(getActivity())
                .setType(2)
                .setTitle("提示")
                .setConent("获取失败，请稍候重试")
                .setFirstBtnString("取消")
                .setSecondBtnString("重新获取")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View v) {
                        // 关闭定时器
                        if (receiptCodeTimer != null) {
                            receiptCodeTimer.cancel();
                            receiptCodeTimer = null;
                        }
                        if (passivereceiveorderTimer != null) {
                            passivereceiveorderTimer.cancel();
                            passivereceiveorderTimer = null;
                        }
                    }

                    @Override
                    public void onSecondClick(View v) {
                        receiptCodeTimerTask(cardNo);
                    }
                });
    }

    /**
     * 生成二维码
     *
     * @param content 二维码内容
     */
    private void qrCode(String content) {
        // Renders the content as a 400 by 400 bitmap and replaces the current image.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, 400, 400, null);
        imageView.setImageBitmap(bitmap);
    }

    private void showToast(Activity activity, String msg) {
        // Skips the toast when getActivity returns null or the activity is finishing, because
        // these are called from RPC callbacks.
        if (null != activity && !activity.isFinishing()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public so other code can drop the amount and note; onCreate also calls it.
     */
    public void setAmtEmpty() {
        mNote = "";
        mAmt = "";
    }

    /**
     * 解绑卡
     *
     * @param position 要解绑的卡的索引
     * @param cardNo   要解绑的卡号
     * @param acctType 要解绑的卡的类型
     */
    private void closeCard(final int position, final String cardNo, final String acctType) {
        // The server is asked to unbind the card first; the local list and the selection change
        // only in the success callback.
        RPCHelper.getInstance().initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
            @Override
            public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardNo", cardNo);
                jsonObject.put("acctType", acctType);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                CloseCardPostReq req = new CloseCardPostReq();
                req._requestBody = commonRequest;
                return qrcodeClient.closeCardPost(req);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // 刷新本地缓存及界面
                        mBankCardModelList.remove(position);
                        // The selection is reset only when the removed card was the selected one.
                        // Otherwise bankSelected is shifted down when the removed card came before it.
                        if (bankSelected == position) {
                            bankSelected = 0;
                            // After the reset, the first remaining card becomes active, and both
                            // the QR timer and the record poll restart for it.
                            if (mBankCardModelList.size() > 0) {
                                BankCardModel bankCardModel = mBankCardModelList.get(bankSelected);
                                receiptCodeTimerTask(bankCardModel.cardNo);
                                tvBankName.setText(bankCardModel.getBankNameTypeLatterFour(false));
                                // 收款记录
                                passivereceiveorderTimerTask();
                            } else {
                                // With no cards left, the name is cleared and the running timers
                                // are stopped.
                                stopTimers();
                                tvBankName.setText("");
                            }
                        } else if (bankSelected > position) {
                            // Example: with cards A, B and C and C selected at index 2, removing A
                            // at index 0 leaves B and C, and bankSelected becomes 1, which is
                            // still C.
                            bankSelected--;
                        }

                        // 弹出框
                        if (mBankCardModelList.size() > 0) {
                            // 弹出框
                            List<BottomModel> list = new ArrayList<>(mBankCardModelList.size());
                            for (int i = 0; i < mBankCardModelList.size(); i++) {
                                BankCardModel bankCardModel = mBankCardModelList.get(i);
                                list.add(new BottomModel(bankCardModel.getBankNameTypeLatterFour(true)));
                            }
                            // The chooser is shown again with the shortened list so the user can
                            // pick or unbind another card. Its handlers repeat those of the
                            // original chooser.
                            BottomDialogFragment.build(getActivity())
                                    .setData(list)
                                    .setTitle("选择银行卡")
                                    .setLeftImageDefault()
                                    .setOnItemClickBtnListener(new BottomDialogFragment.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position, BottomModel item) {
                                            // This position is the row index in the new dialog and
                                            // hides closeCard's parameter; since the rows were
                                            // rebuilt from the current list, it indexes
                                            // mBankCardModelList directly.
                                            bankSelected = position;
                                            BankCardModel bankCardModel = mBankCardModelList.get(position);
                                            receiptCodeTimerTask(bankCardModel.cardNo);
                                            tvBankName.setText(bankCardModel.getBankNameTypeLatterFour(false));
                                            // 收款记录
                                            passivereceiveorderTimerTask();
                                        }
                                    })
                                    .setOnItemCancelClickListener(new BottomDialogFragment.OnItemCancelClickListener() {
                                        @Override
                                        public void onCancel(final int position, BottomModel item) {
                                            CommonDialogFragment.build(getActivity())
                                                    .setType(2)
                                                    .setTitle("提示")
                                                    .setConent("您确定要解绑这张卡吗？")
                                                    .setFirstBtnString("取消")
                                                    .setSecondBtnString("确定")
                                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                                        @Override
                                                        public void onFirstClick(View v) {
                                                        }

                                                        @Override
                                                        public void onSecondClick(View v) {
                                                            BankCardModel bankCardModel = mBankCardModelList.get(position);
                                                            closeCard(position, bankCardModel.cardNo, bankCardModel.acctType);
                                                        }
                                                    })
                                            ;
                                        }
                                    })
                            ;
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // On failure only the message is shown; the list, the selection and the
                        // timers stay as they were.
                        showToast(getActivity(), jsonObject.getString("msg"));
                    }
                })
                .start()
        ;
    }

    /**
     * 获取收款记录
     *
     * @param cardNo 收款账号
     */
    private void passivereceiveorder(final String cardNo) {
        // Fetches the receipt records of one card; the timer runs it every two seconds.
        RPCHelper.getInstance().initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
            @Override
            public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardNo", cardNo);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                PassivereceiveorderPostReq req = new PassivereceiveorderPostReq();
                req._requestBody = commonRequest;
                return qrcodeClient.passivereceiveorderPost(req);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Each array element is read as a string and parsed on its own into
                        // QRCodeRecOrderModel, so every element must be a JSON object.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray queryResultArray = data.getJSONArray("queryResultArray");
                        List<QRCodeRecOrderModel> list = new ArrayList<>();
                        for (int i = 0; i < queryResultArray.size(); i++) {
                            String qrCodeRecOrderModelStr = queryResultArray.getString(i);
                            QRCodeRecOrderModel qrCodeRecOrderModel = JSON.parseObject(qrCodeRecOrderModelStr, QRCodeRecOrderModel.class);
                            list.add(qrCodeRecOrderModel);
                        }
                        // 更新金额
                        mAdapter.setNewData(list);
                        tvAmt.setText("¥ " + mAdapter.getCountAmt());
                        // The log is only ever made visible here; an empty result leaves its
                        // visibility as it was.
                        if (mAdapter.getData().size() > 0) {
                            llRecLog.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        showToast(getActivity(), jsonObject.getString("msg"));
                    }
                })
                .start()
        ;
    }

    /**
     * 获取收款记录定时
     */
    private void passivereceiveorderTimerTask() {
        // The card number is fixed when the task is scheduled, so a change of card needs a new
        // call, which the selection and unbind handlers make. The list must not be empty here.
        final String cardNo = mBankCardModelList.get(bankSelected).cardNo;
        if (passivereceiveorderTimer == null) {
            passivereceiveorderTimer = new Timer();
        } else {
            passivereceiveorderTimer.cancel();
            passivereceiveorderTimer = null;
            passivereceiveorderTimer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                passivereceiveorder(cardNo);
            }
        };
        // Runs the first fetch at once, then one every 2,000 ms, until onPause, errorDialog's
        // cancel, or the next call replaces the timer.
        passivereceiveorderTimer.schedule(timerTask, 0, 2 * 1000); // 2秒执行一次
    }

}
