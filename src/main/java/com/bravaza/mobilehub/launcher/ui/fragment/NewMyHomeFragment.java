/*
 * Renders a home screen from a HomeModel whose lists (module_01 to module_09, module_broadcast)
 * each feed one section: banners, pictures, service card, live card, coupons, finance pages, tabs,
 * hot items and a notice ticker. onCreateView binds views through the init methods, draws any
 * HomeModel cached in preferences, then starts background fetches whose results are posted back to
 * the main thread and drawn by loadModuleData and loadMenuData. The init methods must run before
 * the load methods, because the loaders read the views they store. Pull to refresh, the login
 * button and EventBus messages trigger fetches again, and noticeHandler rotates the ticker text
 * every 3 seconds.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.pushsdk.rpc.BIND;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.RecvMsgIntentService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.PublicNoticeModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.GetListModuleInfoClient;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomizecommonbuttonPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlistmoduleinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LogoutPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCErrorCode;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomServiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.HomeMenuAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.NewPageAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.NewPageFinancePicAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.NewPagePicAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.NewTabAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.NewhotPagePicAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.custom.CommonPopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.TzbRefreshView;
import com.bravaza.mobilehub.launcher.ui.custom.ViewIndicator;
import com.bravaza.mobilehub.launcher.ui.custom.xtablayout.XTabLayout;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so Event receives messages for
 * the whole fragment lifetime and not only while the view is shown.
 */
public class NewMyHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used only as the log tag for failures while unbinding push.
     */
    private String TAG = "HomeFragment";
    private View mContentView;
    /**
     * The model currently drawn. It is replaced by the cache, by each successful fetch and by
     * event 9. loadFinanceData and loadHotData remove the first element of module_07 and
     * module_09, so one parsed model should be drawn only once.
     */
    private HomeModel homeModel;
    /**
     * Tab titles for the tab pager, rebuilt from module_06 on each delayed loadTablayout run.
     */
    List<String> strings = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    private XTabLayout tabLayout;
    private ViewPager viewPager, mPicViewPager;
    private RecyclerView menuRecyclerView;
    private HomeMenuAdapter menuAdapter;
    private NewPageAdapter newPageAdapter;
    private ViewPager mPager, financeViewPager, hotPager;
    private NewPageFinancePicAdapter financePicAdapter;
    private NewPagePicAdapter newPagePicAdapter;
    private CommonPopupWindow menu;
    private LinearLayout liveView, layoutScan, layoutSearch, layoutNews, layoutLogin;
    private TextSwitcher noticeTextSwitcher;
    /**
     * Ticker items. loadVoice points this field at the model's module_broadcast list itself rather
     * than at a copy.
     */
    private List<HomeModel.ModuleBean> noticeDatas = new ArrayList<>();
    /**
     * Index of the ticker item currently on screen. The click handler reads this index, and
     * noticeHandler advances it before each display. It is not reset when loadVoice supplies a new
     * list.
     */
    private int noticePoint = 0;
    private TextView tvLoginType, tvType;
    private ImageView imageLogin;
    private ViewIndicator indicator;
    /**
     * Set by loadMenuData when the grid comes from the saved common-button JSON. It holds the
     * first element of that array.
     */
    BtnModel.QueryResultArrayBean queryResultArrayBean;
    /**
     * Module whose first group fills the shortcut grid. It comes from the saved JSON or from
     * BtnModel's home model.
     */
    BtnModel.QueryResultArrayBean.ModulesBean modulesBean;
    /**
     * Holds the instance created most recently by getInstance.
     */
    private static NewMyHomeFragment instance;

    /**
     * 通知更换图标
     */
    private void changLoginType() {
        // Reads the logon state at call time and swaps the top-right icon and label between the
        // login and logout variants. It uses getActivity(), so it must run while the fragment is
        // attached.
        if (!UserUtils.getInstance().isLogon()) {
            imageLogin.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.home_icon_land));
            tvLoginType.setText(getActivity().getResources().getString(R.string.login));
        } else {
            imageLogin.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.pc_icon_so));
            tvLoginType.setText(getActivity().getResources().getString(R.string.logout));
        }
    }

    /**
     * 换肤
     */

    private void changeTheme() {


        // Each call hands ThemeUtils one container and two drawable resources for it; ThemeUtils
        // decides which one applies.
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.rel_top_bg), R.drawable.bg_shouye_top_white, R.drawable.bg_shouye_top_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.lay_top), R.drawable.bg_shouye, R.drawable.home_bg_top_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.lay_video), R.drawable.bg_home_shape_white, R.drawable.bg_home_shape_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.lay_finance), R.drawable.bg_home_shape_white, R.drawable.bg_home_shape_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.lay_tab), R.drawable.bg_home_shape_gray_white, R.drawable.bg_home_shape_gray_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.lay_hot), R.drawable.bg_home_shape_gray_white, R.drawable.bg_home_shape_gray_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.home_live_ll), R.drawable.bg_home_white_card, R.drawable.bg_home_black_card);

        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mContentView.findViewById(R.id.home_search), R.drawable.bg_search, R.drawable.bg_search_black);
        // The tab strip gets a pair of color resources instead of drawables, again chosen by
        // ThemeUtils.
        ThemeUtils.getInstance().setLayoutBackgroundColor(mContentView.findViewById(R.id.tablayout), R.color.text_color_fff1f5f5, R.color.text_color_ff27262c);


    }

    /**
     * Guards logout. While a LiveActivity is registered in ActivityCollector, it shows a toast
     * saying logout is not possible during video and stops. Otherwise it configures a two-button
     * confirmation dialog whose second button starts the logout RPC.
     */
    private void exitSafe() {
        if (ActivityCollector.getActivity(LiveActivity.class) != null) {
            // The check is by class only, so any registered LiveActivity instance blocks logout.
            Toast.makeText(getActivity(), "视频中，无法退出登录", Toast.LENGTH_SHORT).show();
            return;
        }
        CommonDialogFragment.build((getActivity()))
                .setType(2)
                .setTitle("提示")
                .setConent("您确定退出?")
                .setFirstBtnString("取消")
                .setSecondBtnString("确定")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View v) {

                    }

                    @Override
                    public void onSecondClick(View v) {
                        // Confirming is the only path from the dialog to logoutPost.
                        logoutPost();
                    }
                });

    }

    /**
     * Not a singleton: every call builds a new fragment and overwrites the static field. Two calls
     * give two distinct instances, and only the second is kept.
     */
    public static NewMyHomeFragment getInstance() {
        instance = new NewMyHomeFragment();
        return instance;
    }

    /**
     * Releases the push binding for the given id. Nothing happens when no network is available.
     * Otherwise a thread named "UnBind" calls BIND.unBind with RecvMsgIntentService.adToken, and
     * any exception is logged and dropped, so logout continues whether or not unbinding succeeds.
     */
    private void UnBindUserId(final String UserId) {
        if (!NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
            return;
        }
        Thread bindT = new Thread("UnBind") {
            @Override
            public void run() {
                super.run();
                try {
                    BIND bind = new BIND();

                    bind.unBind(getActivity().getApplicationContext(), UserId, RecvMsgIntentService.adToken);
                } catch (Exception e) {
                    APLogUtil.e(TAG, "UnBind", e);
                }
            }
        };
        bindT.start();
    }

    /**
     * Fills the coupon block from module_08 by orderId. Order 1 supplies the block title, and
     * orders 2, 3 and 4 map to the first, second and third image slots, each getting an image and
     * a click handler. Any other orderId is ignored. If two beans share an orderId, the later
     * one's click listener replaces the earlier one.
     */
    private void initCoupon() {
        ImageView iv_coupon_one = mContentView.findViewById(R.id.iv_home_coupon_one);
        ImageView iv_coupon_two = mContentView.findViewById(R.id.iv_home_coupon_two);
        ImageView iv_coupon_three = mContentView.findViewById(R.id.iv_home_coupon_three);


        // The views are looked up first, but with no model or no module_08 the slots keep whatever
        // they showed before.
        if (homeModel == null) {
            return;
        }
        List<HomeModel.ModuleBean> list = homeModel.module_08;
        if (list == null) {
            return;
        }
        for (final HomeModel.ModuleBean bean : list) {
            if (bean.orderId == 1) {
                ((TextView) mContentView.findViewById(R.id.home_coupon_title_tv)).setText(bean.title);
            }

            // A bean without imageUrl still gets its click handler below; only the image load is
            // skipped.
            if (bean.orderId == 2 && bean.imageUrl != null) {
                Glide.with(this).load(bean.imageUrl).into(iv_coupon_one);

            }
            if (bean.orderId == 3 && bean.imageUrl != null) {
                Glide.with(this).load(bean.imageUrl).into(iv_coupon_two);

            }
            if (bean.orderId == 4 && bean.imageUrl != null) {
                Glide.with(this).load(bean.imageUrl).into(iv_coupon_three);
            }

            if (bean.orderId == 2) {
                iv_coupon_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each slot captures its own bean, so a tap navigates with that bean and
                        // then logs a tap on the recommendation block.
                        NavigationUtils.navigationProcessing(getActivity(), bean);
                        new BehavorUtils().pageHomeClickBehavior("为你推荐").uploadAll();
                    }
                });
            }
            if (bean.orderId == 3) {
                iv_coupon_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtils.navigationProcessing(getActivity(), bean);
                        new BehavorUtils().pageHomeClickBehavior("为你推荐").uploadAll();
                    }
                });
            }
            if (bean.orderId == 4) {
                iv_coupon_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtils.navigationProcessing(getActivity(), bean);
                        new BehavorUtils().pageHomeClickBehavior("为你推荐").uploadAll();
                    }
                });
            }
        }
    }


    /**
     * Only binds the pager. Its adapter is set later by loadFinanceData once data exists.
     */
    private void initFinance() {
        financeViewPager = mContentView.findViewById(R.id.home_financn);

    }

    /**
     * Binds the hot pager and tvType. tvType is the "current/total" banner counter written by
     * loadTop, so this must run before loadTop.
     */
    private void initHot() {
        hotPager = mContentView.findViewById(R.id.pager_hot);
        tvType = mContentView.findViewById(R.id.tv_type);
    }

    /**
     * Builds the drop-down menu shown from the scan button, with three entries: scan, receive code
     * and pay code. Each entry checks login with isLoginOrFastQuery, opens QRCodeActivity with a
     * "toFragment" extra naming the QR fragment class to show, then logs the tap and dismisses the
     * menu.
     */
    private void initPopwindow() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        menu = new CommonPopupWindow(getActivity(), R.layout.popup_menu_home, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                final TextView scan = view.findViewById(R.id.home_menu_scan_tv);
                scan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap is logged and the menu closed even when the login check fails
                        // and no activity starts.
                        if (UserUtils.getInstance().isLoginOrFastQuery(getActivity())) {
                            startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("toFragment", QRScanFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("扫一扫").uploadAll();
                        menu.dismiss();
                    }
                });

                final TextView get = view.findViewById(R.id.home_menu_get_tv);
                get.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserUtils.getInstance().isLoginOrFastQuery(getActivity())) {
                            startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("toFragment", QRReceiptFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("收款码").uploadAll();

                        menu.dismiss();
                    }
                });

                final TextView pay = view.findViewById(R.id.home_menu_pay_tv);
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserUtils.getInstance().isLoginOrFastQuery(getActivity())) {
                            startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("toFragment", QRPaymentFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("付款码").uploadAll();
                        menu.dismiss();
                    }
                });


                // Each entry gets its light icon first and its black-theme icon second, as
                // setTextViewDrawableLeft expects.
                setTextViewDrawableLeft(scan, R.drawable.home_gongju_saoyisao, R.drawable.home_gongju_saoyisao_2);
                setTextViewDrawableLeft(get, R.drawable.home_gongju_shoukuanma, R.drawable.home_gongju_shoukuanma_2);
                setTextViewDrawableLeft(pay, R.drawable.home_gongju_fukuanma, R.drawable.home_gongju_fukuanma_2);


                LinearLayout ll_bg = view.findViewById(R.id.home_menu_ll);
                // Starts with the light-theme text color resource. In the black theme both the
                // background and this color are replaced.
                int white = getActivity().getResources().getColor(R.color.white_color_666666);
                if (ThemeUtils.isBlack()) {
                    ll_bg.setBackgroundResource(R.drawable.home_xialakuang_2);
                    white = getActivity().getResources().getColor(R.color.black_color_FFFFFF);
                    scan.setTextColor(white);
                    get.setTextColor(white);
                    pay.setTextColor(white);
                } else {
                    ll_bg.setBackgroundResource(R.drawable.home_xialakuang);
                    scan.setTextColor(white);
                    get.setTextColor(white);
                    pay.setTextColor(white);
                }
            }

            // Puts an icon on the left of a TextView: resids[0] normally, resids[1] in the black
            // theme. A null view or fewer than two ids leaves the view unchanged.
            public void setTextViewDrawableLeft(TextView textView, int... resids) {

                if (textView == null) {
                    return;
                }
                if (resids.length < 2) {
                    return;
                }
                Drawable drawable = getActivity().getResources().getDrawable(resids[0]);
                if (ThemeUtils.isBlack()) {
                    drawable = getActivity().getResources().getDrawable(resids[1]);
                }

                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is set here first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //设置边界
                textView.setCompoundDrawables(drawable, null, null, null);//画在左边
            }

            // Resets the window alpha to fully opaque when the popup window is built. It also
            // installs the dismiss listener that undoes the 0.5 dimming applied when the menu is
            // shown.
            @Override
            protected void initWindow() {
                super.initWindow();
                final PopupWindow popupWindow = getPopupWindow();
                setBackgroundAlpha(getActivity(), 1.0f);
                //添加pop窗口关闭事件
                popupWindow.setOnDismissListener(new popupDismissListener());

            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * Restores full window alpha whenever the menu closes, whether by an entry tap or a tap
     * outside.
     */
    private class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setBackgroundAlpha(getActivity(), 1.0f);
        }
    }

    /**
     * Wires the pull-to-refresh layout. A refresh calls initDatas with the current logon state and
     * refetches the common buttons. If the cached home button model is missing or has no groups,
     * it also asks a live HomeActivity host to fetch module info. The refresh spinner is stopped
     * from initDatas' main-thread callback.
     */
    private void initPull(View mContentView) {

        refreshLayout = mContentView.findViewById(R.id.refresh);

        TzbRefreshView headerView = new TzbRefreshView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Sets the header height of the refresh layout to 45; the unit is the library's own.
        refreshLayout.setHeaderHeight(45);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                if (UserUtils.getInstance().isLogon()) {
                    initDatas(true);
                } else {
                    initDatas(false);
                }
                getCommonButton();
                BtnModel.QueryResultArrayBean.ModulesBean btnHomeModel = BtnModel.getBtnModel(LauncherApplicationAgent.getInstance().getApplicationContext()).getBtnHomeModel();
                // getActivity() is checked for null, finishing and type before the cast, so other
                // hosts skip this extra fetch.
                if ((null == btnHomeModel || btnHomeModel.groups.isEmpty())
                        && getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).getListModuleInfoForHome();
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more fetches nothing; it only closes the footer after 2000 ms.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

            }
        });

    }

    /**
     * Binds the tab strip and its pager and sets the indicator and text colors for the current
     * theme. loadTablayout later sets the indicator color again with its own pair of colors.
     */
    private void initTablayout() {
        tabLayout = mContentView.findViewById(R.id.tablayout);
        viewPager = mContentView.findViewById(R.id.pagerView);

        if (ThemeUtils.isBlack()){
            tabLayout.setSelectedTabIndicatorColor(this.getActivity().getResources().getColor(R.color.black_color_B59452));
            tabLayout.setTabTextColors(this.getActivity().getResources().getColor(R.color.white_color_ffffff),
                   this.getActivity().getResources().getColor(R.color.black_color_B59452));
        }else {
            tabLayout.setSelectedTabIndicatorColor(this.getActivity().getResources().getColor(R.color.white_color_47bed3));
            tabLayout.setTabTextColors(this.getActivity().getResources().getColor(R.color.white_color_333333),
                    this.getActivity().getResources().getColor(R.color.white_color_47bed3));
        }
    }

    /**
     * Binds the banner pager, the picture pager and its indicator. Event 9 calls it again before
     * redrawing the banners. The isBlack() result here is not stored.
     */
    private void initTop() {
        mPager = mContentView.findViewById(R.id.viewpager);
        mPicViewPager = mContentView.findViewById(R.id.pagerPic);
        indicator = mContentView.findViewById(R.id.indicator1);
        ThemeUtils.isBlack();
    }

    /**
     * Binds the top bar and routes its taps to onClick, sets the login icon, and creates the grid
     * adapter. The adapter is attached to menuRecyclerView only in loadMenuData.
     */
    private void initView() {
        liveView = mContentView.findViewById(R.id.home_live_ll);
        layoutScan = (LinearLayout) mContentView.findViewById(R.id.layout_scan);
        layoutSearch = (LinearLayout) mContentView.findViewById(R.id.home_search);
        layoutNews = (LinearLayout) mContentView.findViewById(R.id.layout_news);
        layoutLogin = (LinearLayout) mContentView.findViewById(R.id.layout_login);
        imageLogin = (ImageView) mContentView.findViewById(R.id.home_menu_icon);
        tvLoginType = (TextView) mContentView.findViewById(R.id.home_menu_name);
        changLoginType();
        liveView.setOnClickListener(this);
        layoutScan.setOnClickListener(this);
        layoutSearch.setOnClickListener(this);
        layoutNews.setOnClickListener(this);
        layoutLogin.setOnClickListener(this);

        // loadMenuData returns early until this field is set, so it does nothing before initView
        // runs.
        menuRecyclerView = (RecyclerView) mContentView.findViewById(R.id.home_menu);
        menuAdapter = new HomeMenuAdapter(getActivity());
    }

    /**
     * Sets up the notice ticker. The factory makes a single-line TextView with an ellipsis for
     * each of the two switcher slots. A tap acts on the item at noticePoint, which is the one on
     * screen.
     */
    private void initVoice() {
        noticeTextSwitcher = (TextSwitcher) mContentView.findViewById(R.id.home_voice_message_ts);
        // 添加显示View,这里我用的TextView
        noticeTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getActivity());
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER_VERTICAL;// 令View在垂直方向的中间显示
                tv.setLayoutParams(lp);
                // getDimension already returns pixels, so the size is applied in PX to avoid
                // scaling it a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_font05));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
                return tv;
            }
        });
        noticeTextSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no notices loaded, a tap does nothing.
                if (noticeDatas.size() <= 0)
                    return;
                HomeModel.ModuleBean homeModel = noticeDatas.get(noticePoint);

                // A notice with no actionType or no onclickUrl opens the message detail screen. It
                // builds a message model with flag "1" and type "03", marks it read through the
                // DAO, and passes it in. Otherwise NavigationUtils routes on the bean itself.
                if (TextUtils.isEmpty(homeModel.actionType) || TextUtils.isEmpty(homeModel.onclickUrl)) {
                    Intent i = new Intent(getActivity(), MyNewsInfoActivity.class);
                    UserMarketingMsgModel msgModel = new UserMarketingMsgModel();
                    msgModel.pk = homeModel.autoId;
                    msgModel.title = homeModel.title;
                    msgModel.infoContent = homeModel.titleMessage;
                    msgModel.flag = "1";
                    msgModel.msgType = "03";
                    UserMarketingMsgDao mDao = new UserMarketingMsgDao(LauncherApplicationAgent.getInstance().getApplicationContext());
                    mDao.updateReadByMsgId(msgModel);
                    i.putExtra("MsgModel", msgModel);
                    startActivity(i);
                } else {
                    NavigationUtils.navigation(getActivity(), homeModel);
                }
                // The tap is logged under the notice's own title, on both branches.
                new BehavorUtils().pageHomeClickBehavior(homeModel.title).uploadAll();
            }
        });
    }

    /**
     * The first module_07 element only supplies the section title and is removed. The rest is
     * split into pages of three for the finance pager. For 7 remaining items, i = 0, 3 and 6 give
     * ends 3, 6 and 6 + 7 % 3 = 7, which is pages of 3, 3 and 1. If nothing remains after the
     * title, no adapter is set and the pager keeps its old one.
     */
    private void loadFinanceData() {
        List<List<HomeModel.ModuleBean>> datas = new ArrayList<>();
        if (homeModel != null && !homeModel.module_07.isEmpty()) {
            ((TextView) mContentView.findViewById(R.id.home_financn_title_tv)).setText(homeModel.module_07.get(0).title);
            homeModel.module_07.remove(0);
        }
        if (homeModel != null && !homeModel.module_07.isEmpty()) {
            for (int i = 0; i < homeModel.module_07.size(); i += 3) {
                // The last page ends at i + size % 3, which equals size because the last short
                // page starts at size - size % 3. Each page is copied so it does not stay a view
                // into module_07.
                datas.add(new ArrayList<>(homeModel.module_07.subList(i,
                        i + 3 <= homeModel.module_07.size() ? i + 3 : i + homeModel.module_07.size() % 3)));
            }
            financePicAdapter = new NewPageFinancePicAdapter(getActivity(), datas);
            financeViewPager.setAdapter(financePicAdapter);
        }
    }

    /**
     * Like the finance block, module_09's first element only gives the title and is removed; the
     * rest go to the hot pager. With more than one item, a 36 dp right padding with clipToPadding
     * off lets the next card show at the edge.
     */
    private void loadHotData() {
        if (homeModel.module_09 == null || homeModel.module_09.size() == 0) {
            return;
        }
        ((TextView) mContentView.findViewById(R.id.home_hot_title_tv)).setText(homeModel.module_09.get(0).title);
        // When module_09 held only the title element, the list is now empty and the pager is left
        // unset.
        homeModel.module_09.remove(0);

        if (homeModel.module_09 == null || homeModel.module_09.size() == 0) {
            return;
        }

        NewhotPagePicAdapter adapter = new NewhotPagePicAdapter(getActivity(), homeModel.module_09);
        final int pading = DensityUtil.dp2px(getActivity(), 36);
        if (homeModel.module_09.size() == 1) {
            hotPager.setClipToPadding(false);
            hotPager.setPadding(0, 0, 0, 0);
        } else {
            hotPager.setClipToPadding(false);
            hotPager.setPadding(0, 0, pading, 0);
        }
        hotPager.setAdapter(adapter);

        // This listener reads the homeModel field when a page is selected, so after the model is
        // replaced it uses the new module_09 size.
        hotPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Padding moves to the left on the last page so the previous card shows instead.
                // For 3 items, pages 0 and 1 get right padding and page 2 gets left padding. A
                // single item gets none.
                if (position == 0) {
                    if (homeModel.module_09.size() == 1) {
                        hotPager.setClipToPadding(false);
                        hotPager.setPadding(0, 0, 0, 0);
                    } else {
                        hotPager.setClipToPadding(false);
                        hotPager.setPadding(0, 0, pading, 0);
                    }
                } else if (position == homeModel.module_09.size() - 1) {
                    if (homeModel.module_09.size() == 1) {
                        hotPager.setClipToPadding(false);
                        hotPager.setPadding(0, 0, 0, 0);
                    } else {
                        hotPager.setClipToPadding(false);
                        hotPager.setPadding(pading, 0, 0, 0);
                    }
                } else {
                    hotPager.setClipToPadding(false);
                    hotPager.setPadding(0, 0, pading, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fills the live card from the first module_04 element and returns early when that element is
     * missing. Its image URL is also written to the static AppConstants.customerServiceAvatar so
     * other screens can reuse it.
     */
    private void loadLiveService() {
        if (homeModel.module_04 == null || homeModel.module_04.isEmpty() || homeModel.module_04.get(0) == null) {
            return;
        }
        HomeModel.ModuleBean moduleBean = homeModel.module_04.get(0);
        ((TextView) mContentView.findViewById(R.id.home_live_title_tv)).setText(moduleBean.title);
        ((TextView) mContentView.findViewById(R.id.home_live_desc_tv)).setText(moduleBean.titleMessage);
        ImageView imageView = mContentView.findViewById(R.id.home_live_avatar_iv);
        if (moduleBean != null && moduleBean.imageUrl != null) {
            Glide.with(this).load(moduleBean.imageUrl).into(imageView);
            AppConstants.customerServiceAvatar = moduleBean.imageUrl;
        }
    }

    /**
     * 加载模块
     */

    private void loadModuleData() {
        initCoupon();
        loadTop();
        loadPic();
        loadService();
        loadLiveService();
        loadFinanceData();
        loadTablayout();
        loadHotData();
        loadVoice();

    }

    /**
     * The indicator is attached after the adapter is set, so it sees the current page count.
     */
    private void loadPic() {
        newPagePicAdapter = new NewPagePicAdapter(homeModel.module_03, getActivity());

        mPicViewPager.setAdapter(newPagePicAdapter);
        indicator.attachToViewPager(mPicViewPager);
    }

    /**
     * Fills the service card from the first module_01 element; module_01 must not be empty. The
     * image URL is also saved into the persisted settings, with "" stored when it is null. The
     * avatar keeps its image for a null URL, shows the default user drawable for "", and otherwise
     * loads the URL.
     */
    private void loadService() {
        final HomeModel.ModuleBean moduleBean = homeModel.module_01.get(0);

        ((TextView) mContentView.findViewById(R.id.home_servce_title_tv)).setText(moduleBean.title);
        ((TextView) mContentView.findViewById(R.id.home_serivce_name_tv)).setText(moduleBean.titleMessage);
        ((ImageView) mContentView.findViewById(R.id.home_service_click_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap opens the customer service screen and logs a tap on the service block.
                CustomServiceActivity.startAct(getActivity());
                new BehavorUtils().pageHomeClickBehavior("为您服务").uploadAll();
            }
        });

        CircleImageView imageView = mContentView.findViewById(R.id.home_service_avatar_iv);
        SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        settingModel.setServiceHeadPhoto(moduleBean.imageUrl == null ? "" : moduleBean.imageUrl);
        PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), settingModel);
        if (moduleBean.imageUrl != null) {
            if ("".equals(moduleBean.imageUrl)) {
                imageView.setImageResource(R.drawable.home_user);
            } else {
                ImageDownUtils.downloadImage(LauncherApplicationAgent.getInstance().getApplicationContext(), moduleBean.imageUrl, imageView);

            }
        }
    }

    /**
     * Builds the tab pager 500 ms after the call. It uses a Handler on the calling thread's
     * looper, which is the main thread when reached from loadModuleData. The runnable reads
     * homeModel when it runs, so a model replaced within those 500 ms is the one used. It skips
     * the work if module_06 is null or the fragment has detached.
     */
    private void loadTablayout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homeModel.module_06 == null || getActivity() == null) {
                    return;
                }
                strings = new ArrayList<>();
                for (int i = 0; i < homeModel.module_06.size(); i++) {
                    strings.add(homeModel.module_06.get(i).title);
                }

                viewPager.setAdapter(new NewTabAdapter(homeModel.module_06, strings, getActivity()));
                tabLayout.setupWithViewPager(viewPager);
                // Overrides the indicator color set by initTablayout, choosing by isWhite().
                if (ThemeUtils.isWhite()){
                    tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.color_42B3CA));
                }else {
                    tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.black_color_B59452));
                }
            }
        }, 500);
    }

    /**
     * Sets up the banner pager from module_02. Its counter starts at "1/N", and a 65 dp side
     * padding lets the neighbouring banner show. If module_02 is null or empty, the adapter is
     * still set but the counter and padding are left unchanged.
     */
    private void loadTop() {
        newPageAdapter = new NewPageAdapter(homeModel.module_02, getActivity());
        mPager.setAdapter(newPageAdapter);
        final int pading = DensityUtil.dp2px(getActivity(), 65);

        if (homeModel.module_02 != null && !homeModel.module_02.isEmpty()) {
            tvType.setText("1/" + homeModel.module_02.size());
            if (homeModel.module_02.size() == 1) {
                mPager.setClipToPadding(false);
                mPager.setPadding(0, 0, 0, 0);
            } else {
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
                // The counter is 1-based. With 4 banners, selecting index 2 shows "3/4". The size
                // is read from the current homeModel, so it follows event 9's pruning.
                tvType.setText(position + 1 + "/" + homeModel.module_02.size());
                // The same edge rule as the hot pager: right padding except on the last page,
                // which gets left padding, and none for a single banner.
                if (position == 0) {
                    if (homeModel.module_02.size() == 1) {
                        mPager.setClipToPadding(false);
                        mPager.setPadding(0, 0, 0, 0);
                    } else {
                        mPager.setClipToPadding(false);
                        mPager.setPadding(0, 0, pading, 0);
                    }
                } else if (position == homeModel.module_02.size() - 1) {
                    if (homeModel.module_02.size() == 1) {
                        mPager.setClipToPadding(false);
                        mPager.setPadding(0, 0, 0, 0);
                    } else {
                        mPager.setClipToPadding(false);
                        mPager.setPadding(pading, 0, 0, 0);
                    }
                } else {
                    mPager.setClipToPadding(false);
                    mPager.setPadding(0, 0, pading, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Restarts the ticker on the model's broadcast list. A null list leaves the previous ticker
     * running. Pending rotation messages are removed first so that only one 3-second chain is
     * active, and the first switch is sent at once.
     */
    private void loadVoice() {
        List<HomeModel.ModuleBean> ModuleBean = homeModel.module_broadcast;
        if (ModuleBean == null) {
            return;
        }

        noticeDatas = ModuleBean;
        if (noticeHandler != null) {
            noticeHandler.removeMessages(1);
        }

        if (noticeDatas != null && noticeDatas.size() > 0) {
            Message msg = noticeHandler.obtainMessage(1);
            noticeHandler.sendMessage(msg);
        }
    }

    /**
     * Runs the logout RPC with a loading dialog. The helper is added to the inherited
     * rpcHelperList. The request body is JSON holding only baseInfo.
     */
    private void logoutPost() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this)
                .initClientClass(UserClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
                    @Override
                    public CommonResponse getCommonResponse(UserClient client) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = object.toJSONString();
                        LogoutPostReq req = new LogoutPostReq();
                        req._requestBody = commonRequest;
                        return client.logoutPost(req);
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    // Local logout steps in the finally callback. The refresh flags are set first.
                    // The id used to unbind push is read before logonout. Event code 1 is posted,
                    // which this fragment's Event handles by reloading guest data and the login
                    // icon. Enterprise logout is called when that service exists, and push
                    // unbinding comes last.
                    @Override
                    public void callBack() {
                        DataCenter.getInstance().setRefresh(true);
                        DataCenter.getInstance().setNeedRefreshPayment(true);
                        String deviceId = DeviceUtils.get().getDeviceId();
                        // The user is read before logonout(); while still logged on, the
                        // client number is used, otherwise the device id is used for unbinding
                        // push.
                        String userId = UserUtils.getInstance().isLogon() ? UserUtils.getInstance().getUser().clientNo : deviceId;
                        UserUtils.getInstance().logonout();
                        EventMessage message = new EventMessage<>();
                        message.eventCode = 1;
                        EventBus.getDefault().post(message);
                        EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                        if (enterpriseService != null) {
                            enterpriseService.enterpriseLogonout();
                        }
                        UnBindUserId(userId);
                    }
                }).start();
    }


    /**
     * Routes taps from the top bar and the live card. Every branch except news and login also
     * uploads a tap event under a fixed label.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.home_live_ll:
                VideoUtils videoUtils = new VideoUtils();
                // The video call shows and hides the host's loading dialog around the call, which
                // assumes the host is a HomeActivity.
                videoUtils.call(getActivity(), AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                    @Override
                    public void preCall() {
                        ((HomeActivity) getActivity()).showDialogLoading();
                    }

                    @Override
                    public void postCall() {
                        ((HomeActivity) getActivity()).hideDialogLoading();
                    }
                });
                new BehavorUtils().pageHomeClickBehavior("视频柜员").uploadAll();
                break;
            case R.id.home_search:
                AIVoiceActivity.startAct(getActivity());
                new BehavorUtils().pageHomeClickBehavior("小AI").uploadAll();
                break;
            case R.id.home_voice_iv:
                AIVoiceActivity.startAct(getActivity());
                new BehavorUtils().pageHomeClickBehavior("小AI").uploadAll();
                break;
            case R.id.layout_scan:

                // Shows the popup menu anchored below the scan button with an offset of (20, -25),
                // then dims the window. The popup's dismiss listener removes the dimming.
                menu.showBashOfAnchor(layoutScan, new CommonPopupWindow.LayoutGravity(4),//参数依次为：pop窗口的对齐方式，偏移值
                        20, -25);
                setBackgroundAlpha(getActivity(), 0.5f);
                break;
            case R.id.layout_news:
                startActivity(new Intent(getActivity(), NewNoticeActivity.class));
                break;
            case R.id.layout_login:
                // One button acts as both login and logout depending on the current state. Logout
                // goes through exitSafe's checks.
                if (UserUtils.getInstance().isLogon()) {
                    exitSafe();
                } else {
                    startActivity(new Intent(getActivity(), MergeLoginActivity.class));
                }
                break;

        }
    }


    /**
     * 通知刷新标签
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage event) {
        if (event != null) {
            switch (event.eventCode) {
                case 1:

                    initDatas(false);
                    changLoginType();
                    break;
                case 2:
                    changLoginType();
                    initDatas(true);
                    getCommonButton();
                    break;
                case 6000008:
                    getCommonButton();
                    break;
                case 9:
                    homeModel = PreferencesService.getBean(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            HomeModel.class, HomeModel.class.getSimpleName());
                    if (homeModel != null) {
                        // Matches are collected first and removed afterwards, because removing
                        // from module_02 inside the for-each loop would throw
                        // ConcurrentModificationException. For example, 3 banners with one whose
                        // eventMessageId equals the event's id leave 2, and the counter becomes
                        // "1/2".
                        List<HomeModel.ModuleBean> list = homeModel.module_02, newlist = new ArrayList<>();
                        // For code 9, the event's rpcResponse carries the message id as a String.
                        String eventMsgID = (String) event.rpcResponse;
                        for (HomeModel.ModuleBean bean : list) {
                            if (bean.tranExtendInfo == null) {
                                continue;
                            }
                            if (eventMsgID.equals(bean.tranExtendInfo.eventMessageId)) {
                                newlist.add(bean);
                            }
                        }

                        list.removeAll(newlist);
                        homeModel.module_02 = list;
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(),
                                homeModel, HomeModel.class.getSimpleName());

                    }
                    // The model is read back from preferences after saving, so drawing works on
                    // the stored copy. Only initTop and loadTop run, so the other sections keep
                    // their state.
                    homeModel = PreferencesService.getBean(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            HomeModel.class, HomeModel.class.getSimpleName());
                    initTop();
                    if (homeModel != null) {
                        loadTop();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the custom common buttons on a new thread without a loading dialog, with themeType
     * "2" for black and "1" otherwise. On success, module_05 is saved to preferences when present,
     * and loadMenuData then redraws the grid from whatever is stored. A null response object
     * returns without redrawing, and errors are ignored.
     */
    public void getCommonButton() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                RPCHelper.getInstance()
                        .initClientClass(GetListModuleInfoClient.class)
                        .loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
                            @Override
                            public CommonResponse getCommonResponse(GetListModuleInfoClient client) {
                                JSONObject object = new JSONObject();
                                object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                object.put("themeType", ThemeUtils.isBlack() ? "2" : "1");

                                CommonRequest commonRequest = new CommonRequest();
                                commonRequest.params = object.toJSONString();
                                GetcustomizecommonbuttonPostReq req = new GetcustomizecommonbuttonPostReq();
                                req._requestBody = commonRequest;
                                return client.getcustomizecommonbuttonPost(req);
                            }
                        })
                        .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                            @Override
                            public void callBack(JSONObject object) {
                                if (object == null) {
                                    return;
                                }
                                JSONObject dataObject = object.getJSONObject("data");
                                if (dataObject == null || dataObject.equals("")) {
                                    loadMenuData();
                                } else {
                                    JSONArray array = dataObject.getJSONArray("module_05");
                                    if (array == null) {
                                        loadMenuData();
                                        return;
                                    }
                                    PreferencesService.saveCommonButton(getActivity(), array.toJSONString());
                                    loadMenuData();
                                    return;
                                }

                            }
                        })
                        .addISyncError(new RPCHelper.ISyncError() {
                            @Override
                            public void callBack(JSONObject object) {
                            }
                        }).start();
            }
        };


        thread.start();
    }

    /**
     * Fetches the home module list on a background thread with a direct synchronous RPC proxy and
     * posts the result to the main looper. There it stops the refresh spinner. A "200" response
     * stores the broadcast notices in the DAO, parses and caches the HomeModel, and draws it if
     * the activity is still alive. Other codes show the response message. An RpcException shows a
     * mapped error toast unless the fragment has detached.
     */
    public void initDatas(final boolean isUpdate) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

                final GetlistmoduleinfoPostReq req = new GetlistmoduleinfoPostReq();
                CommonRequest commonRequest = new CommonRequest();

                JSONObject object = new JSONObject();
                object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                object.put("themeType", ThemeUtils.isBlack() ? "2" : "1");

                commonRequest.params = object.toJSONString();
                req._requestBody = commonRequest;

                try {
                    RpcService mRpcService = ((RpcService) mMicroApplicationContext.findServiceByInterface(RpcService.class.getName()));
                    final GetListModuleInfoClient client = mRpcService.getRpcProxy(GetListModuleInfoClient.class);
                    final CommonResponse excuteResponse = client.getlistmoduleinfoPost(req);

                    android.os.Handler handler = new android.os.Handler(LauncherApplicationAgent.getInstance().getApplicationContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                            if (excuteResponse.code.equals("200")) {
                                List<PublicNoticeModel> mPublicNoticeDatas = new ArrayList<>();
                                UserMarketingMsgDao mDao = new UserMarketingMsgDao(LauncherApplicationAgent.getInstance().getApplicationContext());
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                com.alibaba.fastjson.JSONArray array = data.getJSONArray("module_broadcast");
                                for (int i = 0; array != null && i < array.size(); i++) {
                                    PublicNoticeModel mode = JSON.parseObject((array.getJSONObject(i).toJSONString()), PublicNoticeModel.class);
                                    // The h5 id is appended to the click URL with a literal
                                    // separator. For onclickUrl "u" and h5Id "7" the result is
                                    // "uβh5Idβ7".
                                    if (!TextUtils.isEmpty(mode.h5Id)) {
                                        mode.onclickUrl += "βh5Idβ" + mode.h5Id;
                                    }
                                    mPublicNoticeDatas.add(mode);
                                }
                                // Notices are stored under the fixed key "clientNo_Tourist", built
                                // by plain string joining.
                                mDao.addPublicNoticeBatch(mPublicNoticeDatas, "clientNo" + "_" + "Tourist");
                                homeModel = JSON.parseObject(excuteResponse.data, HomeModel.class);
                                // Saving here is what gives onCreateView a cached model to draw
                                // before the next fetch finishes.
                                PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), homeModel, HomeModel.class.getSimpleName());
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    loadModuleData();
                                }
                            } else {
                                Toast.makeText(getActivity(), excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (RpcException e) {
                    final RpcException ex = e;
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, RPCErrorCode.getInstance().getErrorMsg(ex), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Fills the shortcut grid. The source is the saved common-button JSON (first element, first
     * module) or, when nothing is saved, BtnModel's home model. Only the first group is used: its
     * infos are sorted in place by orderId and laid out in a grid with that group's number of
     * columns. Each missing level returns early, and a null infos list is logged.
     */
    public void loadMenuData() {
        if (menuRecyclerView == null) {
            return;
        }
        String commonButton = PreferencesService.getCommonButton(getActivity());
        if (commonButton == null || commonButton.equals("")) {
            modulesBean = BtnModel.getBtnModel(LauncherApplicationAgent.getInstance().getApplicationContext()).getBtnHomeModel();
            if (modulesBean == null) {
                return;
            }
        } else {
            List<BtnModel.QueryResultArrayBean> list = JSON.parseArray(commonButton, BtnModel.QueryResultArrayBean.class);
            queryResultArrayBean = list.get(0);
            modulesBean = queryResultArrayBean.modules.get(0);
        }

        if (modulesBean == null)
            return;
        List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groupsBean = modulesBean.groups;
        if (groupsBean == null || groupsBean.size() <= 0) {
            return;
        }
        List<HomeModel.ModuleBean> infoList = groupsBean.get(0).infos;
        if (infoList == null) {
            LoggerFactory.getTraceLogger().error("MenuData", "groupsBean.get(0).infos 数据为空");
            return;
        }
        Collections.sort(infoList, new Comparator<HomeModel.ModuleBean>() {
            @Override
            public int compare(HomeModel.ModuleBean first, HomeModel.ModuleBean second) {
                // A null element compares as greater. Otherwise orders sort ascending, so orderIds
                // 3, 1, 2 become 1, 2, 3.
                if (first == null || second == null) {
                    return 1;
                }
                return first.orderId - second.orderId;

            }
        });

        // The column count comes from the data. The grid itself never scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), groupsBean.get(0).number) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        menuRecyclerView.setLayoutManager(layoutManager);
        menuRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setDatas(infoList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the layout only once and reuses mContentView on later calls. The init order follows
     * the loaders' needs: initView sets menuRecyclerView, initHot sets tvType, and initTop sets
     * the pagers before anything is drawn. The cached model is drawn first, then the network
     * fetches start. loadMenuData draws the grid at once from the saved buttons, and the theme
     * backgrounds are applied last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_new_home, container, false);
        }
        initView();
        initVoice();
        initPopwindow();
        initPull(mContentView);
        initTablayout();
        initFinance();
        initHot();
        initTop();
        homeModel = PreferencesService.getBean(LauncherApplicationAgent.getInstance().getApplicationContext(),
                HomeModel.class, HomeModel.class.getSimpleName());

        if (homeModel != null) {
            loadModuleData();
        }

        initDatas(false);
        getCommonButton();
        loadMenuData();
        changeTheme();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Stops the ticker chain while the fragment is hidden and restarts it with an immediate switch
     * when it is shown again, if notices exist.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (noticeHandler != null) {
                noticeHandler.removeMessages(1);
            }
        } else {
            if (noticeDatas.size() > 0) {
                Message msg = noticeHandler.obtainMessage(1);
                noticeHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created when the fragment object is built, on that thread's looper. Each message 1 advances
     * noticePoint with wraparound, animates in that title and schedules the next message in 3000
     * ms. With 3 notices and noticePoint at 0, it shows items 1, 2, 0, 1 and so on. If the view or
     * activity is missing, it returns before rescheduling and the chain stops until loadVoice or
     * onHiddenChanged starts it again.
     */
    Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                noticePoint++;
                // The index wraps before the list is read, so it stays inside the current list
                // when the size has not changed.
                if (noticePoint >= noticeDatas.size()) {
                    noticePoint = 0;
                }
                if (noticeTextSwitcher == null || getActivity() == null) {
                    return;
                }
                noticeTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance().getApplicationContext(), R.anim.slide_in_bottom));
                noticeTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(LauncherApplicationAgent.getInstance().getApplicationContext(), R.anim.slide_out_up));
                noticeTextSwitcher.setText(noticeDatas.get(noticePoint).title);
                Message message = noticeHandler.obtainMessage(1);
                noticeHandler.sendMessageDelayed(message, 3000);
            }

        }
    };
}
