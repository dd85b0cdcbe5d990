/*
 * A home-screen card that shows the signed-in customer's service panel above a paged carousel of
 * block content. Each constructor inflates the item layout into this view and then binds the child
 * views in init, which also picks the banner background and margins by theme. setData is the entry
 * point: it keeps the block and fires an RPC whose success callback fills the title, name, click
 * text and avatar. It then splits the block's first content entry into pages of three for the
 * pager. The dot row under the pager is rebuilt for each data set and tracks the selected page
 * through curIndex.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.rpc.GetListModuleInfoClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomermanageinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.CustomServiceActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.TopPagerAdpter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ServiceLayout extends LinearLayout {

    private TextView titleTextView;

    /**
     * Built anew on each setData call from the three-item pages, and given the block's template
     * id.
     */
    private TopPagerAdpter topViewPageAdapter;

    private LinearLayout mLlDot;

    private ViewPager mPager;

    /**
     * Set by setData before getCustomerData runs; the click handler reads its template id and name
     * when it uploads the click behavior.
     */
    private BlockInfo blockInfo;

    private CircleImageView circleImageView;

    private TextView clickTextView;

    private TextView nameTextView;

    /**
     * Index of the highlighted dot, reset to 0 whenever the dots are rebuilt and moved on each
     * page change so the previous dot can be cleared.
     */
    private int curIndex = 0;

    public ServiceLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_service,
                this);

        // init must come after inflation because it looks up the child views that inflate has just
        // added to this layout.
        init();

    }

    public ServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_service,
                this);

        init();
    }

    public ServiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_service,
                this);

        init();
    }


    /**
     * 获取用户信息
     */
    public void getCustomerData() {
        //信息查询模块
        RPCHelper.getInstance().initClientClass(GetListModuleInfoClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
                    @Override
                    public CommonResponse getCommonResponse(GetListModuleInfoClient clientClass) {
                        //参数
                        JSONObject requestParam = new JSONObject();
                        // The request body is a JSON object whose only key, baseInfo, carries the
                        // shared base info; it is serialized to a string, wrapped in CommonRequest
                        // and then in the generated request class.
                        requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = requestParam.toJSONString();
                        //接口入参用类封装
                        GetcustomermanageinfoPostReq param = new GetcustomermanageinfoPostReq();
                        param._requestBody = commonRequest;
                        return clientClass.getcustomermanageinfoPost(param);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String strResponse) {
                        Gson gson = new Gson();
                        // The response string is parsed by Gson into a single DataInfo whose
                        // title, title message, click message, image URL and click URL drive the
                        // views below.
                        final DataInfo userProfile = gson.fromJson(strResponse, new TypeToken<DataInfo>() {
                        }.getType());
                        if (null != userProfile) {
                            titleTextView.setText(userProfile.getTitle());
                            nameTextView.setText(userProfile.getTitleMessage());
                            clickTextView.setText(userProfile.getOnclickMessage());
                            // A null or empty image URL, like a missing profile, falls back to the
                            // bundled home_user avatar; otherwise the image is downloaded into the
                            // circle view.
                            if (userProfile.getImageUrl() == null || userProfile.getImageUrl().isEmpty()) {
                                circleImageView.setImageResource(R.drawable.home_user);
                            } else {
                                ImageDownUtils.downloadImage(LauncherApplicationAgent.getInstance()
                                        .getApplicationContext(), userProfile.getImageUrl(), circleImageView);
                            }
                        } else {
                            circleImageView.setImageResource(R.drawable.home_user);
                        }
                        // The listener is installed even without a profile, so a tap always opens
                        // CustomServiceActivity; the behavior upload needs the profile's title and
                        // click URL plus the block's template id and name, so it runs only when a
                        // profile was parsed.
                        clickTextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomServiceActivity.startAct(getContext());
                                if (userProfile != null) {
                                    new BehavorUtils().blockClickBehavior(blockInfo.getTemplateAutoId() + "",
                                            blockInfo.getBlockName(), userProfile.getTitle(),
                                            userProfile.getOnclickUrl()).uploadAll();
                                }
                            }
                        });
                        // The whole SettingModel is read, changed and saved back; a missing
                        // profile or URL is stored as an empty string, replacing any earlier head
                        // photo value.
                        SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance()
                                .getApplicationContext());
                        settingModel.setServiceHeadPhoto(userProfile == null || userProfile.getImageUrl() == null ?
                                "" : userProfile.getImageUrl());
                        PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(),
                                settingModel);
                    }
                })
                .addIAsynError(new RPCHelper.IAsynError() {
                    @Override
                    public void callBack(com.alibaba.fastjson.JSONObject jsonError) {

                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {

                    }

                })
                .start();
    }

    public void init() {
        LinearLayout banner = (LinearLayout) findViewById(R.id.home_ll_banner);

        titleTextView = (TextView) findViewById(R.id.home_servce_title_tv);
        nameTextView = (TextView) findViewById(R.id.home_serivce_name_tv);
        clickTextView = (TextView) findViewById(R.id.home_service_click_tv);

        mLlDot = (LinearLayout) findViewById(R.id.ll_dot);

        circleImageView = (CircleImageView) findViewById(R.id.home_service_avatar_iv);

        mPager = (ViewPager) findViewById(R.id.viewpager);

        // In the dark theme the banner gets 12dp side margins, an 8dp bottom margin, no top margin
        // and a dark bordered fill; the new params copy the banner's current width and height.
        // Otherwise only the home_banner background is set and the inflated margins stay.
        if (ThemeUtils.isBlack()) {
            int margin = (int) Utils.dip2px(8);
            int margin12 = (int) Utils.dip2px(12);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(banner.getLayoutParams());
            lp.setMargins(margin12, 0, margin12, margin);
            banner.setLayoutParams(lp);

            banner.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        }else {
            banner.setBackgroundResource(R.drawable.home_banner);
        }
    }

    /**
     * 按页数生成指示圆点
     */
    private void setOvalLayout(final int size) {
        curIndex = 0;
        mLlDot.removeAllViews();
        for (int i = 0; i < size; i++) {
            mLlDot.addView(LayoutInflater.from(getContext()).inflate(R.layout.dot, null));
        }

        // With no pages there is no child 0, so no dot is highlighted.
        if (size > 0) {
            // The first dot starts as dot_selected; after a swipe, onPageSelected marks the chosen
            // dot with dot_normal_block instead.
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // The previous dot is cleared before the new one is marked and curIndex then
                // moves, so one dot stays marked as the user pages, given one dot per adapter
                // page.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(pos).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal_block);
                curIndex = pos;
            }
        });
    }

    /**
     * Does nothing when the block has no content entries; otherwise the customer request starts
     * before the first entry is checked, so the service panel loads even when the pager stays
     * empty.
     */
    public void setData(final BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
        if (blockInfo.getContentInfo() != null &&
                !blockInfo.getContentInfo().isEmpty()) {
            getCustomerData();
            List<ContentInfo> contentInfoList = blockInfo.getContentInfo();
            ContentInfo contentInfo = contentInfoList.get(0);
            // Only the first content entry feeds the pager; any further entries are ignored.
            if (null == contentInfo || null == contentInfo.getDataInfo()) {
                //数据为空，也不显示
                return;
            }

            List<DataInfo> dataInfos = contentInfo.getDataInfo();
            List<List<DataInfo>> listDate = new ArrayList<>();
            // 每页三条
            for (int i = 0; i < dataInfos.size(); i = i + 3) {
                int last;
                // Each page ends three items later, or at the list end for the short last page:
                // with 7 items, i runs 0, 3, 6 and the pages are [0,3), [3,6) and [6, 6+7%3=7),
                // one item. The remainder gives the right end because i is always a multiple of 3.
                last = (i + 3 <= dataInfos.size()) ? i + 3 : i + dataInfos.size() % 3;
                // Each page is copied out of the subList so it does not stay a view onto
                // dataInfos.
                listDate.add(new ArrayList<>(dataInfos.subList(i, last)));
            }

            topViewPageAdapter = new TopPagerAdpter(listDate, getContext());
            topViewPageAdapter.setMoudleId(blockInfo.getTemplateAutoId());
            mPager.setAdapter(topViewPageAdapter);
            topViewPageAdapter.notifyDataSetChanged();
            // Dots are built after the adapter is set, one per page; an empty data list yields no
            // pages and no dots.
            setOvalLayout(listDate.size());


        }

    }

}
