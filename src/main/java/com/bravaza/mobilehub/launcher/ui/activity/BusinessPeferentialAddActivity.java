/*
 * Form screen for creating or editing one promotional activity: a name, start and end dates, a
 * detail text, and one of three discount types, each with its own inputs. onCreate binds the
 * views, pre-fills them from a "PeferentialInfo" extra when editing, and builds an options picker
 * for the type and a date picker that both date fields share. The type picker sets
 * mPeferentialType and shows only the inputs for that type. preserve() reads these the same way,
 * checks them and returns the filled bean with "position" as the result, while the detail text is
 * edited in BusinessPeferentialDesActivity and comes back through onActivityResult.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.ui.custom.DotValueFilter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 优惠活动添加
 */

public class BusinessPeferentialAddActivity extends TzbBaseActivity {
    /**
     * Only the inputs that match the chosen type are visible: mEtDiscount for "01", the reduction
     * layout (full and reduction amounts) for "03", and the give layout (voucher amount and
     * spending limit) for "02".
     */
    private EditText mEtPeferentialName, mEtDiscount, mEtFullMoney, mEtReduction, mEtGiveMoney, mEtLimitMoney;
    private TextView mTvStartTime, mTvEndTime, mTvPeferentialDetail, mTvPeferentialType;
    private LinearLayout mLayoutReduction, mLayoutGive, mLayoutPeferentialAdd;
    private OptionsPickerView pvPeferentialTypeOptions;
    private List<String> mPeferentialTypeList;
    /**
     * Type code that preserve() saves and checks: "01", "02" or "03". It stays null until the
     * picker picks a type or an edited bean supplies one, and preserve() rejects a null or empty
     * code.
     */
    private String mPeferentialType;
    /**
     * "0" or "1", set just before the shared date picker opens, so onTimeSelect knows whether to
     * fill the start or the end date.
     */
    private String mTimeType;
    private TimePickerView pvCustomTime;
    /**
     * The bean being edited when the caller passed one, otherwise created in preserve(). The same
     * object is filled in and sent back.
     */
    private BusinessCircleInfo.PAListBean mPeferential;
    /**
     * Fields rather than locals, so preserve() writes them into the bean for every type. Only the
     * "02" and "03" branches assign them.
     */
    private String discountAmount, consumeLimit;
    /**
     * Handed back unchanged with the result so the caller can match it to its entry. It defaults
     * to 0 when the extra is missing.
     */
    private int position;

    /**
     * mPeferentialTypeList must be filled before this runs, because setPicker at the end hands the
     * list to the picker and options1 in the callback is an index into it.
     */
    private void initPeferentialTypePicker() {
        pvPeferentialTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvPeferentialType.setText(mPeferentialTypeList.get(options1));
                // Maps the chosen label to a type code and swaps the visible inputs. For example,
                // index 0 "满减" gives "03" and shows only mLayoutReduction. The visibility choices
                // match those in onCreate's edit branch.
                if (mPeferentialTypeList.get(options1).equals("满减")) {
                    mPeferentialType = "03";
                    mEtDiscount.setVisibility(View.GONE);
                    mLayoutReduction.setVisibility(View.VISIBLE);
                    mLayoutGive.setVisibility(View.GONE);
                } else if (mPeferentialTypeList.get(options1).equals("折扣")) {
                    mPeferentialType = "01";
                    mEtDiscount.setVisibility(View.VISIBLE);
                    mLayoutReduction.setVisibility(View.GONE);
                    mLayoutGive.setVisibility(View.GONE);
                } else if (mPeferentialTypeList.get(options1).equals("代金券")) {
                    mPeferentialType = "02";
                    mEtDiscount.setVisibility(View.GONE);
                    mLayoutReduction.setVisibility(View.GONE);
                    mLayoutGive.setVisibility(View.VISIBLE);
                }
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择卡类型");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The custom layout replaces the picker's own buttons, so the submit view
                        // has to push the current selection to onOptionsSelect itself, then close
                        // the dialog.
                        pvPeferentialTypeOptions.returnData();
                        pvPeferentialTypeOptions.dismiss();
                    }
                });
            }
        }).build();
        pvPeferentialTypeOptions.setPicker(mPeferentialTypeList);
    }

    /**
     * Builds one date picker that both date fields use, with a range that starts today so earlier
     * dates cannot be chosen.
     */
    private void onYearMonthDayPicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December; dates run from today to 31 Dec 2022,
        // or to 31 Dec of the current year once 2022 has passed.
        endDate.set(Math.max(2022, startDate.get(Calendar.YEAR)), 11, 31);
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Dates are written as text such as "2021-05-03". That string is stored in the
                // bean unchanged by preserve().
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Any other mTimeType value leaves both fields untouched.
                if (mTimeType.equals("0")) {
                    mTvStartTime.setText(sdf.format(date));//开始时间
                } else if (mTimeType.equals("1")) {
                    mTvEndTime.setText(sdf.format(date));//结束时间

                }

            }
        })
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                        tvTitle.setText("选择活动时间");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As with the type picker, the custom submit view must call
                                // returnData to fire onTimeSelect before dismissing.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .build();
    }

    /**
     * Caps the discount at 10. When the parsed text goes above 10, the text is replaced with "10"
     * and the cursor moved to the end. That setText runs this watcher again, but "10" is not above
     * 10, so the second pass stops.
     */
    private void setDiscoutValue() {
        mEtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().trim().length() > 0) {
                    if (Double.parseDouble(charSequence.toString().trim()) > 10) {
                        mEtDiscount.setText("10");
                        mEtDiscount.setSelection(mEtDiscount.getText().toString().trim().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 关闭软键盘
     */
    public void closeKeyboard() {
        // Hides the soft keyboard only when the input method is active and some view has focus
        // with a window token. Otherwise it does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Marks the end date as the target, then opens the shared picker. Clear the keyboard first so
     * it does not cover the dialog.
     */
    public void getActivityEndTime(View v) {
        mTimeType = "1";
        closeKeyboard();
        pvCustomTime.show();
    }

    /**
     * Same as getActivityEndTime, but marks the start date as the target.
     */
    public void getActivityStartTime(View v) {
        mTimeType = "0";
        closeKeyboard();
        pvCustomTime.show();
    }

    /**
     * The picker only exists after onCreate has called initPeferentialTypePicker.
     */
    public void getPeferentialType(View v) {
        pvPeferentialTypeOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by toDetailDescription. A result is applied only when it
        // is RESULT_OK with data, so a cancelled detail screen keeps the old text.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String activityDetail = data.getStringExtra("activityDetail");
                    mTvPeferentialDetail.setText(activityDetail);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below depend on this layout having been set.
        setContentView(R.layout.activity_business_peferential_add);
        setTitleStyleWhite("优惠活动设置", R.id.include_title);
        mEtPeferentialName = findViewById(R.id.et_peferentialName);
        mTvStartTime = findViewById(R.id.tv_startTime);
        mTvEndTime = findViewById(R.id.tv_endTime);
        mTvPeferentialDetail = findViewById(R.id.tv_peferentialDetail);
        mTvPeferentialType = findViewById(R.id.tv_peferential_type);
        mEtDiscount = findViewById(R.id.et_discount);
        mEtFullMoney = findViewById(R.id.et_fullMoney);
        mEtReduction = findViewById(R.id.et_reduction);
        mEtGiveMoney = findViewById(R.id.et_giveMoney);
        mEtLimitMoney = findViewById(R.id.et_limitMoney);
        mLayoutReduction = findViewById(R.id.layout_reduction);
        mLayoutGive = findViewById(R.id.layout_give);
        mLayoutPeferentialAdd = findViewById(R.id.layout_peferentialAdd);
        mLayoutPeferentialAdd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        // The date fields take no typed input; their values come only from the date picker.
        mTvStartTime.setInputType(InputType.TYPE_NULL);
        mTvEndTime.setInputType(InputType.TYPE_NULL);

        // A present extra means edit mode, and the fields below are pre-filled from it. Without it
        // the form starts empty and preserve() creates a new bean.
        mPeferential = (BusinessCircleInfo.PAListBean) getIntent().getSerializableExtra("PeferentialInfo");
        position = getIntent().getIntExtra("position", 0);
        //文本输入框的控制类
        mEtDiscount.setFilters(new InputFilter[]{new DotValueFilter()});
        setDiscoutValue();
        // Restores the same visibility as the type picker for the stored code. "01" fills the
        // discount. "02" fills voucher amount and limit. "03" fills reduction and threshold.
        if (mPeferential != null) {
            mEtPeferentialName.setText(mPeferential.activityName);
            mTvStartTime.setText(mPeferential.beginTime);
            mTvEndTime.setText(mPeferential.endTime);
            mTvPeferentialDetail.setText(mPeferential.activityDetail);
            if (mPeferential.discountType != null) {
                // The stored code is kept even if it matches none of the three branches. In that
                // case the type label and the visible inputs stay as the layout sets them.
                mPeferentialType = mPeferential.discountType;
                if (mPeferential.discountType.equals("01")) {
                    mTvPeferentialType.setText("折扣");
                    mEtDiscount.setVisibility(View.VISIBLE);
                    mLayoutReduction.setVisibility(View.GONE);
                    mLayoutGive.setVisibility(View.GONE);
                    mEtDiscount.setText(mPeferential.discountDesc);
                } else if (mPeferential.discountType.equals("02")) {
                    mTvPeferentialType.setText("代金券");
                    mEtDiscount.setVisibility(View.GONE);
                    mLayoutReduction.setVisibility(View.GONE);
                    mLayoutGive.setVisibility(View.VISIBLE);
                    mEtGiveMoney.setText(mPeferential.discountAmount);
                    mEtLimitMoney.setText(mPeferential.consumeLimit);
                } else if (mPeferential.discountType.equals("03")) {
                    mTvPeferentialType.setText("满减");
                    mEtDiscount.setVisibility(View.GONE);
                    mLayoutReduction.setVisibility(View.VISIBLE);
                    mLayoutGive.setVisibility(View.GONE);
                    mEtReduction.setText(mPeferential.discountAmount);
                    mEtFullMoney.setText(mPeferential.consumeLimit);
                }
            }

        }

        // Order sets the picker's indexes: 0 "满减", 1 "折扣", 2 "代金券". Both pickers are built last,
        // so the show methods only work after onCreate finishes.
        mPeferentialTypeList = new ArrayList<>();
        mPeferentialTypeList.add("满减");
        mPeferentialTypeList.add("折扣");
        mPeferentialTypeList.add("代金券");
        initPeferentialTypePicker();
        onYearMonthDayPicker();

    }

    /**
     * 保存
     */
    public void preserve(View view) {
        // Reusing the incoming bean keeps any fields this screen does not edit.
        if (mPeferential == null) {
            mPeferential = new BusinessCircleInfo.PAListBean();
        }
        String activityName = mEtPeferentialName.getText().toString().trim();
        String beginTime = mTvStartTime.getText().toString().trim();
        String endTime = mTvEndTime.getText().toString().trim();
        String activityDetail = mTvPeferentialDetail.getText().toString().trim();
        String discountDesc = "";
        // Common fields are checked first. Any empty one shows a toast and returns, and nothing is
        // saved.
        if (activityName == null || activityName.equals("") ||
                beginTime == null || beginTime.equals("") ||
                endTime == null || endTime.equals("") ||
                activityDetail == null || activityDetail.equals("") ||
                mPeferentialType == null || mPeferentialType.equals("")) {
            Toast.makeText(BusinessPeferentialAddActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
            return;
        } else {
            // The discount type needs only the discount text, which is stored as discountDesc as
            // typed.
            if (mPeferentialType.equals("01")) {
                discountDesc = mEtDiscount.getText().toString().trim();
                if (discountDesc == null || discountDesc.equals("")) {
                    Toast.makeText(BusinessPeferentialAddActivity.this, "请填写折扣优惠", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (mPeferentialType.equals("02")) {
                discountAmount = mEtGiveMoney.getText().toString().trim();
                consumeLimit = mEtLimitMoney.getText().toString().trim();
                if (discountAmount == null || discountAmount.equals("") ||
                        consumeLimit == null || consumeLimit.equals("")) {
                    Toast.makeText(BusinessPeferentialAddActivity.this, "请填写完整优惠信息", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // For example, a limit of "50" gives the text "满50元抵"; the voucher amount is
                    // stored separately in discountAmount.
                    discountDesc = "满" + consumeLimit + "元抵";
                }
            }

            if (mPeferentialType.equals("03")) {
                discountAmount = mEtReduction.getText().toString().trim();
                consumeLimit = mEtFullMoney.getText().toString().trim();
                if (discountAmount == null || discountAmount.equals("") ||
                        consumeLimit == null || consumeLimit.equals("")) {
                    Toast.makeText(BusinessPeferentialAddActivity.this, "请填写完整优惠信息", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The reduction may not be larger than the threshold. For example, a threshold
                    // of 100 with a reduction of 120 is rejected, while 100 with 20 passes and
                    // gives "满100元减".
                    if (Double.parseDouble(consumeLimit) < Double.parseDouble(discountAmount)) {
                        Toast.makeText(BusinessPeferentialAddActivity.this, "优惠金额不能大于消费金额", Toast.LENGTH_LONG).show();
                        return;
                    }
                    discountDesc = "满" + consumeLimit + "元减";
                }
            }


            // This point is reached only after every check for the chosen type has passed. All
            // eight fields are written before the bean is returned.
            mPeferential.activityName = activityName;
            mPeferential.beginTime = beginTime;
            mPeferential.endTime = endTime;
            mPeferential.activityDetail = activityDetail;
            mPeferential.discountType = mPeferentialType;
            mPeferential.discountDesc = discountDesc;
            mPeferential.discountAmount = discountAmount;
            mPeferential.consumeLimit = consumeLimit;
            Intent intent = new Intent();
            intent.putExtra("PeferentialInfo", mPeferential);
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            // Closing here hands the result to the caller that started this screen for a result.
            finish();

        }


    }

    /**
     * 去详情描述界面
     */
    public void toDetailDescription(View view) {
        // The current detail text goes in as the editor's starting value, and the edited text
        // comes back under request code 1001 in onActivityResult.
        Intent intent = new Intent(this, BusinessPeferentialDesActivity.class);
        intent.putExtra("activityDetail", mTvPeferentialDetail.getText().toString().trim());
        startActivityForResult(intent, 1001);
    }
}
