package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.google.gson.Gson;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.PublicNoticeModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfoActivity;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NoticeLayout extends LinearLayout {

    private MyHandler myHandler = new MyHandler();
    private List<DataInfo> dataInfos;
    private TextSwitcher home_voice_message_ts;
    private LinearLayout linearLayout;
    private BlockInfo mBlockInfo;

    public NoticeLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_notice,this);
        init();
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_notice,this);
        init();
    }

    public NoticeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_notice,this);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(dataInfos != null && !dataInfos.isEmpty()){
            myHandler.removeMessages(1);
            myHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        myHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public void init(){

        home_voice_message_ts = (TextSwitcher) findViewById(R.id.home_voice_message_ts);
        linearLayout = findViewById(R.id.home_ll_message);

        home_voice_message_ts.setInAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance()
                        .getApplicationContext(),
                R.anim.slide_in_bottom));
        home_voice_message_ts.setOutAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance()
                        .getApplicationContext(),
                R.anim.slide_out_up));

        //添加内容
        home_voice_message_ts.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ((FrameLayout.LayoutParams) textView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_12));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                return textView;
            }
        });
        ThemeUtils.getInstance();
        int backgroudId;
        if(ThemeUtils.isBlack()){
            backgroudId = R.drawable.bg_border_fill_27262a;
            int margin1 = (int) Utils.dip2px(12);
            int margin2 = (int) Utils.dip2px(8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearLayout.getLayoutParams());
            layoutParams.setMargins(margin1,0,margin1,margin2);
            linearLayout.setLayoutParams(layoutParams);
        }else {
            backgroudId = R.drawable.bg_shadow_radius;
        }
        linearLayout.setBackgroundResource(backgroudId);
        myHandler.setSendValues(new SendValues() {
            @Override
            public void sendValues(int values) {
                final int pos = values % dataInfos.size();
                home_voice_message_ts.setText(dataInfos.get(pos).getTitle());
                home_voice_message_ts.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataInfo info = dataInfos.get(pos);
                        String json = new Gson().toJson(info, DataInfo.class);
                        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean(JSON.parseObject(json));
                        //跳转
                        if(!TextUtils.isEmpty(moduleBean.actionType)&&!TextUtils.isEmpty(moduleBean.onclickUrl)){
                            NavigationUtils.navigation((Activity) getContext(),moduleBean);
                        }else {
                            //跳转到消息详情
                            Intent intent = new Intent(getContext(), MyNewsInfoActivity.class);
                            UserMarketingMsgModel marketingMsgModel = new UserMarketingMsgModel();
                            marketingMsgModel.pk = moduleBean.autoId;
                            marketingMsgModel.title = moduleBean.title;
                            marketingMsgModel.infoContent = moduleBean.titleMessage;
                            marketingMsgModel.flag = "1";
                            marketingMsgModel.msgType = "03";
                            new UserMarketingMsgDao(LauncherApplicationAgent.getInstance().getApplicationContext())
                                    .updateReadByMsgId(marketingMsgModel);
                            intent.putExtra("MsgModel", marketingMsgModel);
                            getContext().startActivity(intent);
                        }

                        //行为上报
                        new BehavorUtils().blockClickBehavior("" + mBlockInfo.getTemplateAutoId(), mBlockInfo
                                .getBlockName(), info.getTitle(), info.getOnclickUrl())
                                .uploadAll();
                    }
                });
            }
        });
    }

    /**
     * 动态更新页面运营位显示内容
     * @param blockInfo
     */
    public void setData(BlockInfo blockInfo) {
        this.mBlockInfo = blockInfo;
        if(blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()){
            return;
        }
        ContentInfo contentInfo = blockInfo.getContentInfo().get(0);
        dataInfos = contentInfo.getDataInfo();
        if(dataInfos == null || dataInfos.isEmpty()){
            return;
        }
        List<PublicNoticeModel> publicNoticeModels = new ArrayList<>();
        UserMarketingMsgDao msgDao = new UserMarketingMsgDao(LauncherApplicationAgent.getInstance()
                .getApplicationContext());

        for (int i = 0; i < dataInfos.size(); i++) {
            DataInfo dataInfo = dataInfos.get(i);
            PublicNoticeModel model = new PublicNoticeModel();
            model.actionType = dataInfo.getActionType();
            model.autoId = dataInfo.getAutoId();
            model.h5Id = dataInfo.getH5id();
            model.imageUrl = dataInfo.getImageUrl();
            model.onclickMessage = dataInfo.getOnclickMessage();
            try {
                model.orderId = Integer.parseInt(dataInfo.getOrderId());
            } catch (NumberFormatException e) {
                model.orderId = 0;
            }
            model.flag = "03";
            model.title = dataInfo.getTitle();
            model.titleMessage = dataInfo.getTitleMessage();
            model.onclickUrl = dataInfo.getOnclickUrl();
            if(!TextUtils.isEmpty(model.h5Id)){
                model.onclickUrl = model.onclickUrl+"β"+"h5Id"+"β"+model.h5Id;
            }
            publicNoticeModels.add(model);
        }
//插入数据库
        msgDao.addPublicNoticeBatch(publicNoticeModels, "clientNo_Tourist");

        myHandler.removeMessages(1);
        myHandler.sendEmptyMessage(1);

    }

    public class MyHandler extends Handler{
        private int noticePoint = 0;
        private SendValues sendValues;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                if(sendValues!=null){
                    sendValues.sendValues(noticePoint);
                    noticePoint ++;
                    sendMessageDelayed(obtainMessage(1),3000);
                }
            }
        }
        public void setSendValues(SendValues sendValues){
            this.sendValues = sendValues;
        }
    }

    public interface SendValues{
        void sendValues(int values);
    }
}
