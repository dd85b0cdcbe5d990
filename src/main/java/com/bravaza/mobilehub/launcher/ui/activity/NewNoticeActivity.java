/*
 * Message centre with three tabs for messages, to-dos and notices, each backed by a fragment in
 * fragmentList whose order matches the tab order. Tabs and ViewPager pages select each other
 * through two listeners. Fragments report unread counts through sendCount, which fills each tab's
 * badge and closes the loading dialog opened in onCreate. EventBus events with code 200070 refresh
 * one fragment. The right-side actions open the filter screen, or mark all messages read over RPC
 * and then refresh every fragment. The activity stays registered on EventBus until onDestroy.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.ReceiveQueryMessageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BatchUpdateMsgStatusPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.NoticeTabPagerAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.FragmentRefreshListenter;
import com.bravaza.mobilehub.launcher.ui.custom.SendMsgCountInterface;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewNoticeFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewNoticeGonggaoFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NoticeDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类别描述：消息中心
 */
public class NewNoticeActivity extends TzbBaseFragmentActivity implements SendMsgCountInterface {

    /**
     * Equals the event code NewMsgInfoActivity posts after a fetch.
     */
    public static final int EVENT_NEWS_REFRESH = 1000;
    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private View viewLine;
    /**
     * Indexes 0 and 1 hold NewNoticeFragment with type "1" and "2", and index 2 holds the notice
     * fragment. Event, sendCount and rightSet2 rely on this order matching the tabs.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_notice);
        // Sets the title and two right-side labels, which match the actions in rightSet (filter
        // screen) and rightSet2 (mark all read).
        setHaveRightTitle2("消息中心", "筛选", "全部已读");
        viewLine = findViewById(R.id.view_line_notice);
        mTabLayout = (TabLayout) findViewById(R.id.tab_notice);
        mViewpager = (ViewPager) findViewById(R.id.viewpager_notice);
        ImageView ivAdd = (ImageView) findViewById(R.id.iv_notice_add);


        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDialogFragment.build(NewNoticeActivity.this);
            }
        });
        // Tabs are created in the same order as the fragments in initViewPager, so a tab index and
        // a page index refer to the same entry.
        initTabList();
        initViewPager();

        // The loading dialog stays up until the first sendCount call hides it.
        showDialogLoading();
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index; onPageSelected does the
                // reverse.
                mViewpager.setCurrentItem(mTabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The dark theme hides the divider line and uses dark tab colours and a dark icon; the
        // else branch sets the light ones.
        if (ThemeUtils.isBlack()) {
            viewLine.setVisibility(View.GONE);
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.black_color_B59452));
            ivAdd.setImageResource(R.drawable.icon_nav_half_black);
        } else {
            viewLine.setVisibility(View.VISIBLE);
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white_color_47bed3));
            ivAdd.setImageResource(R.drawable.icon_nav_half);
        }
    }

    private void initTabList() {

        // Each tab inflates tab_top_underline_item_new, whose top_title holds the label and whose
        // top_title_count is the badge that sendCount fills.
        TabLayout.Tab tabNews1 = mTabLayout.newTab();
        tabNews1.setCustomView(R.layout.tab_top_underline_item_new);
        TextView tvTitle1 = (TextView) tabNews1.getCustomView().findViewById(R.id.top_title);
        tvTitle1.setText("消息");
        mTabLayout.addTab(tabNews1);

        TabLayout.Tab tabNews2 = mTabLayout.newTab();
        tabNews2.setCustomView(R.layout.tab_top_underline_item_new);
        TextView tvTitle2 = (TextView) tabNews2.getCustomView().findViewById(R.id.top_title);
        tvTitle2.setText("待办");
        mTabLayout.addTab(tabNews2);

        TabLayout.Tab tabNews4 = mTabLayout.newTab();
        tabNews4.setCustomView(R.layout.tab_top_underline_item_new);
        TextView tvTitle4 = (TextView) tabNews4.getCustomView().findViewById(R.id.top_title);
        tvTitle4.setText("公告");
        mTabLayout.addTab(tabNews4);

        if (ThemeUtils.isBlack()) {
            tvTitle1.setTextColor(getResources().getColor(R.color.white));
            tvTitle2.setTextColor(getResources().getColor(R.color.white));
            tvTitle4.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvTitle1.setTextColor(getResources().getColor(R.color.white_color_33333));
            tvTitle2.setTextColor(getResources().getColor(R.color.white_color_33333));
            tvTitle4.setTextColor(getResources().getColor(R.color.white_color_33333));
        }
        // Fixed mode with fill gravity spreads the three tabs evenly across the width; the
        // indicator is 2 px high.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorHeight(2);
    }

    /**
     * Runs on the main thread, so the fragment refresh may touch views. For code 200070, the
     * string in rpcResponse picks the fragment: "1" refreshes index 0, "2" index 1 and "3" index
     * 2, and any other value is ignored. The cast requires each chosen fragment to implement
     * FragmentRefreshListenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage event) {
        if (event.eventCode == 200070) {
            String result = (String) event.rpcResponse;
            if ("1".equals(result)) {
                FragmentRefreshListenter frame1 = (FragmentRefreshListenter) fragmentList.get(0);
                frame1.onRefresh();
            } else if ("2".equals(result)) {
                FragmentRefreshListenter frame2 = (FragmentRefreshListenter) fragmentList.get(1);
                frame2.onRefresh();
            }  else if ("3".equals(result)) {
                FragmentRefreshListenter frame3 = (FragmentRefreshListenter) fragmentList.get(2);
                frame3.onRefresh();
            }
        }
    }

    /**
     * Builds the three pages in tab order. Only the two NewNoticeFragment pages get a "type"
     * argument, "1" and "2"; the notice fragment gets none.
     */
    public void initViewPager() {
        NewNoticeFragment xiaoXiFragment = new NewNoticeFragment();
        Bundle xiaoXibundle = new Bundle();
        xiaoXibundle.putString("type", "1");
        xiaoXiFragment.setArguments(xiaoXibundle);
        fragmentList.add(xiaoXiFragment);

        NewNoticeFragment daiBanFragment = new NewNoticeFragment();
        Bundle daiBanBundle = new Bundle();
        daiBanBundle.putString("type", "2");
        daiBanFragment.setArguments(daiBanBundle);
        fragmentList.add(daiBanFragment);

        NewNoticeGonggaoFragment gongGaoFragment = new NewNoticeGonggaoFragment();
        fragmentList.add(gongGaoFragment);
        NoticeTabPagerAdapter mAdapter = new NoticeTabPagerAdapter(getSupportFragmentManager(), fragmentList);

        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes between pages.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 exceeds the two off-screen pages there can be, so all three fragments stay
        // attached whether or not they are on screen, and each can be refreshed while hidden.
        mViewpager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Code 200071 is posted before unregistering, so this activity's own Event method still
        // receives it but ignores that code.
        EventMessage eventMessage = new EventMessage();
        eventMessage.eventCode = 200071;
        EventBus.getDefault().post(eventMessage);
        EventBus.getDefault().unregister(this);
    }

    public void rightSet(View view) {
        // Opens the filter screen NoticeScreenActivity; no result is read back.
        startActivity(new Intent(this, NoticeScreenActivity.class));
    }

    public void rightSet2(View view) {
        // Marking all read needs a personal or an enterprise login; otherwise the user is sent to
        // MergeLoginActivity instead.
        if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isEnterpriseLogin()) {
            //全部已读
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.build(NewNoticeActivity.this);
            commonDialogFragment.setTitle("提示");
            // Dialog with two buttons: onFirstClick ("否") is empty, so only "是" sends the request.
            commonDialogFragment.setType(2);
            commonDialogFragment.setConent("是否确认将未读消息标为已读？");
            commonDialogFragment.setFirstBtnString("否");
            commonDialogFragment.setSecondBtnString("是");
            commonDialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {

                        }

                        @Override
                        public void onSecondClick(View v) {

                            RPCHelper.getInstance().addDialogLoading(NewNoticeActivity.this).initClientClass(ReceiveQueryMessageClient.class).loadRPC(new RPCHelper.ICommonResponse<ReceiveQueryMessageClient>() {
                                @Override
                                public CommonResponse getCommonResponse(ReceiveQueryMessageClient client) {
                                    // The request carries only baseInfo; no message ids are
                                    // listed.
                                    JSONObject params = new JSONObject();
                                    params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                    CommonRequest request = new CommonRequest();
                                    request.params = params.toJSONString();
                                    BatchUpdateMsgStatusPostReq postReq = new BatchUpdateMsgStatusPostReq();
                                    postReq._requestBody = request;
                                    return client.batchUpdateMsgStatusPost(postReq);
                                }
                            }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
                                @Override
                                public void callBack(JSONObject iAsynSuccessObject) {
                                    // On success every fragment is refreshed in turn. The try
                                    // inside the loop means a failure on one, such as a failed
                                    // cast, does not stop the others.
                                    for (int i = 0; i < fragmentList.size(); i++) {
                                        try {
                                            FragmentRefreshListenter frame1 = (FragmentRefreshListenter) fragmentList.get(i);
                                            frame1.onRefresh();
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }
                                    }
                                }
                            }).addISyncError(new RPCHelper.ISyncError() {
                                @Override
                                public void callBack(JSONObject iSyncErrorObject) {

                                    // The error's "msg" field is shown as a long toast.
                                    Toast.makeText(NewNoticeActivity.this, (String) iSyncErrorObject.get("msg"), Toast.LENGTH_LONG).show();
                                }
                            }).start();
                        }
                    });
        } else {
            startActivity(new Intent(this, MergeLoginActivity.class));
        }
    }

    @Override
    public void sendCount(String type, String msgCount) {
        // Every report hides the loading dialog, so the first fragment to report its count closes
        // it.
        hideDialogLoading();
        TextView tvCount = null;
        // The type maps to a tab index: "1" to 0, "2" to 1 and "3" to 2. Any other type leaves
        // tvCount null, and nothing changes.
        if ("1".equals(type)) {
            tvCount = (TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.top_title_count);
        } else if ("2".equals(type)) {
            tvCount = (TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.top_title_count);
        } else if ("3".equals(type)) {
            tvCount = (TextView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.top_title_count);
        }
        if (tvCount != null) {
            // A count of "0", null or empty hides the badge. Up to two characters are shown as
            // they are, for example "7" or "99", while longer text such as "120" shows "...".
            if ("0".equals(msgCount) || TextUtils.isEmpty(msgCount)) {
                tvCount.setVisibility(View.GONE);
            } else {
                if (msgCount.length() <= 2) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(msgCount);
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("...");
                }
            }
        }
    }
}
