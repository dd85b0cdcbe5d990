/*
 * Shows one message body, taken either from a serialized UserMarketingMsgModel or from a plain
 * content extra, using ThemeUtils colors and larger fonts when the isHappyLife extra is true.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 站内消息
 */
public class MyNewsInfo2Activity extends TzbBaseActivity {
    private TextView mTvNewsContent;
    private UserMarketingMsgModel mMsgModel;
    
    private ScrollView scrollView;
    private TextView tv_title;
    private TextView tvHeader;  //公共消息header
    /**
     * Read from the isHappyLife extra and false when it is absent. When true, the title and header
     * are set to 22sp and the body to 20sp.
     */
    private boolean isHappyLife  =false;// 适配幸福家园
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news_info2);
        setTitleStyle("我的消息",true);
        isHappyLife = getIntent().getBooleanExtra("isHappyLife",false);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        mTvNewsContent = (TextView) findViewById(R.id.tv_newsContent);//消息内容
        tvHeader.setTextColor(ThemeUtils.getInstance().getColor00ToFF());
        mTvNewsContent.setTextColor(ThemeUtils.getInstance().getColor00ToFF());
        scrollView.setBackgroundColor(ThemeUtils.getInstance().getColorWhiteTo181718());
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        // 适配幸福家园：放大字号
        if(isHappyLife ){
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            mTvNewsContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        }
        // The model takes priority: when it is present its infoContent is shown and the content
        // extra is ignored, and a null infoContent leaves the body as the layout set it. Otherwise
        // a missing content extra becomes an empty string. Every #%* marker is turned into a line
        // break; for example, a#%*b shows on two lines.
        mMsgModel = (UserMarketingMsgModel) getIntent().getSerializableExtra("MsgModel");
        String mNewsContent = getIntent().getStringExtra("content");
        if (mMsgModel != null) {
            String newsTitle = mMsgModel.infoContent;
            if (null != newsTitle) {
                mTvNewsContent.setText(newsTitle.replace("#%*", "\n"));
            }

        }else {
            mNewsContent = mNewsContent==null?"":mNewsContent;
            mTvNewsContent.setText(mNewsContent.replace("#%*","\n"));
        }
    }
}
