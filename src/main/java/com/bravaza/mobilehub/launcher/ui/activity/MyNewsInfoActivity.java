/*
 * Shows a message title and body, taken from a serialized UserMarketingMsgModel when one is passed
 * and otherwise from the title and content extras.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class MyNewsInfoActivity extends TzbBaseActivity {
    private TextView mTvNewsTitle;
    private TextView mTvNewsContent;
    private LinearLayout mLayoutNewsInfo;
    private UserMarketingMsgModel mMsgModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news_info);
        setTitleStyle("我的消息",true);
        mTvNewsTitle = (TextView) findViewById(R.id.tv_newsTitle);
        mTvNewsContent = (TextView) findViewById(R.id.tv_newsContent);
        mLayoutNewsInfo = (LinearLayout) findViewById(R.id.layout_newsInfo);
        // ThemeUtils supplies the background resource, so the message card follows the current
        // theme.
        mLayoutNewsInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Each field is guarded on its own: a null model title or infoContent leaves that view as
        // the layout set it, while null extras become empty strings. In the body every #%* marker
        // is turned into a line break; for example, Hi#%*there shows on two lines.
        mMsgModel = (UserMarketingMsgModel) getIntent().getSerializableExtra("MsgModel");
        String mNewsTitle = getIntent().getStringExtra("title");
        String mNewsContent = getIntent().getStringExtra("content");
        if(mMsgModel!=null){//点击列表项过来
            String newsTitle = mMsgModel.title;
            if(null!=newsTitle){
                mTvNewsTitle.setText(newsTitle);
            }
            String newsContent = mMsgModel.infoContent;
            if(null!=newsContent){
                mTvNewsContent.setText(newsContent.replace("#%*","\n"));
            }
        }else{//点击推送消息过来
            mNewsTitle = mNewsTitle==null?"":mNewsTitle;
            mTvNewsTitle.setText(mNewsTitle);
            mNewsContent = mNewsContent==null?"":mNewsContent;
            mTvNewsContent.setText(mNewsContent.replace("#%*","\n"));
        }
    }
}
