/*
 * Shows a trade-confirmation screen built from a TradeConfirmationModel passed in the intent,
 * lists the trade items and any agreements, and walks the customer through the verification steps
 * the model asks for. Confirm first branches on passwordFlag to open KeyBoardActivity for password
 * entry or setting, and its results return through onActivityResult. If authMode contains "L",
 * zimV then runs a face check, and getCheckType uses the letters "N" and "D" to choose a dynamic
 * password, a SIM/SMS check, or direct completion. Each completed, cancelled or failed step writes
 * tranStatus and tranMessage and calls getInfoCheck, which sends them with the collected passwords
 * and codes and then finishes the activity. Agreement read state arrives as EventBus events, so
 * the activity registers in onCreate and unregisters in onDestroy.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.PwdResultModel;
import com.bravaza.mobilehub.launcher.model.TradeConfirmationModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.VideoCounterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SimCheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TakeinappvftionPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.AgreesAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.TradeConfirmationAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.CustomDecoration;
import com.bravaza.mobilehub.launcher.ui.custom.SimCheckDialog;
import com.bravaza.mobilehub.launcher.ui.fragment.DynamicPswFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.SmsCodeFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ActivityTradeConfirmations extends TzbBaseActivity implements View.OnClickListener {

    /**
     * List of trade item groups, filled by initData with only the groups that have entries.
     */
    private RecyclerView rv;
    private TradeConfirmationAdapter adapter;
    /**
     * Password set through the keyboard screen (result 1001); sent as newPassword, and stays ""
     * when no password step runs.
     */
    private String newPassword;
    /**
     * Existing password entered through the keyboard screen (results 1002 and 1003); sent as
     * oldPassword.
     */
    private String oldPassword;
    private ImageView img_back;
    private RecyclerView rvAgree;
    private CheckBox mCbAgree;
    private AgreesAdapter agreesAdapter;
    /**
     * Filled by the dynamic password dialog's first code and sent as otpPassword1; it stays null
     * when that dialog never runs.
     */
    private String otpPswOld;//一次性密码
    /**
     * Second code from the dynamic password dialog, sent as otpPassword2.
     */
    private String otpPswNew;
    /**
     * Message reported with tranStatus; success paths set "交易成功", cancel sets "用户取消交易", and
     * face-check failure uses the provider's message.
     */
    private String tranMessage;
    /**
     * Status reported to the server: "00" on success, "01" when the user cancels or goes back,
     * "02" when the face check fails or errors.
     */
    private String tranStatus;
    /**
     * SMS verification code, set only when the SMS dialog returns a verificationCode key;
     * otherwise it is sent as null.
     */
    private String smsCode;
    private LinearLayout llAgrees;
    /**
     * Copy of passwordFlag that selects the confirm branch: null or empty finishes at once, "0"
     * skips password entry, "1" enters a password, "2" sets one, "3" enters the old password.
     */
    private String pswFlag;
    private TextView tvUsrNameValue;
    private TextView tvUsrCardValue;
    private Button btnConfig;
    private Button btnCamcle;
    private LinearLayout lltrade2;
    private TextView tvTradeTitle;
    /**
     * Set once in onCreate from the "trademodel" extra written by startAct; every other method
     * reads from it.
     */
    private TradeConfirmationModel tradeConfirmationModel;
    /**
     * 判断所有协议是否阅读完毕
     */
    private boolean agreeRead = false;

    /**
     * Binds the views, applies themed backgrounds, starts the agreement checkbox unticked, and
     * sends every clickable view to onClick.
     */
    private void initview() {
        rv = findViewById(R.id.rv_transactions);
        img_back = findViewById(R.id.img_back);
        rvAgree = findViewById(R.id.rv_agree);
        mCbAgree = findViewById(R.id.cb_agree);
        tvTradeTitle = findViewById(R.id.tv_trade_title);
        tvUsrNameValue = findViewById(R.id.tv_usr_name_value);
        tvUsrCardValue = findViewById(R.id.tv_usr_card_value);
        btnConfig = findViewById(R.id.btn_config);
        btnCamcle = findViewById(R.id.btn_cancle);
        llAgrees = findViewById(R.id.layout_agreement);
        lltrade2 = findViewById(R.id.ll_trade2);
        rv.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        lltrade2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());


        // The cancel button's drawable and text colour follow the dark theme; the other views take
        // their background from ThemeUtils.
        if (ThemeUtils.isBlack()) {
            btnCamcle.setBackground(getResources().getDrawable(R.drawable.btn_quxiao_hj_bg));
            btnCamcle.setTextColor(getResources().getColor(R.color.black_color_B59452));
        } else {
            btnCamcle.setBackground(getResources().getDrawable(R.drawable.btn_quxiao_bg));
            btnCamcle.setTextColor(getResources().getColor(R.color.black));
        }
        mCbAgree.setChecked(false);
        tvTradeTitle.setOnClickListener(this);
        btnConfig.setOnClickListener(this);
        btnCamcle.setOnClickListener(this);
        img_back.setOnClickListener(this);
        mCbAgree.setOnClickListener(this);
    }

    /**
     * Creates both adapters and gives each list a vertical layout; only the trade list gets a
     * divider decoration, whose drawable follows the theme.
     */
    private void initRv() {
        adapter = new TradeConfirmationAdapter(this);
        agreesAdapter = new AgreesAdapter(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        rvAgree.setLayoutManager(layoutManager1);
        rvAgree.setAdapter(agreesAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager2);
        rv.setHasFixedSize(true);
        if (ThemeUtils.isBlack()) {
            rv.addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_line_black, 0, 0));
        } else {
            rv.addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_line, 0, 0));
        }
        rv.setAdapter(adapter);
    }

    /**
     * Fills the screen from the model; the agreement section is shown only when the agreement list
     * is non-null and non-empty.
     */
    private void initData() {
        List<TradeConfirmationModel.Agrees> agreementConfigArray = tradeConfirmationModel.agreementConfigArray;
        if (agreementConfigArray != null && !agreementConfigArray.isEmpty()) {
            agreesAdapter.setDatas(tradeConfirmationModel);
            llAgrees.setVisibility(View.VISIBLE);
        } else {
            llAgrees.setVisibility(View.GONE);
        }
        // Trade groups whose array is null or empty are dropped. For example, three groups where
        // the second has an empty array leave two rows in the adapter.
        List<TradeConfirmationModel.Datalist> showDatas = new ArrayList<>();
        List<TradeConfirmationModel.Datalist> tradeArrayAll = tradeConfirmationModel.tradeArrayAll;
        if (tradeArrayAll != null && !tradeArrayAll.isEmpty()) {
            for (int j = 0; j < tradeConfirmationModel.tradeArrayAll.size(); j++) {
                List<TradeConfirmationModel.Datalist.TypeOtherAray> array = tradeConfirmationModel.tradeArrayAll.get(j).array;
                if (array != null && array.size() > 0) {
                    showDatas.add(tradeConfirmationModel.tradeArrayAll.get(j));
                }
            }
        }
        adapter.setDatas(showDatas);
        // The title embeds tranCodeName and passes it again as the text to highlight, so the trade
        // name appears in the theme colour.
        setTextForegroundColorSpan(tvTradeTitle, "您正在进行" + tradeConfirmationModel.tranCodeName + "交易，请您核对以下信息", tradeConfirmationModel.tranCodeName);
        tvUsrNameValue.setText(tradeConfirmationModel.clientName);
        tvUsrCardValue.setText(tradeConfirmationModel.globalId);
    }

    /**
     * 设置字体显示高亮
     */
    private void setTextForegroundColorSpan(TextView textView, String content, String... preString) {
        // An empty content string leaves the text view unchanged; with no highlight strings the
        // plain text is set.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (preString.length <= 0) {
            textView.setText(content);
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        for (String prestr : preString) {
            // A null highlight string is skipped, so a null tranCodeName leaves the title
            // uncoloured even though the concatenation wrote "null" into it.
            if (prestr == null) {
                continue;
            }

            String patternStr = Pattern.quote(prestr);
            // The highlight text is quoted, so it is matched literally. Every match gets the theme
            // colour.
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                // The colour is the primary colour in the white theme and black_color_B59452
                // otherwise; it is looked up again for each match.
                int color = ThemeUtils.isWhite() ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.black_color_B59452);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        textView.setText(spannableStringBuilder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration with EventBus happens before the extra is checked, so onDestroy's
        // unconditional unregister stays paired with it even when the model is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_confirmation);
        setTitleStyleWhite("交易确认", R.id.include_title);
        EventBus.getDefault().register(this);
        // Both passwords start as empty strings so the report carries "" rather than null when no
        // password step runs.
        newPassword = "";
        oldPassword = "";
        // The key must match the one startAct writes.
        tradeConfirmationModel = (TradeConfirmationModel) getIntent().getSerializableExtra("trademodel");
        if (null == tradeConfirmationModel) {
            Toast.makeText(this, "推送数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is cached here and read by onClick on each confirm press.
        pswFlag = tradeConfirmationModel.passwordFlag;
        initview();
        initRv();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the confirm, cancel/back and checkbox cases all read
        // tradeConfirmationModel.
        switch (v.getId()) {
            case R.id.btn_config://确定按钮
                // When agreements exist, confirmation is blocked until the checkbox is ticked;
                // with no agreements the checkbox is not consulted.
                List<TradeConfirmationModel.Agrees> agreementConfigArray = tradeConfirmationModel.agreementConfigArray;
                if (agreementConfigArray != null && !agreementConfigArray.isEmpty()) {
                    if (!mCbAgree.isChecked()) {
                        Toast.makeText(ActivityTradeConfirmations.this, "请阅读相关协议", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (pswFlag != null && !pswFlag.equals("")) {
                    // Flag "0" asks for no password; an "L" in authMode starts the face check,
                    // which then decides the remaining steps itself.
                    if (pswFlag.equals("0")) {
                        if (tradeConfirmationModel.authMode.contains("L")) {
                            ZIMModel model = new ZIMModel();
                            model.setName(tradeConfirmationModel.clientName);
                            model.setIdCard(tradeConfirmationModel.globalId);

                            LiveTranModel liveTranModel = new LiveTranModel();
                            liveTranModel.tradeNo = tradeConfirmationModel.tranTracrNo;
                            liveTranModel.sessionid = tradeConfirmationModel.sessionId;
                            zimV(model, liveTranModel);
                            return;
                        }
                        // Without "L", the trade is reported as successful straight away.
                        tranStatus = "00";
                        tranMessage = "交易成功";
                        getInfoCheck();
                    } else if (pswFlag.equals("1")) {
                        PwdRequestModel model = new PwdRequestModel();
                        LiveTranModel liveTranModel = new LiveTranModel();
                        liveTranModel.tradeNo = tradeConfirmationModel.tranTracrNo;
                        liveTranModel.sessionid = tradeConfirmationModel.sessionId;
                        model.liveTranModel = liveTranModel;
                        model.oldPwdtype = "1";

                        model.title = "取款密码";
                        // When an account number is present, the prompt names its last four
                        // digits. For example, "6222001234" gives lastNum "1234", which
                        // contentSpan highlights in the prompt.
                        if (tradeConfirmationModel.tranAcctNo != null && !tradeConfirmationModel.tranAcctNo.equals("")) {
                            String tranAcctNo = tradeConfirmationModel.tranAcctNo;
                            model.accNo = tranAcctNo;
                            String lastNum = tranAcctNo.substring(tranAcctNo.length() - 4);
                            model.content = "请输入尾号" + lastNum + "的取款密码";
                            model.contentSpan = lastNum;
                        } else {
                            model.content = "";
                        }
                        model.isResetPwdStyle = false;
                        KeyBoardActivity.startActForResult(this, model);
                    } else if (pswFlag.equals("2")) {
                        PwdRequestModel model = new PwdRequestModel();
                        LiveTranModel liveTranModel = new LiveTranModel();
                        liveTranModel.tradeNo = tradeConfirmationModel.tranTracrNo;
                        liveTranModel.sessionid = tradeConfirmationModel.sessionId;
                        model.liveTranModel = liveTranModel;
                        model.title = "取款密码";
                        model.content = "请设置取款密码";
                        model.isResetPwdStyle = true;
                        KeyBoardActivity.startActForResult(this, model);
                    } else if (pswFlag.equals("3")) {
                        PwdRequestModel model = new PwdRequestModel();
                        LiveTranModel liveTranModel = new LiveTranModel();
                        liveTranModel.tradeNo = tradeConfirmationModel.tranTracrNo;
                        liveTranModel.sessionid = tradeConfirmationModel.sessionId;
                        model.liveTranModel = liveTranModel;
                        // Trade code "0805" marks the request with creditType "1"; every other
                        // code sets oldPwdtype "3" instead.
                        if (tradeConfirmationModel.tranCode.equals("0805")) {
                            model.creditType = "1";
                        } else {
                            model.oldPwdtype = "3";
                        }
                        model.title = "原取款密码";
                        if (tradeConfirmationModel.tranAcctNo != null && !tradeConfirmationModel.tranAcctNo.equals("")) {
                            String tranAcctNo = tradeConfirmationModel.tranAcctNo;
                            model.accNo = tranAcctNo;
                            String lastNum = tranAcctNo.substring(tranAcctNo.length() - 4);
                            model.content = "请输入尾号" + lastNum + "的取款密码";
                            model.contentSpan = lastNum;
                        } else {
                            model.content = "";
                        }
                        model.isResetPwdStyle = false;
                        // Any other flag value falls through all the branches, and the confirm
                        // press does nothing more.
                        KeyBoardActivity.startActForResult(this, model);
                    }
                } else {//交易成功，无密码标识
                    tranStatus = "00";
                    tranMessage = "交易成功";
                    getInfoCheck();
                }
                break;
            // Cancel and the back arrow share one case: both report status "01", and the activity
            // closes only when the report call returns.
            case R.id.btn_cancle://取消按钮
            case R.id.img_back://返回按钮
                tranStatus = "01";
                tranMessage = "用户取消交易";
                getInfoCheck();
                break;
            case R.id.cb_agree://协议checkbox
                String agreementShow = tradeConfirmationModel.agreementShow;
                // When agreements must be shown and not all have been read, the tick the click
                // just made is undone and a toast appears.
                if (agreementShow != null && agreementShow.equals("1") && !agreeRead) {
                    mCbAgree.setChecked(false);
                    showToast("请阅读相关协议");
                } else if (agreementShow != null && agreementShow.equals("1") && agreeRead) {
                    // In every other case the click's own toggled state stands; these calls only
                    // re-apply the current value.
                    if (mCbAgree.isChecked()) {
                        mCbAgree.setChecked(true);
                    } else {
                        mCbAgree.setChecked(false);
                    }
                } else {
                    if (mCbAgree.isChecked()) {
                        mCbAgree.setChecked(true);
                    } else {
                        mCbAgree.setChecked(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled. Result 1001 must carry isSuccess and a non-null
        // valueReset, which becomes newPassword.
        if (1000 == requestCode && 1001 == resultCode && data != null) {
            PwdResultModel pwdResultModel = (PwdResultModel) data.getSerializableExtra("PwdResultModel");
            if (pwdResultModel != null) {
                String valueReset = pwdResultModel.valueReset;
                if (valueReset == null || !pwdResultModel.isSuccess) {
                    return;
                }
                newPassword = valueReset;
                // After the password step, an "L" in authMode still routes through the face check
                // before any report is sent.
                if (tradeConfirmationModel.authMode.contains("L")) {
                    ZIMModel model = new ZIMModel();
                    model.setName(tradeConfirmationModel.clientName);
                    model.setIdCard(tradeConfirmationModel.globalId);

                    LiveTranModel liveTranModel = new LiveTranModel();
                    liveTranModel.tradeNo = tradeConfirmationModel.tranTracrNo;
                    liveTranModel.sessionid = tradeConfirmationModel.sessionId;
                    zimV(model, liveTranModel);
                    return;
                }
                tranStatus = "00";
                tranMessage = "交易成功";
                getInfoCheck();
            }
        } else if (1000 == requestCode && 1002 == resultCode && data != null) {
            PwdResultModel pwdResultModel = (PwdResultModel) data.getSerializableExtra("PwdResultModel");
            if (pwdResultModel != null) {
                String value = pwdResultModel.value;
                if (value == null) {
                    return;
                }
                oldPassword = value;
                // This second request carries no liveTranModel, account number or password type,
                // unlike the requests built in onClick.
                PwdRequestModel model = new PwdRequestModel();
                model.title = "新取款密码";
                model.content = "请设置新取款密码";
                model.isResetPwdStyle = true;
                KeyBoardActivity.startActForResult(this, model);
            }
        } else if (1000 == requestCode && 1003 == resultCode && data != null) {
            PwdResultModel pwdResultModel = (PwdResultModel) data.getSerializableExtra("PwdResultModel");
            if (pwdResultModel != null) {
                String value = pwdResultModel.value;
                if (value == null) {
                    return;
                }
                oldPassword = value;
                if (tradeConfirmationModel.authMode.contains("L")) {
                    ZIMModel model = new ZIMModel();
                    model.setName(tradeConfirmationModel.clientName);
                    model.setIdCard(tradeConfirmationModel.globalId);

                    LiveTranModel liveTranModel = new LiveTranModel();
                    // Like the other face-check paths, this branch puts tranTracrNo into tradeNo.
                    liveTranModel.tradeNo = tradeConfirmationModel.tranTracrNo;
                    liveTranModel.sessionid = tradeConfirmationModel.sessionId;
                    zimV(model, liveTranModel);
                } else {
                    tranStatus = "00";
                    tranMessage = "交易成功";
                    getInfoCheck();
                }
            }
        }
    }

    /**
     * 判断checkbox状态
     */
    private void setCheckBoxChange() {
        // Counts the agreements flagged as read; the box is ticked and agreeRead set only when
        // every agreement is read. For example, 2 of 3 read leaves it unticked, and an empty list
        // gives 0 == 0 and ticks it.
        int i = 0;
        for (TradeConfirmationModel.Agrees agrees : tradeConfirmationModel.agreementConfigArray) {
            i = agrees.isRead ? i + 1 : i;
        }
        if (i == tradeConfirmationModel.agreementConfigArray.size()) {
            mCbAgree.setChecked(true);
            agreeRead = true;
        } else {
            mCbAgree.setChecked(false);
            agreeRead = false;
        }
    }

    /**
     * Runs on the main thread, so it can change the checkbox directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (null == eventMessage) {
            return;
        }
        switch (eventMessage.eventCode) {
            // Event 800001 marks as read every agreement whose name equals the one carried in
            // rpcResponse; 800002 clears the same flag. Both then recompute the checkbox.
            case 800001: {
                TradeConfirmationModel.Agrees agrees = (TradeConfirmationModel.Agrees) eventMessage.rpcResponse;
                for (TradeConfirmationModel.Agrees agre : tradeConfirmationModel.agreementConfigArray) {
                    if (agre.agreementName.equals(agrees.agreementName)) {
                        agre.isRead = true;
                    }
                }
                setCheckBoxChange();
            }
            break;
            case 800002: {
                TradeConfirmationModel.Agrees agrees = (TradeConfirmationModel.Agrees) eventMessage.rpcResponse;
                for (TradeConfirmationModel.Agrees agre : tradeConfirmationModel.agreementConfigArray) {
                    if (agre.agreementName.equals(agrees.agreementName)) {
                        agre.isRead = false;
                    }
                }
                setCheckBoxChange();
            }
            break;
        }
    }

    /**
     * Opens the SMS code dialog for the model's phone; it is the fallback whenever the SIM check
     * does not pass.
     */
    public void SendSMS() {
        SmsCodeFragment.newInstance("dxAlterationType", tradeConfirmationModel.phone).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
            @Override
            public void verifySuccess(JSONObject jsonObject) {
                // Success is reported even when the result lacks verificationCode; smsCode then
                // keeps its earlier value.
                if (jsonObject != null && jsonObject.containsKey("verificationCode")) {
                    smsCode = jsonObject.getString("verificationCode");
                }
                tranMessage = "交易成功";
                tranStatus = "00";
                getInfoCheck();
            }

            @Override
            public void verifyFinally() {
            }
        }).show(getFragmentManager(), "sms");
    }

    /**
     * Packs the model under the key onCreate reads, then starts this activity from the given one.
     */
    public static void startAct(final Activity mContext, TradeConfirmationModel tradeConfirmationModel) {
        Intent intent = new Intent(mContext, ActivityTradeConfirmations.class);
        intent.putExtra("trademodel", tradeConfirmationModel);
        mContext.startActivity(intent);
    }

    /**
     * Runs the face check with the trade number and session id attached; each outcome either moves
     * to the next step or reports.
     */
    private void zimV(ZIMModel model, LiveTranModel liveTranModel) {
        ZIMFacadeUtils zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String msg) {
                showToast("人脸验证成功");
                // After a successful face check, type 1 or 3 moves to the dynamic password, type 2
                // to the SIM/SMS check, and type 4 reports success at once.
                if (getCheckType() == 1 || getCheckType() == 3) {
                    getDynamicData();
                } else if (getCheckType() == 2) {
                    smsCode();
                } else if (getCheckType() == 4) {
                    tranMessage = "交易成功";
                    tranStatus = "00";
                    getInfoCheck();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // A failure with code "505" skips the toast, but the failure is still reported
                // with status "02" and the provider's message.
                if (!"505".equals(code)) {
                    showToast(msg);
                }
                tranMessage = msg;
                tranStatus = "02";
                getInfoCheck();
            }

            @Override
            public void onErr(int reason, String msg) {
                // An error always shows its message and is reported the same way as a failure.
                showToast(msg);
                tranMessage = msg;
                tranStatus = "02";
                getInfoCheck();
            }
        });
        zimFacadeUtils.setLiveTranModel(liveTranModel);
        zimFacadeUtils.start(this, model, "ABP_10000001");
    }

    /**
     * 获取一次验证机制
     */
    private int getCheckType() {

        int checkType = 0;
        // The four branches cover every combination of the two letters, and the result is
        // recomputed on each call from the same authMode.
        if (tradeConfirmationModel.authMode.contains("N") && tradeConfirmationModel.authMode.contains("D")) {
            checkType = 1;
        } else if (!tradeConfirmationModel.authMode.contains("N") && tradeConfirmationModel.authMode.contains("D")) {
            checkType = 2;
        } else if (tradeConfirmationModel.authMode.contains("N") && !tradeConfirmationModel.authMode.contains("D")) {
            checkType = 3;
        } else if (!tradeConfirmationModel.authMode.contains("N") && !tradeConfirmationModel.authMode.contains("D")) {
            checkType = 4;
        }
        return checkType;
    }

    /**
     * Shows the dynamic password dialog for this trade. Its two-code success stores both codes,
     * then type 1 continues to the SIM/SMS check and type 3 reports success.
     */
    private void getDynamicData() {
        LiveTranModel liveTranModel = new LiveTranModel();
        liveTranModel.tradeNo = tradeConfirmationModel.tranTracrNo;
        liveTranModel.sessionid = tradeConfirmationModel.sessionId;
        DynamicPswFragment.newInstance("1").setLiveTranModel(liveTranModel).setSmsCallBack(new DynamicPswFragment.SmsCallBack() {
            @Override
            public void verifySuccess(String oldCode, String newVerifyCode) {
                otpPswOld = oldCode;
                otpPswNew = newVerifyCode;
                if (getCheckType() == 1) {
                    smsCode();
                } else if (getCheckType() == 3) {
                    tranMessage = "交易成功";
                    tranStatus = "00";
                    getInfoCheck();
                }
            }

            // The single-code success and finally callbacks take no action.
            @Override
            public void verifySuccess(String verifyCode) {

            }

            @Override
            public void verifyFinally() {

            }
        }).show(getFragmentManager(), "dynamic");
    }

    //短信验证
    private void smsCode() {
         // Asks in a dialog whether to try the SIM check. If the user agrees, a SIM authentication
         // token is requested; if not, the SMS dialog opens directly.
         SimCheckDialog.Builder simCheckBuilder = new SimCheckDialog.Builder(this, new SimCheckDialog.SimCheckListener() {
            @Override
            public void check(boolean pass) {
                if (pass) {
                    showDialogLoading();
                    // The SIM authentication helper is called twice: delScrip first, then
                    // mobileAuth with the app id, app key, this listener and 5000.
                    AuthnHelper mAuthnHelper = AuthnHelper.getInstance(ActivityTradeConfirmations.this);
                    TokenListener tokenListener = new TokenListener() {
                        @Override
                        public void onGetTokenComplete(int i, org.json.JSONObject jsonObject) {
                            try {
                                // Any resultCode other than "103000", including an empty one,
                                // hides the loading dialog and falls back to SMS.
                                String resultCode = jsonObject.getString("resultCode");
                                if (TextUtils.isEmpty(resultCode) || !"103000".equals(resultCode)) {
                                    hideDialogLoading();
                                    SendSMS();
                                    return;
                                }
                                final String token = jsonObject.getString("token");
                                if (TextUtils.isEmpty(token)) {
                                    return;
                                }
                                // The token goes to the server's SIM check with checktype "08" and
                                // usechannel "00"; only a response code of "200" counts as
                                // success.
                                RPCHelper.getInstance().initClientClass(SysClient.class)
                                        .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                                            @Override
                                            public CommonResponse getCommonResponse(SysClient client) {
                                                JSONObject map = new JSONObject();
                                                map.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                                map.put("checktype", "08");
                                                map.put("usechannel", "00");
                                                map.put("simtoken", token);
                                                CommonRequest request = new CommonRequest();
                                                request.params = map.toJSONString();
                                                SimCheckPostReq req = new SimCheckPostReq();
                                                req._requestBody = request;
                                                return client.simCheckPost(req);
                                            }
                                        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                    @Override
                                    public void callBack(JSONObject responseString) {
                                        hideDialogLoading();
                                        if (responseString.containsKey("code") && "200".equals(responseString.getString("code"))) {
                                            tranMessage = "交易成功";
                                            tranStatus = "00";
                                            getInfoCheck();
                                        } else {
                                            SendSMS();
                                        }
                                    }
                                }).addISyncError(new RPCHelper.ISyncError() {
                                    @Override
                                    public void callBack(JSONObject responseString) {
                                        hideDialogLoading();
                                        SendSMS();
                                    }
                                }).start();
                            } catch (JSONException e) {
                                hideDialogLoading();
                                SendSMS();
                            }
                        }
                    };
                    mAuthnHelper.delScrip();
                    mAuthnHelper.mobileAuth(AppConstants.simAppId, AppConstants.simAppKey, tokenListener, 5000);
                } else {
                    hideDialogLoading();
                    SendSMS();
                }
            }

            // Cancelling the dialog only hides the loading indicator; nothing is reported, and the
            // user stays on this screen and can confirm again.
            @Override
            public void cancel() {
                hideDialogLoading();
            }
        });
        simCheckBuilder.create().show();
    }

    /**
     * Sends the final result together with every value collected by the earlier steps, and
     * finishes the activity on either outcome.
     */
    private void getInfoCheck() {
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(VideoCounterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<VideoCounterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(VideoCounterClient client) {
                        JSONObject map = new JSONObject();
                        map.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        map.put("clientNo", tradeConfirmationModel.clientNo);
                        map.put("sessionId", tradeConfirmationModel.sessionId);
                        map.put("tranTracrNo", tradeConfirmationModel.tranTracrNo);
                        map.put("tranAcctNo", tradeConfirmationModel.tranAcctNo);
                        map.put("newPassword", newPassword);
                        map.put("oldPassword", oldPassword);
                        map.put("agreeNo", "");
                        map.put("verifiedType", tradeConfirmationModel.authMode);
                        map.put("tranCode", tradeConfirmationModel.tranCode);
                        map.put("tranStatus", tranStatus);
                        map.put("tranMessage", tranMessage);
                        map.put("tellerNo", tradeConfirmationModel.tellerNo);
                        // OTP codes and the SMS code are sent as they stand, so steps that never
                        // ran contribute null.
                        map.put("otpPassword1", otpPswOld);
                        map.put("otpPassword2", otpPswNew);
                        map.put("verifiedCode", smsCode);

                        // A missing or empty passwordType is sent as "1"; any other value is
                        // passed through unchanged.
                        if (tradeConfirmationModel.passwordType == null || tradeConfirmationModel.passwordType.equals("")) {
                            map.put("passwordType", "1");
                        } else {
                            map.put("passwordType", tradeConfirmationModel.passwordType);
                        }

                        CommonRequest request = new CommonRequest();
                        request.params = map.toJSONString();
                        TakeinappvftionPostReq req = new TakeinappvftionPostReq();
                        req._requestBody = request;
                        return client.takeinappvftionPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    // Both the success and the async error callbacks call finish, so the screen
                    // closes after the report whatever the server answers.
                    @Override
                    public void callBack(String responseString) {
                        finish();
                    }
                })
                .addIAsynError(new RPCHelper.IAsynError() {
                    @Override
                    public void callBack(JSONObject responseString) {
                        finish();
                    }
                }).start();
    }
}
