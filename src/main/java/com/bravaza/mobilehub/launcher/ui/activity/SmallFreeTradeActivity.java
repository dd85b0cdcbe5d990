/*
 * Lets the user turn a small password-free payment service on or off for one bank card, and set
 * its limits and, for most card types, a daily window of times. onCreate builds the views, reads
 * the card and its type from the intent, and starts an RPC that fetches the saved settings into
 * the switch, the time labels and the limit fields. The switch, the time picker and the all-day
 * check decide which limit inputs are visible. setSamllFreeInfo checks the visible inputs and then
 * sends them through one of two RPCs, depending on whether cardType contains "MICRO". A successful
 * save shows a dialog that closes the screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BankCardType;
import com.bravaza.mobilehub.launcher.model.FinanceSettingInfo;
import com.bravaza.mobilehub.launcher.model.MicrofinanceInfo;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.MicrofinancesettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymicrofinancesettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysafetylockPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SetsafetylockPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DecimalTextWatcher;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ 描述 : xx模式交易设置小额免密界面
 */

public class SmallFreeTradeActivity extends TzbBaseActivity {

    private LinearLayout mLayoutCard;
    private TextView mTvCardNo;
    private TextView mTvCardAlias;
    private LinearLayout mLayoutSwitch;
    private ToggleButton mSwitchFreePassword;
    private LinearLayout mLayoutTime;
    private LinearLayout mLayoutPwdAmount;
    private EditText mEtSinglePayLimit;
    private LinearLayout mLayoutDayPayLimit;
    private EditText mEtDayPayLimit;
    private TextView titleTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    /**
     * Created in initTimePicker; setTimePickerViewTime uses it, so the time labels must not be
     * clickable before onCreate has finished.
     */
    private TimePickerView pvCustomTime;
    /**
     * Assigned by the picker's custom layout callback, not by initView; the time-label click
     * handlers write the picker title through it.
     */
    private TextView tvTitle;
    /**
     * Read from the intent in initParam; its cardType substrings choose the micro or special flows
     * and its bankCardModel gives the account sent with every request.
     */
    private BankCardType bankCardType;

    ///开关状态：0.开通，1.关闭(当开关为关闭时，传值为1)
    private String isSetFree;
    private BankCardModel mNowBankCard;
    private LinearLayout mLayoutSpecialLimit;
    private EditText mEtSpecialLimit;

    /**
     * Stays null in the micro flow and until queryFinanceSetting succeeds; while it is null,
     * toggling the switch does not reset the inputs, and opurExpDate is not sent.
     */
    private FinanceSettingInfo mFinanceSettingInfo;
    private String mTimeType = "0";// 0 开始时间 1结束时间

    /**
     * True when cardType contains "MICRO"; those cards have no time window and use the
     * microfinance query and save RPCs.
     */
    private boolean isMicro = false;
    /**
     * Set once from isSpecial(); special cards replace the single and daily limit fields with one
     * special field, or with no limit field at all.
     */
    private boolean isSpecial = false;
    private TextView mTvSpecialLimit;

    /**
     * Sets the switch to the given state and updates visibility to match. Checked hides the time
     * window and shows the limit fields for the card type. Unchecked shows the time window, except
     * on micro cards, and lets the all-day rule pick the limits. If setChecked really changes the
     * state, Android calls the switch listener, which calls this method again with the same value;
     * that inner setChecked changes nothing, so the calls stop there.
     */
    private void changeThemeByChecked(boolean isChecked) {
        mSwitchFreePassword.setChecked(isChecked);
        if (!isChecked) {
            // Micro cards have no time window, so unchecking them leaves the limit fields as
            // initParam set them.
            if (!isMicro) {
                mLayoutTime.setVisibility(View.VISIBLE);
                setPayLimitByTimeWithUnChecked();
            }

        } else {
            mLayoutTime.setVisibility(View.GONE);
            if (!isMicro) {
                if (bankCardType.cardType.contains("XY_POS")
                        || bankCardType.cardType.contains("XY_NO_CARD")
                        || bankCardType.cardType.contains("JJ_D_NO_CARD_P")) {//xy_没有单卡日累计限额，隐藏限制金额输入框
                    // For these special types both arguments are false, so every limit input is
                    // hidden; the first two flags only matter for non-special cards, which never
                    // reach this branch.
                    showPayLimit(!isSpecial, !isSpecial, false);


                } else {
                    // Non-special cards get the single and daily fields; other special cards
                    // (XY_A_T, XY_ATM) get only the special field.
                    showPayLimit(!isSpecial, !isSpecial, isSpecial);

                }

            }


        }
    }

    /**
     * Must run after initView, because it writes to the views. It needs the "BANK_CARD_TYPE"
     * extra, since bankCardType and its bankCardModel are used without null checks. It decides the
     * first layout and starts exactly one settings query.
     */
    private void initParam() {
        bankCardType = (BankCardType) getIntent().getSerializableExtra("BANK_CARD_TYPE");
        //根据标题来设置详细参数
        setTitleStyle(bankCardType.title, true);
        titleTv.setText(bankCardType.title);
        mNowBankCard = bankCardType.bankCardModel;

        // Shows the masked account number as the card model returns it; the plain acctNo is kept
        // only for the requests.
        mTvCardNo.setText(mNowBankCard.getAcctNoEncrypt());

        if (TextUtils.isEmpty(mNowBankCard.acctAlias)) {
            mTvCardAlias.setVisibility(View.GONE);
        } else {
            mTvCardAlias.setVisibility(View.VISIBLE);
            mTvCardAlias.setText("别名： " + mNowBankCard.acctAlias);
        }

        // This is a substring test, so any cardType containing "MICRO" takes the microfinance
        // path.
        isMicro = bankCardType.cardType.contains("MICRO");
        isSpecial = isSpecial();
        // Micro cards always start with both limit fields visible. The query later sets the
        // switch, and only unchecking then leaves the fields unchanged.
        if (isMicro) {
            mLayoutTime.setVisibility(View.GONE);
            showPayLimit(true, true, false);
            queryMicrofinanceSetting(mNowBankCard.acctNo, mNowBankCard.acctType);
        } else {
            if (isSpecial) {
                if (bankCardType.cardType.contains("XY_POS")
                        || bankCardType.cardType.contains("XY_NO_CARD")
                        || bankCardType.cardType.contains("JJ_D_NO_CARD_P")) {//xy_没有单卡日累计限额，隐藏限制金额输入框
                    showPayLimit(false, false, false);
                } else {
                    showPayLimit(false, false, true);
                    // The special field's label is built from the card's title, for example "每日" +
                    // title + "限额".
                    mTvSpecialLimit.setText("每日" + bankCardType.title + "限额");
                }
            } else {
                showPayLimit(true, true, false);

            }
            // This runs asynchronously; when it succeeds, the returned times, switch state and
            // limits replace what is on screen.
            queryFinanceSetting(mNowBankCard.acctNo, mNowBankCard.acctType, bankCardType.cardType);
        }
    }


    private void initView() {
        mLayoutCard = (LinearLayout) findViewById(R.id.layout_card);
        mTvCardNo = (TextView) findViewById(R.id.tv_cardNo);
        mTvCardAlias = (TextView) findViewById(R.id.tv_cardAlias);
        mLayoutSwitch = (LinearLayout) findViewById(R.id.layout_switch);
        mLayoutTime = (LinearLayout) findViewById(R.id.layout_time);
        mLayoutPwdAmount = (LinearLayout) findViewById(R.id.layout_noPwdAmount);
        mLayoutDayPayLimit = (LinearLayout) findViewById(R.id.layout_dayPayLimit);
        titleTv = (TextView) findViewById(R.id.title_tv);
        startTimeTv = (TextView) findViewById(R.id.tv_startTime);
        endTimeTv = (TextView) findViewById(R.id.tv_endTime);
        mSwitchFreePassword = (ToggleButton) findViewById(R.id.switch_freePassword);

        mEtSinglePayLimit = (EditText) findViewById(R.id.et_singlePayLimit);
        mEtDayPayLimit = (EditText) findViewById(R.id.et_dayPayLimit);

        //特殊限额设置
        mLayoutSpecialLimit = (LinearLayout) findViewById(R.id.layout_specialAmount);
        mTvSpecialLimit = (TextView) findViewById(R.id.tv_specialPayLimit);
        mEtSpecialLimit = (EditText) findViewById(R.id.et_specialPayLimit);

        // The card area's background comes from the current theme, which matches the black or
        // normal layout chosen in onCreate.
        mLayoutCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Only the single and daily fields get the decimal input filter; the special field is
        // added without one.
        mEtSinglePayLimit.addTextChangedListener(new DecimalTextWatcher());
        mEtDayPayLimit.addTextChangedListener(new DecimalTextWatcher());

        mSwitchFreePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle first puts back the server's times and limits, so edits made before
                // toggling are lost. In the micro flow mFinanceSettingInfo is null, so nothing is
                // restored.
                if (mFinanceSettingInfo != null) {// 与服务器返回的值同步
                    setStartEndTime(mFinanceSettingInfo.startTime, mFinanceSettingInfo.endTime);
                    // The special field shows maxCshatm for XY_ATM cards and maxOutpurDay for
                    // every other type, the same keys setFinanceSetting sends.
                    setLimitText(mFinanceSettingInfo.numLimit, mFinanceSettingInfo.dayLimit, bankCardType.cardType.contains("XY_ATM") ? mFinanceSettingInfo.maxCshatm : mFinanceSettingInfo.maxOutpurDay);
                }
                changeThemeByChecked(isChecked);
            }
        });
        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTimeType tells the shared picker callback which label the chosen time replaces;
                // "0" means the start time.
                mTimeType = "0";
                // The picker opens at the time already shown on the label; if the label cannot be
                // split into hours and minutes, the picker does not open.
                setTimePickerViewTime(startTimeTv.getText().toString().trim());
                tvTitle.setText(mTimeType.equals("0") ? "请选择起始时间" : "请选择终止时间");
            }
        });
        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeType = "1";
                setTimePickerViewTime(endTimeTv.getText().toString().trim());
                tvTitle.setText(mTimeType.equals("0") ? "请选择起始时间" : "请选择终止时间");
            }
        });


    }

    /**
     * Five cardType substrings mark a special card. Among them, XY_POS, XY_NO_CARD and
     * JJ_D_NO_CARD_P never show a limit field, while XY_A_T and XY_ATM use the special limit
     * field.
     */
    private boolean isSpecial() {
        return bankCardType.cardType.contains("XY_A_T")
                || bankCardType.cardType.contains("XY_ATM")
                || bankCardType.cardType.contains("XY_POS")
                || bankCardType.cardType.contains("XY_NO_CARD")
                || bankCardType.cardType.contains("JJ_D_NO_CARD_P");
    }


    /**
     * Builds one picker for both labels, showing only hour and minute columns. Its custom layout
     * supplies the title and confirm views, and confirming sends the chosen time to onTimeSelect.
     */
    private void initTimePicker() {

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调


                // Formats the time as zero-padded 24-hour "HH:mm", which the string comparison in
                // setStartEndTime relies on.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                if (mTimeType.equals("0")) {
                    // The end label may carry the "次日" prefix, so it is removed before comparing.
                    // A true result means the pair was rejected, and the labels and visible limits
                    // stay as they were.
                    if (setStartEndTime(simpleDateFormat.format(date), endTimeTv.getText().toString().trim().replace("次日", ""))) {
                        return;
                    }

                } else if (mTimeType.equals("1")) {
                    // The start label never gets a prefix, so its text can be compared as it is.
                    if (setStartEndTime(startTimeTv.getText().toString().trim(), simpleDateFormat.format(date))) {
                        return;
                    }

                }
                // Runs only after the new pair has been applied, so the all-day check reads the
                // updated labels.
                setPayLimitByTimeWithUnChecked();

            }
        }).setContentTextSize(16)
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时和分
                .setLabel("年", "月", "日", "时", "分", "秒")//设置为年月日时分秒
                .isCenterLabel(false)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Saves the title view in a field so the label click handlers can set
                        // "start" or "end" text later.
                        tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                        tvTitle.setText(mTimeType.equals("0") ? "请选择起始时间" : "请选择终止时间");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current time to onTimeSelect;
                                // dismiss then closes the picker.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();

                            }
                        });

                    }
                })
                .build();
    }

    /**
     * 根据开始时间与结束时间的相对关系来设置两者的值
     *
     * @param startTime
     * @param endTime
     */
    private boolean setStartEndTime(String startTime, String endTime) {
        // Returns true when the pair is rejected and false when the labels were updated. Either
        // time being empty rejects the pair without any message.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
            return true;
        // Strings in "HH:mm" form sort in the same order as the times. For example, start "22:00"
        // and end "06:00" compare as greater than zero, so the end becomes "次日06:00", meaning the
        // window crosses midnight.
        if (startTime.compareTo(endTime) > 0) {
            endTime = "次日" + endTime;
        } else if (startTime.compareTo(endTime) == 0) {
            // Equal times would give a window with no length, so a dialog is shown and the labels
            // are left unchanged.
            CommonDialogFragment.build(SmallFreeTradeActivity.this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent("交易关闭起始时间不能与结束时间相同");
            return true;
        }
        startTimeTv.setText(startTime);
        endTimeTv.setText(endTime);
        return false;
    }

    /**
     * Hides the soft keyboard so it does not cover the picker. It then turns a label such as
     * "次日06:30" into hour 6 and minute 30 and opens the picker at that time on today's date.
     */
    private void setTimePickerViewTime(String time) {
        View view = getWindow().peekDecorView();
        InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        time = time.replaceAll("次日", "");
        //将时间拆分为时、分数组
        String[] timeArr = time.split(":");
        // Empty label text splits into a single element, so the picker is not shown.
        if (timeArr.length < 2) {
            return;
        }
        int hours = Integer.valueOf(timeArr[0]);
        int minutes = Integer.valueOf(timeArr[1]);
        Calendar mSelectedDate = Calendar.getInstance();
        mSelectedDate.set(Calendar.HOUR_OF_DAY, hours);
        mSelectedDate.set(Calendar.MINUTE, minutes);

        pvCustomTime.setDate(mSelectedDate);
        pvCustomTime.show();
    }

    /**
     * Each flag controls one row: true makes it VISIBLE and false makes it GONE, so hidden rows
     * take up no space.
     */
    private void showPayLimit(boolean showSinglePayLimit, boolean showDayPayLimit, boolean showSecLimit) {
        mLayoutPwdAmount.setVisibility(showSinglePayLimit ? View.VISIBLE : View.GONE);
        mLayoutDayPayLimit.setVisibility(showDayPayLimit ? View.VISIBLE : View.GONE);
        mLayoutSpecialLimit.setVisibility(showSecLimit ? View.VISIBLE : View.GONE);

    }

    /**
     * 当时间变化时根据情况显示隐藏
     */
    private void setPayLimitByTimeWithUnChecked() {
        // A window from 00:00 to 23:59 hides all limit fields. Otherwise non-micro cards use the
        // same choice by card type as the checked branch of changeThemeByChecked.
        if (isAllDay()) {
            showPayLimit(false, false, false);
        } else if (!isMicro) {
            if (bankCardType.cardType.contains("XY_POS")
                    || bankCardType.cardType.contains("XY_NO_CARD")
                    || bankCardType.cardType.contains("JJ_D_NO_CARD_P")) {//xy_没有单卡日累计限额，给单笔日累计的展示设置为false
                showPayLimit(!isSpecial, !isSpecial, false);


            } else {
                showPayLimit(!isSpecial, !isSpecial, isSpecial);

            }

        }
    }

    /**
     * 判断交易时间是全天
     *
     * @return
     */
    private boolean isAllDay() {
        // Only counts while the time window is visible, that is for a non-micro card with the
        // switch off; in every other state this returns false.
        if (mLayoutTime.getVisibility() == View.VISIBLE) {
            String startTime = startTimeTv.getText().toString().trim();
            String endTime = endTimeTv.getText().toString().trim();
            // The check is an exact text match, so "00:00" to "次日23:59" or any other range does
            // not count as all day.
            if (startTime.equals("00:00") && endTime.equals("23:59")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * The layout depends on the theme. initView must run first because initParam and the query
     * callbacks write to the views, and initTimePicker sets up the picker the time labels open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ThemeUtils.isBlack()) {
            setContentView(R.layout.activity_small_free_trade_black);
        } else {
            setContentView(R.layout.activity_small_free_trade);
        }
        initView();
        initParam();

        initTimePicker();

    }

    /**
     * Handler for the save button, named in the layout. It validates by flow, turns the switch
     * into the sw code and sends the matching save RPC.
     */
    public void setSamllFreeInfo(View view) {
        if (mNowBankCard != null) {
            String macLimit = mEtSinglePayLimit.getText().toString().trim();
            String dayLimit = mEtDayPayLimit.getText().toString().trim();


            if (mNowBankCard == null) {
                CommonDialogFragment.build(SmallFreeTradeActivity.this)
                        .setType(1)
                        .setFirstBtnString("确定")
                        .setConent("未选择要设置的卡号");
                return;
            }

            // Micro cards are validated only while the switch is on, so turning the service off
            // never needs limits.
            if (isMicro) {
                if (mSwitchFreePassword.isChecked() && validateLimit(macLimit, dayLimit)) {
                    return;
                }
            } else {
                // Only the XY_A_T and XY_ATM special types check the special field; XY_POS,
                // XY_NO_CARD and JJ_D_NO_CARD_P save with no limit check.
                if (isSpecial) {
                    if (bankCardType.cardType.contains("XY_A_T")
                            || bankCardType.cardType.contains("XY_ATM")) {
                        if (validateSpecialLimit(mEtSpecialLimit.getText().toString().trim())) {
                            return;
                        }
                    }
                } else {
                    // Non-special cards are checked whatever the switch state, unless isAllDay is
                    // true.
                    if (validateLimit(macLimit, dayLimit)) {
                        return;
                    }
                }
            }


            // The switch maps to the server's sw code: checked means "0" (on) and unchecked means
            // "1" (off).
            isSetFree = mSwitchFreePassword.isChecked() ? "0" : "1";

            if (isMicro) {
                setMicrofinance(mNowBankCard.acctNo, mNowBankCard.acctType, isSetFree, macLimit, dayLimit);
            } else {
                // The end time may still carry the "次日" prefix here; setFinanceSetting removes it
                // before sending.
                String startTime = startTimeTv.getText().toString().trim();
                String endTime = endTimeTv.getText().toString().trim();
                setFinanceSetting(bankCardType, isSetFree, macLimit, dayLimit, startTime, endTime);
            }

        } else {
            CommonDialogFragment.build(SmallFreeTradeActivity.this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent("未选择要设置的卡号");
        }

    }


    /**
     * 验证限额的有效性
     *
     * @param mEtSinglePayLimit
     * @param mEtDayPayLimit
     */
    private boolean validateLimit(String mEtSinglePayLimit, String mEtDayPayLimit) {
        // Returns true when saving must stop because a dialog has been shown, and false when the
        // values pass. An all-day window passes at once, because its limit fields are hidden.
        if (isAllDay()) {
            return false;
        }
        if (mEtSinglePayLimit.equals("")) {
            CommonDialogFragment.build(this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent("单笔限额未设置");
            return true;
        } else {
            // Uses a numeric comparison, so "0", "0.0" and "0.00" all count as zero.
            if ((Double.parseDouble(mEtSinglePayLimit) == 0)) {
                CommonDialogFragment.build(this)
                        .setType(1)
                        .setFirstBtnString("确定")
                        .setConent("单笔限额不能设置为0");
                return true;
            }
        }

        if (mEtDayPayLimit.equals("")) {
            CommonDialogFragment.build(this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent("日累计限额未设置");
            return true;
        } else {
            if (Double.parseDouble(mEtDayPayLimit) == 0) {
                CommonDialogFragment.build(this)
                        .setType(1)
                        .setFirstBtnString("确定")
                        .setConent("日累计限额不能设置为0");
                return true;
            }
        }


        // For example, single "500" and daily "300" fail here, while "300" and "300" pass, since
        // equal values are allowed.
        if (Double.parseDouble(mEtSinglePayLimit) > Double.parseDouble(mEtDayPayLimit)) {
            CommonDialogFragment.build(this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent("单笔限额不能大于日累计限额");
            return true;
        }
        return false;
    }


    /**
     * 验证限额的有效性
     *
     * @param mEtSinglePayLimit
     */
    private boolean validateSpecialLimit(String mEtSinglePayLimit) {
        // Checks only the special field: it must not be empty and must not be zero. Like
        // validateLimit, it returns true to stop the save.
        if (isAllDay()) {
            return false;
        }
        if (mEtSinglePayLimit.equals("")) {
            CommonDialogFragment.build(this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent("交易限额未设置");
            return true;
        } else {
            if ((Double.parseDouble(mEtSinglePayLimit) == 0)) {
                CommonDialogFragment.build(this)
                        .setType(1)
                        .setFirstBtnString("确定")
                        .setConent("交易限额不能设置为0");
                return true;
            }
        }
        return false;
    }


    /**
     * 设置finance设置
     *
     * @param bankCardType
     * @param sw
     * @param dayLimit
     * @param numLimit
     * @param startTime
     * @param endTime
     */
    private void setFinanceSetting(final BankCardType bankCardType, final String sw, final String numLimit, final String dayLimit, final String startTime, final String endTime) {

        // The request carries the card type as operationType, the account, sw, the time window and
        // the single and daily limits. For some accounts it also carries the special limit and the
        // card expiry date, and it shows a loading dialog while it runs.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject param = new JSONObject();
                        param.put("operationType", bankCardType.cardType);
                        param.put("acctNo", bankCardType.bankCardModel.acctNo);
                        param.put("acctType", bankCardType.bankCardModel.acctType);
                        param.put("sw", sw);
                        param.put("startTime", startTime);
                        // substring(2) removes exactly the two-character "次日" prefix, which
                        // setStartEndTime only ever puts at the front. For example, "次日06:00" is
                        // sent as "06:00".
                        param.put("endTime", endTime.contains("次日") ? endTime.substring(2) : endTime);
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        param.put("numLimit", numLimit);
                        param.put("dayLimit", dayLimit);
                        // The special limit goes under a key chosen by card type, and only for
                        // accounts that isAcctTypePCRC accepts; other accounts do not send the
                        // special field.
                        if (bankCardType.bankCardModel.isAcctTypePCRC()) {
                            if (bankCardType.cardType.contains("XY_A_T")) {
                                //当类型为XY_A_T_
                                param.put("maxOutpurDay", mEtSpecialLimit.getText().toString().trim());

                            } else if (bankCardType.cardType.contains("XY_ATM")) {
                                //当类型为XY_ATM_
                                param.put("maxCshatm", mEtSpecialLimit.getText().toString().trim());

                            }
                        }

                        // The expiry date is copied from the last query result, and only for
                        // cardTypes containing "A_C" or "A_T", which includes XY_A_T.
                        if (mFinanceSettingInfo != null && (bankCardType.cardType.contains("A_C") || bankCardType.cardType.contains("A_T"))) {
                            param.put("opurExpDate", mFinanceSettingInfo.opurExpDate);//信用卡有效期
                        }


                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = param.toJSONString();

                        SetsafetylockPostReq bankInfoPostReq = new SetsafetylockPostReq();
                        bankInfoPostReq._requestBody = commonRequest;

                        return client.setsafetylockPost(bankInfoPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        // success decides the dialog text from the sw value that was sent, not
                        // from anything in the response.
                        success(sw);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {

                        // The error dialog shows the "msg" field from the server's response as it
                        // is.
                        CommonDialogFragment.build(SmallFreeTradeActivity.this)
                                .setType(1)
                                .setFirstBtnString("确定")
                                .setConent((String) response.get("msg"));


                    }
                })
                .start();
    }

    /**
     * Shows an "enabled" message for "0" and a "disabled" message for any other code. Pressing the
     * confirm button closes the activity.
     */
    private void success(String type) {
        if (type.equals("0")) {
            CommonDialogFragment.build(SmallFreeTradeActivity.this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent(bankCardType.title + "开通成功")
                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {
                            SmallFreeTradeActivity.this.finish();
                        }

                        @Override
                        public void onSecondClick(View v) {

                        }
                    });
        } else {
            CommonDialogFragment.build(SmallFreeTradeActivity.this)
                    .setType(1)
                    .setFirstBtnString("确定")
                    .setConent(bankCardType.title + "关闭成功")
                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {
                            SmallFreeTradeActivity.this.finish();
                        }

                        @Override
                        public void onSecondClick(View v) {

                        }
                    });

        }
    }

    /**
     * 设置微金融
     *
     * @param acctNo
     * @param acctType 账户类型
     * @param macLimit
     * @param dayLimit
     */
    private void setMicrofinance(final String acctNo, final String acctType, final String sw, final String macLimit, final String dayLimit) {

        // Saves micro cards without a time window or special limit; the single limit is sent under
        // the key numLimit.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject param = new JSONObject();
                        param.put("acctNo", acctNo);
                        param.put("acctType", acctType);
                        param.put("sw", sw);
                        param.put("numLimit", macLimit);
                        param.put("dayLimit", dayLimit);
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());


                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = param.toJSONString();

                        MicrofinancesettingPostReq bankInfoPostReq = new MicrofinancesettingPostReq();
                        bankInfoPostReq._requestBody = commonRequest;

                        return client.microfinancesettingPost(bankInfoPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {


                        success(sw);

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {

                        CommonDialogFragment.build(SmallFreeTradeActivity.this)
                                .setType(1)
                                .setFirstBtnString("确定")
                                .setConent((String) response.get("msg"));


                    }
                })
                .start();
    }


    /**
     * 查询微金融免密限额，免密日累计限额
     *
     * @param acctNo
     * @param acctType 账户类型
     */
    private void queryMicrofinanceSetting(final String acctNo, final String acctType) {

        // Fetches the saved micro settings for the account. When it succeeds, the switch and both
        // limit fields are updated.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject param = new JSONObject();
                        param.put("acctNo", acctNo);
                        param.put("acctType", acctType);
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());


                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = param.toJSONString();

                        QuerymicrofinancesettingPostReq bankInfoPostReq = new QuerymicrofinancesettingPostReq();
                        bankInfoPostReq._requestBody = commonRequest;

                        return client.querymicrofinancesettingPost(bankInfoPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {

                        // The "data" field is parsed into MicrofinanceInfo. If data is missing,
                        // the result is expected to be null, and the screen then keeps its first
                        // layout.
                        MicrofinanceInfo microfinanceInfo = JSON.parseObject(response.getString("data"), MicrofinanceInfo.class);

                        // A result without sw changes nothing on screen, not even the limits.
                        if (microfinanceInfo != null) {
                            if (microfinanceInfo.sw != null) {
                                //与服务器同步
                                changeThemeByChecked(microfinanceInfo.sw.equals("0"));


                                // Micro cards have no special limit, so that field is cleared.
                                setLimitText(microfinanceInfo.numLimit, microfinanceInfo.dayLimit, "");

                            }
                        }

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {

                        CommonDialogFragment.build(SmallFreeTradeActivity.this)
                                .setType(1)
                                .setFirstBtnString("确定")
                                .setConent((String) response.get("msg"));


                    }
                })
                .start();
    }

    /**
     * 根据cardType，acctType查询非微金融小额免密，日累计免密，交易时间
     *
     * @param acctNo
     * @param acctType
     * @param cardType
     */
    private void queryFinanceSetting(final String acctNo, final String acctType, final String cardType) {

        // Fetches the saved settings for a non-micro card. The result is kept in
        // mFinanceSettingInfo, which the switch listener and setFinanceSetting read later.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject param = new JSONObject();
                        param.put("acctNo", acctNo);
                        param.put("acctType", acctType);
                        param.put("operationType", cardType);//	免密业务的code
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = param.toJSONString();

                        QuerysafetylockPostReq bankInfoPostReq = new QuerysafetylockPostReq();
                        bankInfoPostReq._requestBody = commonRequest;

                        return client.querysafetylockPost(bankInfoPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {

                        // The result is stored even when sw is null. This still lets the switch
                        // listener restore values and lets the save include opurExpDate.
                        mFinanceSettingInfo = JSON.parseObject(response.getString("data"), FinanceSettingInfo.class);
                        if (mFinanceSettingInfo != null && mFinanceSettingInfo.sw != null) {
                            //与服务器同步
                            setStartEndTime(mFinanceSettingInfo.startTime, mFinanceSettingInfo.endTime);
                            changeThemeByChecked(mFinanceSettingInfo.sw.equals("0"));

                            // Setting the limits after the switch means these values stay, even
                            // though the switch listener may have written the same fields from
                            // mFinanceSettingInfo a moment before.
                            setLimitText(mFinanceSettingInfo.numLimit, mFinanceSettingInfo.dayLimit, bankCardType.cardType.contains("XY_ATM") ? mFinanceSettingInfo.maxCshatm : mFinanceSettingInfo.maxOutpurDay);

                        }

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {

                        CommonDialogFragment.build(SmallFreeTradeActivity.this)
                                .setType(1)
                                .setFirstBtnString("确定")
                                .setConent((String) response.get("msg"));


                    }
                })
                .start();
    }

    /**
     * 设置各限额输入框的值
     */
    private void setLimitText(String macLimit, String dayLimit, String specialLimit) {

        // The values are written without any formatting, so the text shows exactly what the server
        // returned.
        mEtSinglePayLimit.setText(macLimit);
        mEtDayPayLimit.setText(dayLimit);
        mEtSpecialLimit.setText(specialLimit);

    }

}
