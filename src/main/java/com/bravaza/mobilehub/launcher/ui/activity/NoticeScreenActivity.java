/*
 * Collects a notice filter made of a date range, search text and a status choice. Both date fields
 * share one picker, and mTimeType records which field opened it so the chosen date lands in that
 * field. rightSet checks the range and starts NewNoticeSubActivity with the filter values as
 * extras, plus the messageType this screen was opened with.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.TimeFomatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticeScreenActivity extends TzbBaseActivity implements View.OnClickListener {
    private TimePickerView pvCustomTime;
    private EditText etAccount;
    private TextView tvStart, tvEnd;
    /**
     * "0" sends the picked date to the start field and "1" to the end field. onClick sets it
     * before each picker show.
     */
    private String mTimeType = "0";
    /**
     * The same yyyy-MM-dd pattern is used to show dates and, in rightSet, to parse them back into
     * timestamps, so both must stay in step.
     */
    private SimpleDateFormat format;
    private RadioButton radioButtonAll;

    @Override
    public void onClick(View view) {
        // The close icon clears the search text. Each date field sets mTimeType before showing the
        // shared picker.
        switch (view.getId()) {
            case R.id.iv_close_screen:
                etAccount.setText("");
                break;
            case R.id.tv_startTime_screen:
                mTimeType = "0";
                pvCustomTime.show();
                break;
            case R.id.tv_endTime_screen:
                mTimeType = "1";
                pvCustomTime.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_screen);
        setHaveRightTitle("筛选", "筛选");
        format = new SimpleDateFormat("yyyy-MM-dd");

        LinearLayout ll_screen=findViewById(R.id.ll_screen);
        ImageView iv_close_screen=findViewById(R.id.iv_close_screen);
        radioButtonNo = findViewById(R.id.radioButton_no);
        radioButtonYes = findViewById(R.id.radioButton_yes);
        radioButtonAll = findViewById(R.id.radioButton_all);
        lin1=findViewById(R.id.line_screen1);
        lin2=findViewById(R.id.line_screen2);
        lin3=findViewById(R.id.line_screen3);
        etAccount = (EditText) findViewById(R.id.et_account_screen);

        // The dark theme uses dark backgrounds and check drawables, a lighter hint color and
        // hidden divider lines. The light theme shows the lines again.
        if(ThemeUtils.isBlack()){
            ll_screen.setBackgroundColor(getResources().getColor(R.color.black_color_27262a));
            iv_close_screen.setImageResource(R.drawable.icon_menu_delete_b);
            radioButtonAll.setButtonDrawable(R.drawable.bg_duigou_black_notice);
            radioButtonNo.setButtonDrawable(R.drawable.bg_duigou_black_notice);
            radioButtonYes.setButtonDrawable(R.drawable.bg_duigou_black_notice);
            etAccount.setHintTextColor(getResources().getColor(R.color.color_b3));
            lin1.setVisibility(View.GONE);
            lin2.setVisibility(View.GONE);
            lin3.setVisibility(View.GONE);
        }else{
            ll_screen.setBackgroundColor(getResources().getColor(R.color.white));
            iv_close_screen.setImageResource(R.drawable.icon_menu_delete);
            radioButtonAll.setButtonDrawable(R.drawable.bg_duigou_white_notice);
            radioButtonNo.setButtonDrawable(R.drawable.bg_duigou_white_notice);
            radioButtonYes.setButtonDrawable(R.drawable.bg_duigou_white_notice);
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
        }

        iv_close_screen.setOnClickListener(this);
        tvStart = (TextView) findViewById(R.id.tv_startTime_screen);
        tvStart.setOnClickListener(this);
        tvEnd = (TextView) findViewById(R.id.tv_endTime_screen);
        tvEnd.setOnClickListener(this);

        // Both fields start at today's date, and the picker opens on today.
        Calendar calendar = Calendar.getInstance();
        Date startDate = new Date(System.currentTimeMillis());
        tvStart.setText(format.format(startDate));
        tvEnd.setText(format.format(startDate));
        calendar.setTime(startDate);
        // The date goes to whichever field mTimeType names when the choice is made.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mTimeType.equals("0")) {
                    tvStart.setText(format.format(date));
                } else if (mTimeType.equals("1")) {
                    tvEnd.setText(format.format(date));
                }
            }
        })
                .setDate(calendar)
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView title = (TextView) v.findViewById(R.id.tv_title);
                        TextView submitTv = (TextView) v.findViewById(R.id.tv_submit);
                        title.setText("选择筛选时间");
                        // The custom layout's own submit button must call returnData, which fires
                        // OnTimeSelectListener, before dismissing; without it the choice would
                        // never reach either field.
                        submitTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                }).build();

    }

    private RadioButton radioButtonNo, radioButtonYes;
    private View lin1,lin2,lin3;

    /**
     * Both dates are parsed with the same day-only pattern, so equal dates pass and only a start
     * after the end is rejected with a toast.
     */
    public void rightSet(View view) {
        long startTime = TimeFomatUtil.date2TimeStamp(tvStart.getText().toString(), "yyyy-MM-dd");
        long endTime = TimeFomatUtil.date2TimeStamp(tvEnd.getText().toString(), "yyyy-MM-dd");
        if (startTime > endTime) {
            showToast("截止时间必须大于起始时间");
            return;
        }
        Intent intent = new Intent(this, NewNoticeSubActivity.class);
        intent.putExtra("title", "筛选结果");
        // The list's rows take their form from the message type; a filter opened for none lists every type.
        String messageType = getIntent().getStringExtra("messageType");
        intent.putExtra("messageType", messageType == null ? "" : messageType);
        intent.putExtra("selectType", "toSelect");
        intent.putExtra("startDate", tvStart.getText().toString());
        intent.putExtra("endDate", tvEnd.getText().toString());
        intent.putExtra("messageContent", etAccount.getText().toString());
        // radioButton_no sends "0" and radioButton_yes sends "1". With neither checked, which
        // covers the all option, an empty string is sent.
        if (radioButtonNo.isChecked()) {
            intent.putExtra("messageStatus", "0");
        } else if (radioButtonYes.isChecked()) {
            intent.putExtra("messageStatus", "1");
        } else {
            intent.putExtra("messageStatus", "");
        }
        startActivity(intent);
    }
}
