/*
 * Builds a life-services screen with four parts: a grid of menu buttons read from a locally held
 * button model, lists of life tips and merchant posts fetched by RPC, and four payment tiles.
 * onCreate registers with EventBus and starts both RPC queries before any view exists.
 * onCreateView then builds the views and a placeholder payment list, which the payment query later
 * replaces. Results come back through RPCHelper callbacks that write into shared fields
 * (mListMerchantsIfo, modelList and the adapters), which click handlers and refreData read later.
 * DataCenter flags and isRefresh decide, on resume or when the fragment is shown again, whether to
 * query again.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LifeModel;
import com.bravaza.mobilehub.launcher.model.LifePaymentModelInfo;
import com.bravaza.mobilehub.launcher.model.NavModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.LifePaymentClient;
import com.bravaza.mobilehub.launcher.rpc.TcBusinessClient;
import com.bravaza.mobilehub.launcher.rpc.UserBusinessOperClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LifecircleqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LifepaymenthomePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.OperlogstypePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.LifeBtnAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.LifeInfoAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.LifeMerchantsAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.LifePaymentAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.SharePopupWindow;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生活圈
 */

public class LifeCircleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag passed to APLogUtil when a merchant's coordinates fail to parse.
     */
    private String TAG = LifeCircleFragment.class.getSimpleName();
    private RecyclerView rvLifeMerchant;
    private RecyclerView rvLife;
    private ImageView indicator;
    private LifeInfoAdapter infoAdapter;
    private LifeMerchantsAdapter merchantsAdapter;
    private RecyclerView rvLifeInfo;
    private List<LifeModel.LifeInfo> mListInfo;
    private List<LifeModel.LifeMerchants> mListMerchantsIfo;
    /**
     * Read from the arguments and tested only in initView to show or hide the back arrow. Event
     * code 2 sets it true. The login redirect and the end of every payment query set it false,
     * which has no effect until the view is built again.
     */
    private boolean isLifeCircle = false;
    private LifeModel lifeModel;
    //生活圈本地按钮
    private LifeBtnAdapter btnAdapter;
    private LinearLayout ll;
    private RecyclerView rvLifePayment;
    private LifePaymentAdapter paymentAdapter;
    private OptionsPickerView<String> pvCardTypeOptions;
    /**
     * Set when the optimization page is opened, so that coming back to this fragment runs one
     * extra life query in onResume.
     */
    private boolean isRefresh = false;

    /**
     * Holds the fragment most recently made by newInstance; each call replaces it.
     */
    public static LifeCircleFragment instance;

    /**
     * The flag travels in the arguments Bundle under "isLifeCircle", the same key onCreate reads,
     * so it survives the fragment being recreated.
     */
    public static LifeCircleFragment newInstance(boolean isLifeCircle) {
        instance = new LifeCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLifeCircle", isLifeCircle);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole life, not only while a view exists.
        EventBus.getDefault().register(this);
        isLifeCircle = getArguments().getBoolean("isLifeCircle");
        // Both queries start once per fragment instance rather than on each view rebuild; only the
        // life query shows a loading dialog.
        queryLife(true);
        queryLifePayment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message) {
        if (message == null) {
            return;
        }
        switch (message.eventCode) {
            case 1:
                break;
            case 2:
                isLifeCircle = true;
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life_circle, container, false);
        initView(view);

        //初始化缴费数据
        for (int i = modelList.isEmpty() ? 0 : 4; i < 4; i++) {
            LifePaymentModelInfo modelInfos = new LifePaymentModelInfo();
            modelInfos.binding = "0";
            if (i == 0) {
                modelInfos.kind = "phone";
            } else if (i == 1) {
                modelInfos.kind = "ele";
            } else if (i == 2) {
                modelInfos.kind = "wather";
            } else if (i == 3) {
                modelInfos.kind = "gas";
            }
            modelList.add(modelInfos);
        }

        // The adapter wraps the current modelList; a later successful payment query hands it new
        // data through resetData.
        paymentAdapter = new LifePaymentAdapter(getActivity(), modelList);
        rvLifePayment.setAdapter(paymentAdapter);

        return view;
    }

    /**
     * Binds the views, applies the theme, sets up the three vertical lists and the click targets,
     * then fills the menu grid.
     */
    private void initView(View view) {
        TextView tvLifeOptimization = view.findViewById(R.id.tv_life_optimization);
        TextView tvLifeinfomation = view.findViewById(R.id.tv_life_infomarion);
        TextView tvLifePaymentMore = view.findViewById(R.id.tv_life_payment_more);
        rvLifeMerchant = view.findViewById(R.id.rv_life_merchants);
        rvLife = view.findViewById(R.id.rv_lifecircle);
        rvLifeInfo = view.findViewById(R.id.rv_life_information);
        rvLifePayment = view.findViewById(R.id.rv_life_payment);

        LinearLayout llLifeinfo = view.findViewById(R.id.ll_life_info);
        LinearLayout merchants = view.findViewById(R.id.ll_merchants);
        LinearLayout llTop = view.findViewById(R.id.ll_top);
        LinearLayout llLifeMo = view.findViewById(R.id.ll_life_mo);
        ll = view.findViewById(R.id.lll);


        LinearLayout root = view.findViewById(R.id.root);
        indicator = view.findViewById(R.id.img_back);
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        //根据主题，设置返回按钮样式
        indicator.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b :
                R.drawable.back_b);

        // INVISIBLE, unlike GONE, keeps the arrow's space, so the header layout is the same either
        // way.
        if (isLifeCircle) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }

        //判断当前主题，设置自定义背景图片
        if (ThemeUtils.isBlack()) {
            root.setBackgroundColor(getResources().getColor(R.color.white_color_f8f8f8));
            merchants.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262aWhite());
            llLifeinfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262aWhite());
            llTop.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262aWhite());
            llLifeMo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262aWhite());
        } else {
            root.setBackgroundColor(getResources().getColor(R.color.white_color_f8f8f8));
            merchants.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
            llLifeinfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
            llTop.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
            llLifeMo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        }

        // Nested scrolling is turned off on each list so that the enclosing layout does the
        // scrolling and the lists measure to their full content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvLifeMerchant.setLayoutManager(layoutManager);
        rvLifeMerchant.setHasFixedSize(true);
        rvLifeMerchant.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvLifeInfo.setLayoutManager(layoutManager1);
        rvLifeInfo.setHasFixedSize(true);
        rvLifeInfo.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvLifePayment.setLayoutManager(layoutManager2);
        rvLifePayment.setHasFixedSize(true);
        rvLifePayment.setNestedScrollingEnabled(false);

        // 生活圈内置功能按钮适配器
        btnAdapter = new LifeBtnAdapter(getActivity());

        tvLifeOptimization.setOnClickListener(this);
        tvLifeinfomation.setOnClickListener(this);
        tvLifePaymentMore.setOnClickListener(this);
        // This call comes after rvLife is assigned, because loadMenuData returns at once while
        // rvLife is null.
        loadMenuData();
    }

    // 加载生活圈菜单按钮
    public void loadMenuData() {
        if (rvLife == null) {
            return;
        }
        BtnModel btnModel = BtnModel.getBtnModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        BtnModel.QueryResultArrayBean.ModulesBean modulesBean = btnModel.getBtnLifeModel();
        if (modulesBean == null) {
            return;
        }
        List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groupsBean = modulesBean.groups;

        if (groupsBean == null || groupsBean.size() <= 0) {
            return;
        }

        List<HomeModel.ModuleBean> list = groupsBean.get(0).infos;
        if (list == null) {
            LoggerFactory.getTraceLogger().error("MenuData", "groupsBean.get(0).infos 数据为空");
            return;
        } else {
            // The comparator sorts by ascending orderId: with 3 and 7 it returns -4, so 3 comes
            // first. A null on either side returns 1.
            Collections.sort(list, new Comparator<HomeModel.ModuleBean>() {
                @Override
                public int compare(HomeModel.ModuleBean first, HomeModel.ModuleBean second) {
                    if (first != null && second != null) {
                        return first.orderId - second.orderId;
                    } else {
                        return 1;
                    }

                }
            });
        }
        // GridLayoutManager throws IllegalArgumentException for a span count below 1, so the
        // group's number must be at least 1.
        int spanCount = groupsBean.get(0).number;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvLife.setLayoutManager(gridLayoutManager);
        rvLife.setAdapter(btnAdapter);
        btnAdapter.setDatas(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each DataCenter flag is cleared by the matching query's callbacks, so a refresh
        // requested elsewhere runs once. The two queryLife calls below may both run in one resume,
        // but each passes only when NoMoreClickUtils.isFastClick() returns true.
        if (DataCenter.getInstance().isNeedRefreshPayment()) {
            queryLifePayment();
        }
        if (DataCenter.getInstance().isRefresh()) {
            queryLife(false);
        }
        if (isRefresh) {
            queryLife(false);
            // Cleared right away so the query after the optimization page runs only once per
            // visit.
            isRefresh = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (DataCenter.getInstance().isRefresh()) {
                queryLife(false);
            }
            if (DataCenter.getInstance().isNeedRefreshPayment()) {
                queryLifePayment();
            }
        }
    }

    //商家动态的点赞,收藏，分享，导航点击事件
    LifeMerchantsAdapter.LifeallClickListener lifeallClickListener = new LifeMerchantsAdapter.LifeallClickListener() {
        @Override
        public void lifeclick(final int index, final String mOperateType, final LifeModel.LifeMerchants lifeMerchants) {
            //登录后才能点赞，收藏，分享
            if (!UserUtils.getInstance().isLogon() && !UserUtils.getInstance().isEnterpriseLogin() && !mOperateType.equals("4")) {
                isLifeCircle = false;
                Intent intent = new Intent(getActivity(), MergeLoginActivity.class);
                startActivity(intent);

                return;
            }
            //点赞
            if ("1".equals(mOperateType)) {
                // A post already liked ("1") sends no request, so liking only goes one way from
                // this screen. Collecting below works the same way.
                if ("1".equals(lifeMerchants.likeStatus)) {
                    return;
                }
                doOperate(index, mOperateType, lifeMerchants);
            }
            //收藏
            if ("2".equals(mOperateType)) {
                if ("1".equals(lifeMerchants.collectStatus)) {
                    return;
                }
                doOperate(index, mOperateType, lifeMerchants);
            }
            //分享
            if ("3".equals(mOperateType)) {
                // The share request is sent only from the popup's listener, after the user picks a
                // target, so the share count updates only for a finished share.
                ShareInfo info = new ShareInfo();
                info.title = lifeMerchants.businessName;
                info.iconUrl = lifeMerchants.businessPicture;
                info.desc = lifeMerchants.businessPrimary;
                info.contentType = "url";
                info.linkUrl = lifeMerchants.sharePath;
                SharePopupWindow popWindow = new SharePopupWindow(getActivity(), info);
                popWindow.showAsDropDown(ll, Gravity.BOTTOM, 0, 0);

                popWindow.setShareOperateListener(new SharePopupWindow.ShareOperateListener() {
                    @Override
                    public void shareOperate(String shareType) {
                        doOperate(index, mOperateType, lifeMerchants);
                    }
                });


            }

            //导航
            if ("4".equals(mOperateType)) {
                // Both values start at 0, and a failed parse is logged and leaves the value at 0.
                // The values are parsed in order: lat "31.2" with an empty lon keeps lat 31.2 and
                // lon 0, which leads to the no-location toast.
                double lat = 0;
                double lon = 0;
                try {
                    lat = Double.valueOf(lifeMerchants.lat);
                    lon = Double.valueOf(lifeMerchants.lon);
                } catch (Exception e) {
                    APLogUtil.e(TAG, e.toString());
                }
                if(lat == 0 || lon == 0){
                    Toast.makeText(getContext(), "未设置定位，无法导航", Toast.LENGTH_SHORT).show();
                }else {
                    final List<NavModel> navList = NavModel.getNavList(getContext(), lifeMerchants.businessAddress, lat, lon);
                    // No navigation entries shows a toast, one entry opens directly, and two or
                    // more open the picker.
                    final int size = navList.size();
                    if (size <= 0) {
                        Toast.makeText(getContext(), "您还未安装导航软件", Toast.LENGTH_SHORT).show();
                    } else if (size == 1) {
                        Intent intent = new Intent();
                        // With exactly one navigation app its only entry is opened, whatever the
                        // picker left in selectPosition earlier.
                        intent.setData(Uri.parse(navList.get(0).url));
                        startActivity(intent);
                    } else {
                        initardTypePicker(navList);
                    }
                }

            }

        }
    };
    /**
     * Index of the navigation app chosen in the picker, written by onOptionsSelect.
     */
    private int selectPosition = 0;

    /**
     * The option names are added in the same order as navModelList, so the picker's index points
     * straight at the matching entry and its url.
     */
    private void initardTypePicker(final List<NavModel> navModelList) {

        List<String> cardTypeOptionsItems = new ArrayList<>();
        for(int i= 0;i<navModelList.size();i++){
            cardTypeOptionsItems.add(navModelList.get(i).navName);
        }
        pvCardTypeOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the row in the single-level list; options2 and options3 are unused.
                selectPosition = options1;
                Intent intent = new Intent();
                intent.setData(Uri.parse(navModelList.get(selectPosition).url));
                startActivity(intent);
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                TextView tvSubmit = v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择导航");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData passes the current wheel position to onOptionsSelect, which
                        // launches navigation; dismiss then closes the picker.
                        pvCardTypeOptions.returnData();
                        pvCardTypeOptions.dismiss();
                    }
                });
            }
        })
                .build();

        // A one-level picker, so only options1 has meaning in the select callback.
        pvCardTypeOptions.setPicker(cardTypeOptionsItems);
        pvCardTypeOptions.show();

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_life_optimization:
                // Set before leaving so that onResume reloads the life data on return.
                isRefresh = true;
                openH5Component(RouterUtils.getInstance().getLifeOpZation());
                break;
            case R.id.tv_life_infomarion:
                openH5Component(RouterUtils.getInstance().getLifeInfo());
                break;
            case R.id.tv_life_payment_more:
                // Only isLogon is checked here; an enterprise login alone still goes to the login
                // screen, unlike the merchant action gate.
                if (!UserUtils.getInstance().isLogon()) {
                    Intent intentt = new Intent(getActivity(), MergeLoginActivity.class);
                    getActivity().startActivity(intentt);
                } else {
                    openH5Component(RouterUtils.getInstance().getLifePaymentMoreRouter());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens TransferActivity with the router model under the extra key "RouterModel".
     */
    private void openH5Component(RouterModel routerModel) {
        Intent intent = new Intent(getActivity(), TransferActivity.class);
        intent.putExtra("RouterModel", routerModel);
        startActivity(intent);
    }

    private void queryLife(boolean isShowLoading) {
        // Queries only when NoMoreClickUtils.isFastClick() returns true, which throttles repeated
        // calls from onCreate, onResume and onHiddenChanged.
        if (!NoMoreClickUtils.isFastClick()) return;
        // Always asks for queryType "0", index 0, pageSize 1 and an empty discount.
        queryLifeData("0", 0, 1, "", isShowLoading);

    }

    /**
     * Configures the shared RPCHelper step by step (client class, request builder, success, error,
     * finally callbacks) and then calls start.
     */
    private void queryLifeData(final String queryType, final int index, final int pageSize, final String discount,boolean isShowLoading) {
        final RPCHelper instance = RPCHelper.getInstance();
        if (isShowLoading) {
            instance.addDialogLoading(LifeCircleFragment.this);
        }
        instance.initClientClass(TcBusinessClient.class);
        instance.loadRPC(new RPCHelper.ICommonResponse<TcBusinessClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TcBusinessClient client) {
                        JSONObject jo = new JSONObject();
                        jo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jo.put("queryType", queryType);
                        jo.put("index", index);
                        jo.put("pageSize", pageSize);
                        jo.put("discount", discount);
                        jo.put("sourceType", "native");
                        jo.put("moudleType", "business_01");
                        // A missing user or clientSeqNo sends an empty userId instead of leaving
                        // the key out.
                        if (UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientSeqNo != null) {
                            jo.put("userId", UserUtils.getInstance().getUser().clientSeqNo);
                        } else {
                            jo.put("userId", "");
                        }
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jo.toJSONString();
                        LifecircleqryPostReq lifecircleqryPostReq = new LifecircleqryPostReq();
                        lifecircleqryPostReq._requestBody = commonRequest;
                        return client.lifecircleqryPost(lifecircleqryPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The refresh flag is also cleared in the error and finally callbacks, so
                        // a failed query does not repeat on every resume.
                        DataCenter.getInstance().setRefresh(false);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The "data" object is mapped to LifeModel: lifeInfo feeds the tips list
                        // and other feeds the merchant list.
                        lifeModel = JSON.parseObject(jsonObject1.toJSONString(), LifeModel.class);
                        mListInfo = lifeModel.lifeInfo;
                        mListMerchantsIfo = lifeModel.other;
                        //生活常识
                        infoAdapter = new LifeInfoAdapter(getActivity(), mListInfo);
                        rvLifeInfo.setAdapter(infoAdapter);
                        //商家动态
                        merchantsAdapter = new LifeMerchantsAdapter(getActivity(), mListMerchantsIfo, lifeallClickListener);

                        rvLifeMerchant.setAdapter(merchantsAdapter);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        DataCenter.getInstance().setRefresh(false);
                        // Shows the server's "msg" text on error.
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        DataCenter.getInstance().setRefresh(false);
                    }
                })
                .start();
    }


    /**
     * Starts empty. onCreateView fills it with four placeholders, and a successful payment query
     * replaces it with the server entries in fixed order.
     */
    List<LifePaymentModelInfo> modelList = new ArrayList<>();

    //生活缴费
    private void queryLifePayment() {
        RPCHelper instance = RPCHelper.getInstance();
        instance.initClientClass(LifePaymentClient.class);
        instance.loadRPC(new RPCHelper.ICommonResponse<LifePaymentClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LifePaymentClient client) {
                        JSONObject jo = new JSONObject();
                        jo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        if (UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientSeqNo != null) {
                            jo.put("clientSeqNo", UserUtils.getInstance().getUser().clientSeqNo);
                        } else {
                            jo.put("clientSeqNo", "");
                        }
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jo.toJSONString();
                        LifepaymenthomePostReq lifepaymenthomePostReq = new LifepaymenthomePostReq();
                        lifepaymenthomePostReq._requestBody = commonRequest;
                        return client.lifepaymenthomePost(lifepaymenthomePostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        modelList = JSON.parseArray(jsonArray.toJSONString(), LifePaymentModelInfo.class);
                        // A missing or empty array ends the callback here, so the tiles keep what
                        // they already show.
                        if (modelList == null || modelList.isEmpty()) {
                            return;
                        }

                        // Blank defaults ensure that a kind missing from the response still gets a
                        // tile in its slot.
                        LifePaymentModelInfo phoneM = new LifePaymentModelInfo() ;
                        LifePaymentModelInfo eleM = new LifePaymentModelInfo() ;
                        LifePaymentModelInfo watherM = new LifePaymentModelInfo() ;
                        LifePaymentModelInfo gasM = new LifePaymentModelInfo() ;

                        // For each kind the last matching entry wins, and entries of any other
                        // kind are dropped.
                        for (int i = 0; i < modelList.size(); i ++) {
                            if ("phone".equals(modelList.get(i).kind)) {
                                phoneM = modelList.get(i);
                            } else if ("ele".equals(modelList.get(i).kind)) {
                                eleM = modelList.get(i);
                            } else if ("wather".equals(modelList.get(i).kind)) {
                                watherM = modelList.get(i);
                            } else if ("gas".equals(modelList.get(i).kind)) {
                                gasM = modelList.get(i);
                            }
                        }

                        // The list is rebuilt to exactly four entries in the order phone, ele,
                        // wather, gas. For example, [gas, ele] becomes [blank, ele, blank, gas].
                        modelList.clear();

                        //按照指定的顺序进行缴费模块显示
                        modelList.add(0, phoneM);
                        modelList.add(1, eleM);
                        modelList.add(2, watherM);
                        modelList.add(3, gasM);

                        // The adapter already exists when onCreateView ran before this callback;
                        // otherwise one is built and attached here.
                        if (paymentAdapter != null) {
                            paymentAdapter.resetData(modelList);
                        } else {
                            paymentAdapter = new LifePaymentAdapter(getActivity(), modelList);
                            rvLifePayment.setAdapter(paymentAdapter);
                        }

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // 错误码3和10023不做提示
                        if (jsonObject.getString("code").equals("3") || jsonObject.getString("code").equals("10023")) {

                            return;
                        }

                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        // Runs whatever the outcome, so the payment refresh flag does not retry on
                        // every resume.
                        isLifeCircle = false;
                        DataCenter.getInstance().setNeedRefreshPayment(false);
                    }
                })
                .start();
    }

    /**
     * 刷新数据
     * @param index 要刷新的position
     * @param operType  1点赞 2收藏 3分享
     * @param data  数据
     */
    private void refreData(int index,String operType,JSONObject data){
        if(operType.equals("1")){
            mListMerchantsIfo.get(index).likeStatus = data.getString("likeStatus");
            mListMerchantsIfo.get(index).thumbUpFor = data.getString("thumbUpFor");
        }else if(operType.equals("2")){
            mListMerchantsIfo.get(index).collectStatus = data.getString("collectStatus");
            mListMerchantsIfo.get(index).collectTheNumber = data.getString("collectTheNumber");
        }else if(operType.equals("3")){
            mListMerchantsIfo.get(index).shareStatus = data.getString("shareStatus");
            mListMerchantsIfo.get(index).shareAFew = data.getString("shareAFew");
        }

        merchantsAdapter.notifyDataSetChanged();
    }


    /**
     * Sends operType and businessId for the current user, with an empty userId when there is none.
     * On success the server's data replaces the counters of the row at index.
     */
    private void doOperate(final int index,String operType, final LifeModel.LifeMerchants lifeMerchants){

        // A final copy so the anonymous callbacks below can capture it.
        final  String operTypeT = operType;
        RPCHelper.getInstance().initClientClass(UserBusinessOperClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<UserBusinessOperClient>() {

                    @Override
                    public CommonResponse getCommonResponse(UserBusinessOperClient client) {
                        JSONObject jo = new JSONObject();
                        jo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        if (UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientSeqNo != null) {
                            jo.put("userId", UserUtils.getInstance().getUser().clientSeqNo);
                        } else {
                            jo.put("userId", "");
                        }
                        jo.put("operType", operTypeT);
                        jo.put("businessId", lifeMerchants.businessId);

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jo.toJSONString();
                        OperlogstypePostReq operlogstypePostReq = new OperlogstypePostReq();
                        operlogstypePostReq._requestBody = commonRequest;
                        return client.operlogstypePost(operlogstypePostReq);
                    }

                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        refreData(index, operTypeT, data);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The server's "msg" is shown, and the row is left as it was.
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

}
