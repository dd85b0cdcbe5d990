/*
 * Shows one message's title, content and time. The message comes either as a serializable
 * UserMarketingMsgModel under "MsgModel" or, without it, as separate title, content, time and
 * optional titlebar strings. In both cases time is epoch milliseconds, formatted as "yyyy-MM-dd
 * HH:mm" in the device's time zone.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BussNoticeDetialActivity extends TzbBaseActivity {

    private TextView tvTitle,tvContent,tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detial);
        setTitleStyleWhiteNoTheme("消息详情",R.id.title_notice_detial,null);
        UserMarketingMsgModel msgModel = (UserMarketingMsgModel) getIntent().getSerializableExtra("MsgModel");
        tvTitle = (TextView)findViewById(R.id.title_detial);
        tvContent = (TextView)findViewById(R.id.content_detial);
        tvTime = (TextView)findViewById(R.id.time_detial);

        // 没有消息对象时，从单独的 extra 读取
        if(msgModel==null){
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            String time = getIntent().getStringExtra("time");
            String titleStr = getIntent().getStringExtra("titlebar");

            // A non-empty titlebar extra replaces the title set above.
            if(titleStr!=null && !titleStr.isEmpty()){
                setTitleStyleWhiteNoTheme(titleStr,R.id.title_notice_detial,null);
            }

            // In this branch the time extra is required: Long.parseLong throws if it is missing or
            // not numeric. For "0" the screen shows 1970-01-01 08:00 on a UTC+8 device.
            Date date = new Date(Long.parseLong(time));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            tvTitle.setText(title);
            tvContent.setText(content);
            tvTime.setText(sdf.format(date));
        } else {
            String time = getIntent().getStringExtra("time");

            if(msgModel!=null) {
                if (msgModel.title != null) {
                    tvTitle.setText(msgModel.title);
                }
                if (msgModel.infoContent != null) {

                    // "#%*" marks line breaks, so "a#%*b" shows as two lines.
                    tvContent.setText(msgModel.infoContent.replace("#%*","\n"));
                }
                // In this branch time is optional; without it the time view keeps its layout text.
                if (time != null) {
                    Date date = new Date(Long.parseLong(time));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    tvTime.setText(sdf.format(date));
                }
            }
        }

    }
}
