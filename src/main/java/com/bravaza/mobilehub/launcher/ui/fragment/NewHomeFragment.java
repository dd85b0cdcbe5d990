package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lorretec.imageselector.utils.ScreenUtils;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.PageInfo;
import com.bravaza.mobilehub.launcher.model.TabBean;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.ModuleSettingClient;
import com.bravaza.mobilehub.launcher.rpc.ReceiveQueryMessageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.IntegratemoduledataPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryunreadmsgcountPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeActivity;
import com.bravaza.mobilehub.launcher.ui.custom.CommonPopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.ServiceLayout;
import com.bravaza.mobilehub.launcher.ui.custom.TzbRefreshView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.BlockUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版首页
 */

public class NewHomeFragment extends BaseFragment implements View.OnClickListener {

    // 首页布局
    private LinearLayout ll_parent; //首页布局容器
    private BlockUtils blockUtils;
    private List<BlockInfo> mBlockInfo;
    private View mContentView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;


    private RelativeLayout layoutNews;  //消息
    private LinearLayout layoutScan;  //扫描
    private LinearLayout layoutChangeSkin;//切换主题
    private LinearLayout layoutSearch;  //搜索
    private CommonPopupWindow menu;  //菜单
    private TextView tvCount;
    private int pading;  //间距
    private ImageView imageView;
    private TwinklingRefreshLayout mRefreshLayout;

    // 下拉刷新布局
    private void initPull() {
        TzbRefreshView tzbRefreshView = new TzbRefreshView(getActivity());
        mRefreshLayout.setHeaderView(tzbRefreshView);
        mRefreshLayout.setOverScrollRefreshShow(false); //设置是否在下拉到一定高度绘制刷新头部，默认为true，没有太大用处，建议关闭。
        mRefreshLayout.setHeaderHeight(45);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData(); //初始化数据
            }
        });
    }

    //初始化扫描弹窗
    private void initPopwindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕高度
        int screenHeight = dm.heightPixels;
        menu = new CommonPopupWindow(getActivity(), R.layout.popup_menu_home, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                TextView cancel = view.findViewById(R.id.home_menu_scan_tv);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //扫一扫
                        NewHomeFragment.this.startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("toFragment", QRScanFragment.class.getName()));

                        new BehavorUtils().pageHomeClickBehavior("扫一扫").uploadAll();
                        menu.dismiss();
                    }
                });
                TextView getTv = view.findViewById(R.id.home_menu_get_tv);
                getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtils.getInstance().isToLogin(getActivity())) {
                            //跳转收款码
                            NewHomeFragment.this.startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("toFragment", QRReceiptFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("收款码").uploadAll();
                        menu.dismiss();
                    }
                });
                TextView payTv = view.findViewById(R.id.home_menu_pay_tv);
                payTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtils.getInstance().isToLogin(getActivity())) {
                            //跳转付款码
                            NewHomeFragment.this.startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("toFragment", QRPaymentFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("付款码").uploadAll();
                        menu.dismiss();
                    }
                });
                TextView couponTv = view.findViewById(R.id.home_menu_my_coupon);
                couponTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtils.getInstance().isToFirstLogin(getActivity())) {
                            HomeModel.ModuleBean action = new HomeModel.ModuleBean();
                            action.onclickUrl = "/personalcouponlist";
                            action.actionType = "h5";
                            action.h5Id = "51000002";
                            NavigationUtils.navigationProcessing(getActivity(), action);
                            new BehavorUtils().pageHomeClickBehavior("我的优惠券").uploadAll();
                            menu.dismiss();
                        }
                    }
                });
                TextView couponCenterTv = view.findViewById(R.id.home_menu_coupon_center);
                couponCenterTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HomeModel.ModuleBean action = new HomeModel.ModuleBean();
                        action.onclickUrl = "/coupon-list";
                        action.actionType = "h5";
                        action.h5Id = "51000001";
                        NavigationUtils.navigationProcessing(getActivity(), action);
                        new BehavorUtils().pageHomeClickBehavior("领券中心").uploadAll();
                        menu.dismiss();
                    }
                });
                TextView couponCancelTv = view.findViewById(R.id.home_menu_coupon_cancel);
                couponCancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtils.getInstance().isToFirstLogin(getActivity())) {
                            //券码核销
                            HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                            moduleBean.actionType = "native";
                            moduleBean.onclickUrl = "1401";
                            moduleBean.loginPermission = "0";
                            moduleBean.storeQrCode = "0";
                            NavigationUtils.navigationProcessing(getActivity(), moduleBean);
                            new BehavorUtils().pageHomeClickBehavior("券码核销").uploadAll();
                            menu.dismiss();
                        }
                    }
                });
                TextView changeHappyLifeTv = view.findViewById(R.id.home_menu_change_happy_life);
                changeHappyLifeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkinManager.get().goSwitchVersion(getActivity());
                        menu.dismiss();
                    }
                });

                //加载图片
                setTextViewDrawableLeft(cancel, R.drawable.home_gongju_saoyisao, R.drawable.home_gongju_saoyisao_2);
                setTextViewDrawableLeft(getTv, R.drawable.home_gongju_fukuanma, R.drawable.home_gongju_fukuanma_2);
                setTextViewDrawableLeft(payTv, R.drawable.home_gongju_shoukuanma, R.drawable.home_gongju_shoukuanma_2);
                setTextViewDrawableLeft(couponTv, R.drawable.home_gongju_mycoupon, R.drawable.home_gongju_mycoupon_2);
                setTextViewDrawableLeft(couponCenterTv, R.drawable.home_gongju_lingquanzhongxin, R.drawable.home_gongju_lingquanzhongxin_2);
                setTextViewDrawableLeft(couponCancelTv, R.drawable.home_gongju_quanmahexiao, R.drawable.home_gongju_quanmahexiao_2);
                setTextViewDrawableLeft(changeHappyLifeTv, R.mipmap.elderly_blue, R.mipmap.elderly_black);


                LinearLayout llRoot = view.findViewById(R.id.home_menu_ll);
                int textColor = getActivity().getResources().getColor(R.color.white_color_666666);
                if (ThemeUtils.isBlack()) {
                    llRoot.setBackgroundResource(R.drawable.home_xialakuang_2);
                    textColor = getActivity().getResources().getColor(R.color.black_color_FFFFFF);
                    cancel.setTextColor(textColor);
                    getTv.setTextColor(textColor);
                    payTv.setTextColor(textColor);
                    couponTv.setTextColor(textColor);
                    couponCenterTv.setTextColor(textColor);
                    couponCancelTv.setTextColor(textColor);
                    changeHappyLifeTv.setTextColor(textColor);
                } else {
                    llRoot.setBackgroundResource(R.drawable.home_xialakuang);
                    cancel.setTextColor(textColor);
                    getTv.setTextColor(textColor);
                    payTv.setTextColor(textColor);
                    couponTv.setTextColor(textColor);
                    couponCenterTv.setTextColor(textColor);
                    couponCancelTv.setTextColor(textColor);
                    changeHappyLifeTv.setTextColor(textColor);
                }

            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                //设置PopupWindow弹出窗体的背景
                PopupWindow popupWindow = getPopupWindow();
                setBackgroundAlpha(getActivity(), 1f);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(getActivity(), 1f);
                    }
                });
            }

            public void setTextViewDrawableLeft(TextView textView, int... res) {
                if (textView == null) {
                    return;
                }

                if (res.length < 2) {
                    return;
                }

                //通过getResouces()获取一个Resources对象，在调用它的getDrawable()获取一个Drawable对象
                Drawable drawable = getActivity().getResources().getDrawable(res[0]);
                if (ThemeUtils.isBlack()) {
                    drawable = getActivity().getResources().getDrawable(res[1]);
                }

                //setBounds设置drawable的绘制边界，对应左上右下
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                //setCompoundDrawables 设置四个位置的drawable，对应他们的位置
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        };
    }

    /**
     * 设置背景的透明度
     *
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private AnimationDrawable animationDrawable;

    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        switch (eventMessage.eventCode) {
            case 200071:
                //更新消息中心
                updateMsg();
                break;
            case 1:
            case 2:
            case 6000008:
                //更新首页
                initData();
                break;
            case 9:
                String msgId = (String) eventMessage.rpcResponse;
                List<BlockInfo> blockInfos = mBlockInfo;
                for (BlockInfo blockInfo : blockInfos) {
                    if (blockInfo.getTemplateAutoId() == 25) {
                        List<DataInfo> dataInfos = blockInfo.getContentInfo().get(0).getDataInfo();
                        for (DataInfo tempDataInfo : dataInfos) {
                            if (tempDataInfo.tranExtendInfo != null && msgId.equals(tempDataInfo.tranExtendInfo.eventMessageId)) {
                                blockInfo.getContentInfo().get(0).getDataInfo().remove(tempDataInfo);
                                for (int i = 0; i < ll_parent.getChildCount(); i++) {
                                    if (ll_parent.getChildAt(i) instanceof ServiceLayout) {
                                        ServiceLayout layout = (ServiceLayout) ll_parent.getChildAt(i);
                                        layout.setData(blockInfo);
                                        return;
                                    }
                                }
                            }
                        }
                        // 只处理第一个模板25的模块
                        return;
                    }
                }
                break;
        }
    }

    public void initData() {
        RPCHelper.getInstance()
                .initClientClass(ModuleSettingClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<ModuleSettingClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ModuleSettingClient client) {
                        JSONObject js = new JSONObject();
                        js.put("themeType", SkinManager.get().getCurrThemeCode());
                        // 增加baseInfo数据
                        js.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = js.toJSONString();
                        IntegratemoduledataPostReq req = new IntegratemoduledataPostReq();
                        req._requestBody = commonRequest;
                        return client.integratemoduledataPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String result) {
                        TabBean bean = new Gson().fromJson(result, new TypeToken<TabBean>() {
                        }.getType());
                        if (bean != null) {
                            if (bean.getTabInfo() != null && bean.getPageInfo() != null) {
                                PreferencesService.saveBean(getActivity(), bean, "tabBean");
                            }
                            if (bean.getPageInfo() != null && !bean.getPageInfo().isEmpty() && bean.getPageInfo().get(0).getBlockInfo() != null) {
                                List<PageInfo> list = bean.getPageInfo();
                                for (PageInfo pageInfo : list) {
                                    if ("1".equals(pageInfo.getPageModuleId().getAutoId())) {
                                        ll_parent.removeAllViews();
                                        mBlockInfo = pageInfo.getBlockInfo();
                                        for (int i = 0; i < mBlockInfo.size(); i++) {
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            if (mBlockInfo.get(i).getTemplateAutoId() >= 32 && i != 0) {
                                                params.topMargin = pading;
                                            } else {
                                                params.topMargin = 0;
                                            }
                                            View view = blockUtils.reLayout(ll_parent, mBlockInfo.get(i));
                                            view.setZ(100 - i);
                                            ll_parent.addView(view, params);
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                .addIAsynError(new RPCHelper.IAsynError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        mRefreshLayout.finishRefreshing();
                    }
                })
                .start();

    }

    /**
     * 从本地加载数据
     */
    public void initDataFromLocal() {
        if (getContext() == null) {
            return;
        }
        TabBean tabBean = PreferencesService.getBean(getContext(), TabBean.class, "tabBean");
        if (tabBean != null && tabBean.getPageInfo() != null) {
            List<PageInfo> list = tabBean.getPageInfo();
            for (PageInfo pageInfo : list) {
                if ("1".equals(pageInfo.getPageModuleId().getAutoId()) && pageInfo.getBlockInfo() != null && !pageInfo.getBlockInfo().isEmpty()) {
                    ll_parent.removeAllViews();
                    mBlockInfo = pageInfo.getBlockInfo();
                    for (int i = 0; i < mBlockInfo.size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (mBlockInfo.get(i).getTemplateAutoId() >= 32 && i != 0) {
                            params.topMargin = pading;
                        } else {
                            params.topMargin = 0;
                        }
                        View view = blockUtils.reLayout(ll_parent, mBlockInfo.get(i));
                        view.setZ(100 - i);
                        ll_parent.addView(view, params);
                    }
                }
            }
        } else {
            initData();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_scan:
                //扫码
                menu.showBashOfAnchor(layoutScan, new CommonPopupWindow.LayoutGravity(4), 20, -25);
                setBackgroundAlpha(getActivity(), 0.5f);
                break;
            case R.id.layout_news:
                //消息中心
                startActivity(new Intent(getActivity(), NewNoticeActivity.class));
                break;
            case R.id.layout_change_skin:
                //切换主题
                SkinManager.get().goSwitchVersion(getActivity());
                break;
            case R.id.iv_search_icon:
            case R.id.search_keyword_et:
                //搜索
                HomeModel.ModuleBean action = new HomeModel.ModuleBean();

                action.actionType = "h5";
                action.onclickUrl = "/office-search";
                action.h5Id = "10000006";
                NavigationUtils.navigation(getActivity(), action);
                break;
            case R.id.search_clear_iv:
                AIVoiceActivity.startAct(getActivity());
                new BehavorUtils().pageHomeClickBehavior("小AI").uploadAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
        //更新消息数量
        updateMsg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        pading = DensityUtil.dp2px(getActivity(), -30);
        if (mContentView == null) {
            // 首页布局
            blockUtils = new BlockUtils();
            mBlockInfo = new ArrayList<>();
            mContentView = inflater.inflate(R.layout.fragment_new_home, container, false);
        }
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.rel_top_bg), R.drawable.bg_shouye_top_white, R.drawable.bg_shouye_top_black);

        mContentView.findViewById(R.id.rel_top_bg).setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        //初始化层级布局
        ll_parent = mContentView.findViewById(R.id.ll_contair);

        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.home_search), R.drawable.bg_search, R.drawable.bg_search_black);
        mRefreshLayout = mContentView.findViewById(R.id.refresh);
        //扫描
        layoutScan = mContentView.findViewById(R.id.layout_scan);
        //搜索
        layoutSearch = mContentView.findViewById(R.id.home_search);
        //消息中心
        layoutNews = mContentView.findViewById(R.id.layout_news);
        //切换主题
        layoutChangeSkin = mContentView.findViewById(R.id.layout_change_skin);
        //消息数量
        tvCount = mContentView.findViewById(R.id.top_title_count);
        imageView = mContentView.findViewById(R.id.search_clear_iv);
        mContentView.findViewById(R.id.iv_search_icon).setOnClickListener(this);
        //搜索文本框
        mContentView.findViewById(R.id.search_keyword_et).setOnClickListener(this);
        layoutSearch.setOnClickListener(this);
        layoutNews.setOnClickListener(this);
        layoutScan.setOnClickListener(this);
        layoutChangeSkin.setOnClickListener(this);
        imageView.setOnClickListener(this);

        LinearLayout llRoot = mContentView.findViewById(R.id.home_ll_root);
        if (ThemeUtils.isBlack()) {
            llRoot.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            tvCount.setBackgroundResource(R.drawable.bg_oval_yellow_black);
        } else {
            llRoot.setBackgroundColor(getResources().getColor(R.color.white_color_f8f8f8));
            tvCount.setBackgroundResource(R.drawable.bg_oval_yellow);
        }

        // 初始化扫描弹窗
        initPopwindow();
        //初始化下拉刷新
        initPull();
        //从本地加载数据
        initDataFromLocal();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopAnimation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //更新消息数量
            updateMsg();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (preDrawListener != null) {
            preDrawListener = null;
        }
        stopAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (preDrawListener == null) {
            onWindowFocusChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (preDrawListener != null) {
            preDrawListener = null;
        }
        stopAnimation();
    }

    //开启动画
    public void onWindowFocusChanged() {
        if (ThemeUtils.isBlack()) {
            imageView.setImageResource(R.drawable.yuying_animation_black);
        } else {
            imageView.setImageResource(R.drawable.yuying_animation);
        }
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                return true;
            }
        };
        imageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    //更新消息数量
    public void updateMsg() {
        RPCHelper.getInstance()
                .initClientClass(ReceiveQueryMessageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<ReceiveQueryMessageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ReceiveQueryMessageClient serviceClient) {
                        CommonRequest request = new CommonRequest();

                        JSONObject js = new JSONObject();
                        // 增加baseInfo数据
                        js.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        request.params = js.toJSONString();
                        QueryunreadmsgcountPostReq req = new QueryunreadmsgcountPostReq();
                        req._requestBody = request;
                        return serviceClient.queryunreadmsgcountPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        String countNumStr = jsonObject.getJSONObject("data").getString("countNum");
                        if (countNumStr != null) {
                            if ("0".equals(countNumStr)) {
                                tvCount.setVisibility(View.GONE);
                            } else {
                                if (countNumStr.length() > 2) {
                                    tvCount.setVisibility(View.VISIBLE);
                                    tvCount.setText("...");
                                } else {
                                    tvCount.setVisibility(View.VISIBLE);
                                    tvCount.setText(countNumStr);
                                }
                            }
                        } else {
                            tvCount.setVisibility(View.GONE);
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                    }
                })
                .start();
    }

}
