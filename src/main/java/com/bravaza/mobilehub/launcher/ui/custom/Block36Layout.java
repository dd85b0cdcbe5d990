/*
 * Home block with three sections, filled from the block's content entries by position. Entry 0
 * supplies notice titles that a TextSwitcher rotates every 3 seconds through NoticeHandler. Entry
 * 1 fills a four-column menu grid. Entry 2 fills a live-service card with an avatar, title and
 * description. Attaching to the window resumes the rotation and detaching stops it, while
 * noticePoint is shared between the handler and the notice click so a tap acts on the title
 * currently shown. Tapping the card reopens an existing LiveActivity or starts a new video call.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.altevan.FHLiveHelper;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfo2Activity;
import com.bravaza.mobilehub.launcher.ui.activity.TzbBaseFragmentActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.HomeMenu2Adapter;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class Block36Layout extends LinearLayout {

    /**
     * Notices from content entry 0; both the click listener and NoticeHandler read this list.
     */
    private List<DataInfo> noticeDatas;
    private TextSwitcher noticeTextSwitcher;
    /**
     * Index of the notice currently shown. The handler advances it before each display.
     */
    private int noticePoint = 0;
    private Handler noticeHandler;
    private RecyclerView menuRecyclerView;
    private HomeMenu2Adapter menuAdapter;
    private ImageView avatar;
    private TextView titleTextView, descTextView;
    private BlockInfo blockInfo;

    public Block36Layout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_vedio_click, this);
        init();
    }

    public Block36Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_vedio_click, this);
        init();
    }

    public Block36Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_vedio_click, this);
        init();
    }

    private void init() {
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(findViewById(R.id.lay_video), R.drawable.bg_home_shape_white, R.drawable.bg_home_shape_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(findViewById(R.id.home_live_ll), R.drawable.bg_home_white_card, R.drawable.bg_home_black_card);
        noticeTextSwitcher = (TextSwitcher) findViewById(R.id.home_voice_message_ts);
        // The factory builds each of the switcher's two TextViews: single-line with an end
        // ellipsis, vertically centred, sized in pixels from textsize_font05 and coloured through
        // ThemeUtils.
        noticeTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(layoutParams);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_font05));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
                return tv;
            }
        });
        noticeTextSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until notices have been set.
                if (noticeDatas == null || noticeDatas.size() <= 0) {
                    return;
                }

                DataInfo dataInfo = noticeDatas.get(noticePoint);
                // A notice missing an action type or an onclick URL is opened as a message. A
                // UserMarketingMsgModel is filled from it, marked read through UserMarketingMsgDao
                // with the application context, and passed to MyNewsInfo2Activity as "MsgModel".
                // Other notices go to NavigationUtils. The click is reported with the notice title
                // in both cases.
                if (TextUtils.isEmpty(dataInfo.getActionType()) || TextUtils.isEmpty(dataInfo.getOnclickUrl())) {

                    Intent intent = new Intent(getContext(), MyNewsInfo2Activity.class);
                    UserMarketingMsgModel model = new UserMarketingMsgModel();
                    model.pk = dataInfo.getAutoId();
                    model.title = dataInfo.getTitle();
                    model.infoContent = dataInfo.getTitleMessage();
                    model.flag = "1";
                    model.msgType = "03";

                    UserMarketingMsgDao userMarketingMsgDao = new UserMarketingMsgDao(LauncherApplicationAgent.getInstance().getApplicationContext());
                    userMarketingMsgDao.updateReadByMsgId(model);
                    intent.putExtra("MsgModel",model);
                    getContext().startActivity(intent);
                } else {
                    NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                }
                //消息点击
                new BehavorUtils().pageHomeClickBehavior(dataInfo.getTitle()).uploadAll();
            }
        });

        menuRecyclerView = (RecyclerView) findViewById(R.id.home_menu);
        // Four columns, with vertical scrolling switched off so the grid never scrolls on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        menuRecyclerView.setLayoutManager(layoutManager);

        // Created once here, but attached to the grid only when setData finds content entry 1.
        menuAdapter = new HomeMenu2Adapter((Activity) getContext());

        avatar = (ImageView) findViewById(R.id.home_live_avatar_iv);
        titleTextView = (TextView) findViewById(R.id.home_live_title_tv);
        descTextView = (TextView) findViewById(R.id.home_live_desc_tv);
        findViewById(R.id.home_live_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If ActivityCollector returns a LiveActivity, that screen is started again and
                // callTeller is invoked. The method returns before the new video call and before
                // the behaviour report.
                if (ActivityCollector.getActivity(LiveActivity.class) != null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LiveActivity.class);
                    getContext().startActivity(intent);
                    FHLiveHelper.getHelper().callTeller(getContext());
                    return;
                }
                // Starts a video call with the default link type. The loading dialog is shown in
                // preCall and hidden in postCall, which requires the context to be a
                // TzbBaseFragmentActivity.
                new VideoUtils().call((Activity) getContext(), AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                    @Override
                    public void postCall() {
                        ((TzbBaseFragmentActivity) getContext()).hideDialogLoading();
                    }

                    @Override
                    public void preCall() {
                        ((TzbBaseFragmentActivity) getContext()).showDialogLoading();
                    }
                });
                new BehavorUtils().pageHomeClickBehavior("视频柜员").uploadAll();
            }
        });

    }

    /**
     * Content entries are read by position: 0 for notices, 1 for the menu, 2 for the live card.
     * Any later entries are ignored, and a missing entry leaves its section unchanged. For
     * example, a block with two entries updates the notices and the menu but not the card.
     */
    public void setData(final BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }

        for (int i = 0; i < blockInfo.getContentInfo().size(); i++) {
            if (i == 0) {
                noticeDatas = blockInfo.getContentInfo().get(i).getDataInfo();
                if (null != noticeDatas && !noticeDatas.isEmpty()) {
                    // One handler is kept for the view. Pending messages are cleared before the
                    // loop starts again, so repeated setData calls keep a single loop running.
                    if (noticeHandler == null) {
                        noticeHandler = new NoticeHandler(this);
                    }
                    noticeHandler.removeMessages(1);
                    noticeHandler.sendMessage(noticeHandler.obtainMessage(1));
                }
            } else if (i == 1) {
                List<DataInfo> dataInfos = blockInfo.getContentInfo().get(i).getDataInfo();
                menuRecyclerView.setAdapter(menuAdapter);
                menuAdapter.setDatas(dataInfos);
            } else if (i == 2 && blockInfo.getContentInfo().get(i).getDataInfo() != null && !blockInfo.getContentInfo().get(i).getDataInfo().isEmpty()) {
                DataInfo dataInfo = blockInfo.getContentInfo().get(i).getDataInfo().get(0);
                if (dataInfo != null) {
                    Glide.with(getContext()).load(dataInfo.getImageUrl()).into(avatar);
                    // The avatar URL is also kept in a static field, so it outlives this view.
                    AppConstants.customerServiceAvatar = dataInfo.getImageUrl();
                    titleTextView.setText(dataInfo.getTitle());
                    descTextView.setText(dataInfo.getTitleMessage());
                }
            }
        }
    }

    /**
     * Resumes the rotation 3 seconds after attach, but only if a handler exists, notices are
     * present and no tick is pending. This stops a second loop from starting when setData has
     * already queued one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (noticeHandler != null && noticeDatas != null && !noticeDatas.isEmpty() && !noticeHandler.hasMessages(1)) {
            noticeHandler.sendMessageDelayed(noticeHandler.obtainMessage(1), 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed so the rotation stops while the view is detached.
        if (noticeHandler != null) {
            noticeHandler.removeMessages(1);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 轮播title
     */
    public class NoticeHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep the layout alive.
         */
        private WeakReference<Block36Layout> weakReference;

        public NoticeHandler(Block36Layout block36View) {
            weakReference = new WeakReference<>(block36View);
        }

        @Override
        public void handleMessage(Message msg) {
            Block36Layout block36View = weakReference.get();
            if (block36View == null || block36View.noticeDatas == null || block36View.noticeDatas.isEmpty()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    block36View.noticePoint++;
                    if (block36View.noticePoint >= noticeDatas.size()) {
                        block36View.noticePoint = 0;
                    }
                    if (noticeTextSwitcher != null && getContext() != null) {
                        // The slide animations are loaded from the application context on every
                        // tick.
                        noticeTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance().getApplicationContext(), R.anim.slide_in_bottom));
                        noticeTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance().getApplicationContext(), R.anim.slide_out_up));
                        noticeTextSwitcher.setText(noticeDatas.get(block36View.noticePoint).getTitle());
                        sendMessageDelayed(this.obtainMessage(1), 3000);
                    }
                    break;
            }
        }


    }

}
