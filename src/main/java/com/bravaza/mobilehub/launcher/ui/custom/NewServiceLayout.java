package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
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
import com.bravaza.mobilehub.launcher.ui.adapter.ServicePageAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class NewServiceLayout extends LinearLayout {

    private TextView titleTextView;
    private TextView nameTextView;
    private CircleImageView circleImageView;
    private ImageView clickTextView;
    private LinearLayout layBanerHead;

    private CustomViewPager mPager;

    private BlockInfo blockInfo;
    private TextView tvType;
    private ServicePageAdapter newPageAdapter;

    public NewServiceLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_new_service,this);
        init();
    }

    public NewServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_new_service,this);
        init();
    }

    public NewServiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_new_service,this);
        init();
    }

    private void init() {
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(findViewById(R.id.lay_top), R.drawable.bg_shouye, R.drawable.home_bg_top_black);
        titleTextView = findViewById(R.id.home_servce_title_tv);
        nameTextView = findViewById(R.id.home_serivce_name_tv);
        circleImageView = findViewById(R.id.home_service_avatar_iv);
        clickTextView = findViewById(R.id.home_service_click_tv);
        layBanerHead =  findViewById(R.id.home_ll_banner_head);
        mPager =  findViewById(R.id.viewpager);
        tvType =  findViewById(R.id.tv_type);

        SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance()
                .getApplicationContext());
        String imageUrl = settingModel.getServiceHeadPhoto();
        if(imageUrl == null || imageUrl.isEmpty()){
            circleImageView.setImageResource(R.drawable.home_user);
        }else {
            ImageDownUtils.downloadImage(LauncherApplicationAgent.getInstance()
                    .getApplicationContext(),imageUrl,circleImageView);
        }

    }

    public void getCustomerData() {
        RPCHelper.getInstance().initClientClass(GetListModuleInfoClient.class).loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
            @Override
            public CommonResponse getCommonResponse(GetListModuleInfoClient rpcClient) {
                GetcustomermanageinfoPostReq req = null;
                //请求参数对象
                JSONObject postData = new JSONObject();
                postData.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest requestBody = new CommonRequest();
                requestBody.params = postData.toJSONString();
                req = new GetcustomermanageinfoPostReq();
                req._requestBody = requestBody;
                return rpcClient.getcustomermanageinfoPost(req);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String commonResponseBaseStr) {
                DataInfo customer = new Gson().fromJson(commonResponseBaseStr, new TypeToken<DataInfo>() {
                }.getType());

                if (customer != null) {
                    titleTextView.setText(customer.getTitle());
                    nameTextView.setText(customer.getTitleMessage());
                    if (customer.getImageUrl() != null && !customer.getImageUrl().isEmpty()) {
                        ImageDownUtils.downloadImage(LauncherApplicationAgent.getInstance()
                                .getApplicationContext(), customer.getImageUrl(), circleImageView);
                    } else {
                        circleImageView.setImageResource(R.drawable.home_user);
                    }
                }else {
                    circleImageView.setImageResource(R.drawable.home_user);
                }

                clickTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomServiceActivity.startAct(getContext());
                        //行为上报
                        new BehavorUtils().blockClickBehavior("" + blockInfo.getTemplateAutoId(), blockInfo
                                .getBlockName(), customer == null ? "" : customer.getTitle(), customer == null ? "" : customer.getOnclickUrl()).uploadAll();
                    }
                });

                SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance()
                        .getApplicationContext());
                settingModel.setServiceHeadPhoto(customer == null || customer.getImageUrl() == null ? "" : customer.getImageUrl());
                PreferencesService.saveSetting(LauncherApplicationAgent.getInstance()
                        .getApplicationContext(),settingModel);

            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject netPrcErrorObj) {
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {

            }
        }).start();
    }


    public void setData(final BlockInfo blockInfo) {

        this.blockInfo = blockInfo;
        //获取客户经理信息
        getCustomerData();

        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()){
            return;
        }

        ContentInfo contentInfo = blockInfo.getContentInfo().get(0);
        final List<DataInfo> list = contentInfo.getDataInfo();
        newPageAdapter = new ServicePageAdapter(list,getContext());
        mPager.setAdapter(newPageAdapter);

        int pading = DensityUtil.dp2px(getContext(), 53);
        if (list != null && !list.isEmpty()) {
            tvType.setText("1" + "/" + list.size());
            if (list.size() == 1) {
                mPager.setClipToPadding(false);
                mPager.setPadding(0, 0, 0, 0);
            }else {
                mPager.setClipToPadding(false);
                mPager.setPadding(0, 0, pading, 0);
            }
        }
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvType.setText((position+1)+"/"+list.size());
                if (position == 0){
                    if (list.size() == 1){
                        mPager.setClipToPadding(false);
                        mPager.setPadding(0, 0, 0, 0);
                    }else {
                        mPager.setClipToPadding(false);
                        mPager.setPadding(0, 0, pading, 0);
                    }
                }else if(position==list.size()-1){

                    if (list.size() == 1){
                        mPager.setClipToPadding(false);
                        mPager.setPadding(0, 0, 0, 0);
                    }else {
                        mPager.setClipToPadding(false);
                        mPager.setPadding(pading, 0, 0, 0);
                    }
                }else {
                    mPager.setClipToPadding(false);
                    mPager.setPadding(0, 0, pading, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        clickTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomServiceActivity.startAct(getContext());

                BehavorUtils eventbehavor = new BehavorUtils();
                eventbehavor.pageHomeClickBehavior("为您服务").uploadAll();
            }
        });

        layBanerHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomServiceActivity.startAct(getContext());

                BehavorUtils eventbehavor = new BehavorUtils();
                eventbehavor.pageHomeClickBehavior("为您服务").uploadAll();
            }
        });
    }

}
