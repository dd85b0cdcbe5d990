/*
 * Runs a rotating one-line notice strip inside a RecyclerView row. setData stores the item list,
 * writes each item to the local notice table and starts MyHandler. Every three seconds the handler
 * asks the SendValues callback built in the constructor to show the next title in the
 * TextSwitcher. The shared dataInfos list and the isLoad flag tie these together: the callback
 * indexes dataInfos, and the attach listener restarts the rotation only once isLoad is set.
 * Detaching the row cancels the pending tick, so the rotation pauses while off screen and resumes
 * on reattach. Tapping the current title either opens a message detail screen or navigates by the
 * item's action, then uploads a click event.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

public class TransformHolderNotice extends RecyclerView.ViewHolder {

    private TextSwitcher home_voice_message_ts;
    private Context mContext;
    private MyHandler myHandler;
    private List<DataInfo> dataInfos;
    /**
     * Set after the first non-empty list is stored; from then on setData ignores new lists, and
     * the attach listener may restart the rotation.
     */
    private  boolean isLoad = false; // 是否完成加载

    public TransformHolderNotice(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        // Created without a Looper argument, so the handler posts to the looper of the thread
        // running this constructor.
        myHandler = new MyHandler();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Checking hasMessages keeps a second rotation chain from starting when a tick is
                // already pending; before isLoad the list may be null, so no tick is sent.
                if (isLoad && !myHandler.hasMessages(1)) {
                    myHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dropping the pending tick stops the self-rescheduling loop in handleMessage
                // while the row is off screen.
                myHandler.removeMessages(1);
            }
        });
        View llMessage = itemView.findViewById(R.id.home_ll_message);
        home_voice_message_ts = itemView.findViewById(R.id.home_voice_message_ts);
        home_voice_message_ts.setInAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance().getApplicationContext(),
                R.anim.slide_in_bottom)); // 指定In的动画效果
        home_voice_message_ts.setOutAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance().getApplicationContext(),
                R.anim.slide_out_up)); // 指定out动画效果
        // TextSwitcher calls this factory for each of its two child views, so both share the same
        // single-line, end-ellipsized, vertically centred style.
        home_voice_message_ts.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {

                // 实例化一个文本视图，并指定在ViewSwitcher组件中独立地显示内容
                TextView tv = new TextView(mContext);
                tv.setSingleLine();   // 设置为单行
                tv.setEllipsize(TextUtils.TruncateAt.END);  // 设置为尾部省略形式
                // 设置文本视图的宽高为填充父窗口，垂直居中
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
                // getDimension already returns pixels, hence COMPLEX_UNIT_PX rather than a scaled
                // unit.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textsize_12));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                return tv;
            }
        });

        // The dark theme uses the filled border background and also gets 12dp side margins and an
        // 8dp bottom margin; other themes keep the layout's own margins and use the shadow
        // background.
        int resId = ThemeUtils.getInstance().isBlack() ? R.drawable.bg_border_fill_27262a : R.drawable.bg_shadow_radius;

        if(ThemeUtils.getInstance().isBlack()){
            int margin = (int) Utils.dip2px( 12);
            int margin2 = (int) Utils.dip2px( 8);
            // Only width and height carry over from the current params; the margins are then
            // replaced.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(llMessage.getLayoutParams());
            layoutParams.setMargins(margin,0,margin,margin2);
            llMessage.setLayoutParams(layoutParams);
        }
        llMessage.setBackgroundResource(resId);
        myHandler.setSendValues(new SendValues() {
            @Override
            public void sendValues(final int point) {
                // The handler's counter keeps increasing, so the modulo maps it onto the list:
                // with 3 items, ticks 0,1,2,3,4 show items 0,1,2,0,1. The click listener is
                // replaced on each tick, so a tap always refers to the title currently shown.
                final int pos = point % dataInfos.size();
                home_voice_message_ts.setText(dataInfos.get(pos).getTitle());
                home_voice_message_ts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataInfo dataInfo = dataInfos.get(pos);
                        // The item is turned into JSON with Gson and parsed back with fastjson, so
                        // that ModuleBean can be built from a JSONObject.
                        String s = new Gson().toJson(dataInfo, DataInfo.class);
                        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean(JSON.parseObject(s));
                        // Items with no action type or no target URL are treated as plain
                        // messages: they are marked read in the local table and shown in
                        // MyNewsInfoActivity. The casts to Activity rely on the row's context
                        // being an Activity.
                        if(TextUtils.isEmpty(moduleBean.actionType) || TextUtils.isEmpty(moduleBean.onclickUrl)){
                            Intent intent = new Intent((Activity) mContext, MyNewsInfoActivity.class);
                            UserMarketingMsgModel msg = new UserMarketingMsgModel();
                            msg.pk = moduleBean.autoId;
                            msg.title = moduleBean.title;
                            msg.infoContent = moduleBean.titleMessage;
                            msg.flag = "1";
                            msg.msgType = "03";
                            UserMarketingMsgDao dao = new UserMarketingMsgDao(LauncherApplicationAgent.getInstance().getApplicationContext());
                            dao.updateReadByMsgId(msg);
                            intent.putExtra("MsgModel",msg);
                            mContext.startActivity(intent);
                        }else {
                            NavigationUtils.navigation((Activity) mContext,moduleBean);
                        }
                        BehavorUtils behavorUtils = new BehavorUtils();
                        // The click event is logged after either branch, with the row's view type
                        // as its first argument.
                        behavorUtils.blockClickBehavior(getItemViewType()+"","",dataInfo.getTitle(),dataInfo.getOnclickUrl()).uploadAll();
                    }
                });
            }
        });
    }

    /**
     * Runs only once per holder. A null or empty list leaves isLoad false, so a later call can
     * still load.
     */
    public void setData(List<DataInfo> list) {
        if(isLoad){
            return;
        }
        dataInfos = list;
        if (dataInfos != null && !dataInfos.isEmpty()){
            List<PublicNoticeModel> noticeModels = new ArrayList<>();
            UserMarketingMsgDao dao = new UserMarketingMsgDao(LauncherApplicationAgent.getInstance().getApplicationContext());
            for (int i = 0; i < dataInfos.size(); i++) {
                DataInfo hmd = dataInfos.get(i);
                PublicNoticeModel publicNoticeModel = new PublicNoticeModel();
                publicNoticeModel.actionType = hmd.getActionType();
                publicNoticeModel.autoId = hmd.getAutoId();
                publicNoticeModel.h5Id = hmd.getH5id();
                publicNoticeModel.imageUrl = hmd.getImageUrl();
                publicNoticeModel.onclickMessage = hmd.getOnclickMessage();
                try {
                    // A missing or non-numeric order id becomes 0, because Integer.parseInt throws
                    // NumberFormatException for null as well as for bad text.
                    publicNoticeModel.orderId = Integer.parseInt(hmd.getOrderId());
                } catch (NumberFormatException e) {
                    publicNoticeModel.orderId = 0;
                }
                publicNoticeModel.flag = "03";
                publicNoticeModel.title = hmd.getTitle();
                publicNoticeModel.titleMessage = hmd.getTitleMessage();

                // The h5Id is appended to onclickUrl with "β" separators. onclickUrl is first
                // copied from the source item.
                publicNoticeModel.onclickUrl = hmd.getOnclickUrl();
                if(!TextUtils.isEmpty(publicNoticeModel.h5Id)){
                    // For onclickUrl "u" and h5Id "7" this gives "uβh5Idβ7".
                    publicNoticeModel.onclickUrl = publicNoticeModel.onclickUrl + "β" + "h5Id" + "β" + publicNoticeModel.h5Id;
                }
                noticeModels.add(publicNoticeModel);
            }
            // All models are saved in one batch under the fixed string clientNo_Tourist before the
            // rotation starts.
            dao.addPublicNoticeBatch(noticeModels,"clientNo_Tourist");
            // Shows the first title right away; handleMessage then reschedules itself every 3
            // seconds.
            myHandler.sendEmptyMessage(1);
            isLoad = true;
        }
    }

    public class MyHandler extends Handler {

        private SendValues sendValues;// 定义一个接口对象
        /**
         * Index of the next item to show. handleMessage passes it to sendValues and then
         * increments it; it is never reset, so after a detach the rotation continues where it left
         * off.
         */
        private int noticePoint = 0; // 当前显示Item

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is used; if no callback is set, the loop ends without rescheduling.
            if (msg.what == 1) {
                if (sendValues != null) {
                    sendValues.sendValues(noticePoint);
                    noticePoint++;
                    // Each tick posts the next one 3000 ms later, forming a chain that
                    // removeMessages(1) breaks.
                    sendMessageDelayed(obtainMessage(1), 3 * 1000);
                }
            }
        }

        public void setSendValues(SendValues sendValues) {
            this.sendValues = sendValues;
        }
    }

    public interface SendValues {
        void sendValues(int point);
    }
}
