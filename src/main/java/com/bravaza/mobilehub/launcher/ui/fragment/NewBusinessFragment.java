/*
 * Hosts the business section and decides which screen to show from the business login state.
 * showVisibileView makes the choice. With a business login it routes on the stored user's
 * homePage. Without one, it shows BussNoLoginFragment when the business-logout flag is set or when
 * there is neither a regular nor a social-circle login; otherwise it runs an auto-login RPC that
 * stores the returned business user and routes on it. getData re-fetches and saves the business
 * user, and EventBus codes 900001–900007 trigger fetches, identity updates, toasts and re-routing.
 * chageFragment swaps in a child fragment only for the "0" type and launches TransferActivity for
 * any other value, null included.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.SocialCirclesRegisterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.TzbRefreshMarginView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBusinessFragment extends BaseFragment {
    private View contentView;
    /**
     * Overwritten by every getInstance call, which always creates a new fragment.
     */
    private static NewBusinessFragment instance;
    private TwinklingRefreshLayout mRefreshLayout;
    private LinearLayout newBusinessLaout;

    //交易状态: 0:未登录 1:卖家 2:买家 3:个人
    private final String TYPE_NOLOGIN = "0";
    private final String TYPE_SELLER = "1";
    private final String TYPE_BUYER = "2";
    private final String TYPE_PERSON = "3";

    /**
     * Child fragment now in the container; null until the first switchFragment, which decides
     * whether the next swap must remove an old child.
     */
    private Fragment currentFragment;

    private RelativeLayout guideArea;

    public static boolean isNeedRefresh=false;

    public NewBusinessFragment() {
    }

    public static NewBusinessFragment getInstance() {
        instance = new NewBusinessFragment();
        return instance;
    }

    private void initPull() {
        // Custom header plus a fixed 75 height; load-more is turned off, so only pull-down
        // triggers onRefresh.
        TzbRefreshMarginView headerView = new TzbRefreshMarginView(getActivity());
        mRefreshLayout.setHeaderView(headerView);
        //关闭越界回弹后，没有刷新的那个view啦
        mRefreshLayout.setOverScrollRefreshShow(false);
        //config高度
        mRefreshLayout.setHeaderHeight(75);
        //关闭上拉加载
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The header is closed at once rather than after the RPC; getData(null) passes an
                // empty isFirst, so a successful fetch also re-routes through showVisibileView.
                mRefreshLayout.finishRefreshing();
                //加载数据方法
                getData(null);
            }

        });
    }

    private void setBackground() {
        if (ThemeUtils.isBlack()) {
            // Background follows the theme so the no-login screen matches dark or light mode.
            newBusinessLaout.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
        } else {
            newBusinessLaout.setBackgroundColor(getResources().getColor(R.color.white_color_ffffff));
        }
    }

    /**
     * 切换fragment
     *
     * @param to
     */
    private void switchFragment(Fragment to) {
        // Uses the child manager, so the hosted screen lives and dies with this fragment.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Every swap, the first included, uses commitAllowingStateLoss because it can arrive from
        // RPC callbacks after state has been saved.
        if (currentFragment == null) {
            currentFragment = to;
            transaction.add(R.id.container_fragment, to, to.getClass()
                    .getName());
            transaction.commitAllowingStateLoss();
        } else {
            // Remove and add happen in one transaction, so the container never holds two children;
            // the class name is used as the tag.
            transaction.remove(currentFragment);
            transaction.add(R.id.container_fragment, to, to.getClass().getName());
            transaction.commitAllowingStateLoss();
            currentFragment = to;
        }
    }

    /**
     * Runs on the main thread because the handlers touch views and fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final EventMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.eventCode) {
            // rpcResponse must be a String and is passed on as isFirst; a non-empty value such as
            // "1" (posted after auto-login) saves the fetched user without calling
            // showVisibileView.
            case 900001:
                getData((String) msg.rpcResponse);
                break;
            case 900002:
                showVisibileView();
                break;
            case 900003:
                // Closes every activity except home before re-routing.
                ActivityCollector.removeAllNotHomeActivity();
                showVisibileView();
                break;
            case 900004:
                // rpcResponse must be a JSONObject; its "data" object supplies the new party ids.
                // A null id is stored as "" and supplierId is cleared, so the following
                // getData(null) sends the new identity and then re-routes.
                JSONObject objectLogin = (JSONObject) msg.rpcResponse;
                JSONObject jsonObject = objectLogin.getJSONObject("data");
                if (jsonObject != null) {
                    String partyIdP = jsonObject.getString("partyIdP");
                    String partyIdGNew = jsonObject.getString("partyIdG");
                    ActivityCollector.removeAllNotHomeActivity();
                    BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
                    bussLoginModel.partyIdP = partyIdP == null ? "" : partyIdP;
                    bussLoginModel.partyIdG = partyIdGNew == null ? "" : partyIdGNew;
                    bussLoginModel.supplierId = "";
                    BussUserUtils.getInstance().saveBussUser(bussLoginModel);

                    getData(null);
                }
                break;
            case 900006:
                String errMsg = (String) msg.rpcResponse;
                //如果有错误信息则提示
                if (errMsg != null && !errMsg.isEmpty()) {
                    Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
                showVisibileView();
                break;
            case 900007:
                showVisibileView();
                break;
            default:
                break;
        }
    }

    public void chageFragment(String type) {
        // Only "0" shows a child fragment here; null, "1", "2", "3" or any other value opens
        // TransferActivity with the home route.
        if (type != null && type.equals(TYPE_NOLOGIN)) {
            //未登录
            setBackground();
            switchFragment(new BussNoLoginFragment());
        } else {
            Intent intent = new Intent(getActivity(), TransferActivity.class);
            intent.putExtra("RouterModel", RouterUtils.getInstance().getHome());
            startActivity(intent);
        }
    }

    /**
     * Does nothing without a business login. A null or empty isFirst re-routes after a successful
     * fetch; an error always shows the server "msg" and re-routes.
     */
    public void getData(final String isFirst) {
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }

        final RPCHelper rpcHelper = RPCHelper.getInstance();
        // The helper is kept in rpcHelperList from BaseFragment, alongside the other RPC helpers
        // started here.
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .initClientClass(BusinessLoginClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient businessLoginClient) {
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject params = new JSONObject();
                        BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // The stored ids go out under the "New" keys with isChangeIdentity "0", so
                        // the stored identity is re-read rather than changed.
                        params.put("partyIdGNew", bussLoginModel.partyIdG);
                        params.put("partyIdP", bussLoginModel.partyIdP);
                        params.put("supplierIdNew", bussLoginModel.supplierId);
                        params.put("isChangeIdentity","0");
                        params.put("appEdition", "APP3.0");
                        commonRequest.params = params.toString();

                        SelectbeforehomepagePostReq postReq = new SelectbeforehomepagePostReq();
                        postReq._requestBody = commonRequest;
                        return businessLoginClient.selectbeforehomepagePost(postReq);
                    }

                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // The response "data" replaces the whole stored business user, including
                        // the homePage that showVisibileView routes on.
                        BussLoginModel bussLoginModel = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                        BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                        if(TextUtils.isEmpty(isFirst)){
                            showVisibileView();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                        showVisibileView();
                    }
                }).start();

    }


    /**
     * Sends the same request as getData, but success only saves the user and never re-routes;
     * errors still toast and re-route.
     */
    public void getData1() {
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }

        final RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .initClientClass(BusinessLoginClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient businessLoginClient) {
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject params = new JSONObject();
                        BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        params.put("partyIdGNew", bussLoginModel.partyIdG);
                        params.put("partyIdP", bussLoginModel.partyIdP);
                        params.put("supplierIdNew", bussLoginModel.supplierId);
                        params.put("isChangeIdentity","0");
                        params.put("appEdition", "APP3.0");
                        commonRequest.params = params.toString();

                        SelectbeforehomepagePostReq postReq = new SelectbeforehomepagePostReq();
                        postReq._requestBody = commonRequest;
                        return businessLoginClient.selectbeforehomepagePost(postReq);
                    }

                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        BussLoginModel bussLoginModel = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                        BussUserUtils.getInstance().saveBussUser(bussLoginModel);

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                        showVisibileView();
                    }
                }).start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Register is attempted on every onCreateView but unregister only in onDestroy, so a view
        // recreated without destroying the fragment skips registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view tree is inflated once and reused when the view is created again; the lookups
        // and listeners below are redone on each call against that same tree.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_new_business, container, false);
        }
        newBusinessLaout = (LinearLayout) contentView.findViewById(R.id.newBusiness_ll);
        mRefreshLayout = (TwinklingRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(false);
        guideArea = (RelativeLayout)contentView.findViewById(R.id.guide_area);
        // The guide button always navigates to a fixed h5 module.
        contentView.findViewById(R.id.guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                moduleBean.actionType = "h5";
                moduleBean.onclickUrl = "/guide";
                moduleBean.h5Id = "30000001";
                NavigationUtils.navigation(getActivity(),moduleBean);
            }
        });
        // The pull header is set up before showVisibileView, which may start an RPC and change the
        // child screen.
        initPull();
        showVisibileView();
        return contentView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it posts 900005; this class's own handler has no
        // case for that code and falls to default.
        if (!hidden) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.eventCode = 900005;
            EventBus.getDefault().post(eventMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Decides the screen from the login state and may log in first; a successful auto-login ends
     * by calling chageFragment on the returned homePage.
     */
    public void showVisibileView() {
        if (UserUtils.getInstance().isBusinessLogin()) {
            BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
            chageFragment(bussUser.homePage);
        } else {
            // The logout flag forces the no-login screen even when a regular or social login
            // exists.
            if (AppConstants.isBusinessLogout || (!UserUtils.getInstance().isLogon() && !UserUtils.getInstance().isSocialCircleLogin())) {
                chageFragment(TYPE_NOLOGIN);
            } else {
                // One-element arrays let the anonymous callbacks share values: getCommonResponse
                // fills them, and the success callback reads phone[0] later.
                final String[] phone = {""};
                final String[] globalId = {""};
                final String[] logonId = {""};
                final RPCHelper autoLoginHelper = RPCHelper.getInstance();
                rpcHelperList.add(autoLoginHelper);
                autoLoginHelper
                        .initClientClass(SocialCirclesRegisterClient.class)
                        .loadRPC(new RPCHelper.ICommonResponse<SocialCirclesRegisterClient>() {
                            @Override
                            public CommonResponse getCommonResponse(SocialCirclesRegisterClient socialCirclesRegisterClient) {
                                // A regular login takes priority and supplies all three values;
                                // the social-circle path leaves logonId empty and fills nothing if
                                // no saved data is found.
                                if(UserUtils.getInstance().isLogon()) {
                                    LogonData logonData = UserUtils.getInstance().getUser();
                                    logonId[0] = logonData.logonId;
                                    globalId[0] = logonData.globalId;
                                    phone[0] = logonData.mobile;
                                }else if(UserUtils.getInstance().isSocialCircleLogin()){
                                    SocialCircleLoginModel socialCircleUserData = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
                                    if(socialCircleUserData != null) {
                                        phone[0] = socialCircleUserData.mobile;
                                        globalId[0] = socialCircleUserData.globalId;
                                    }
                                }
                                JSONObject params = new JSONObject();
                                params.put("loginType", "1");
                                params.put("deviceId", DeviceUtils.get().getDeviceId());
                                params.put("logonId", logonId[0]);
                                params.put("bankSystemType", AppConstants.BANK_NO);
                                params.put("loginSource", "SYQ_APP");
                                params.put("globalId", globalId[0]);
                                params.put("phone", phone[0]);
                                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                params.put("appEdition", "APP3.0");
                                CommonRequest request = new CommonRequest();
                                request.params = params.toJSONString();
                                SocialcirclesuserloginPostReq postReq = new SocialcirclesuserloginPostReq();
                                postReq._requestBody = request;
                                return socialCirclesRegisterClient.queryUserInfoPost(postReq);
                            }
                        })
                        .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                            @Override
                            public void callBack(JSONObject result) {
                                // Records a password login with the phone number as the business
                                // user name.
                                PreferencesService.saveBussSetting(getActivity(),"loginType","pwd");
                                PreferencesService.saveBussSetting(getActivity(),"bussUserName",phone[0]);

                                BussLoginModel bussLoginModel = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                                BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                                // Clears the logout flag, so later calls no longer force the
                                // no-login screen.
                                AppConstants.isBusinessLogout = false;

                                EventMessage msg = new EventMessage();
                                // The 900001 post reaches this fragment's own handler and
                                // refreshes the identity without rerouting.
                                msg.eventCode = 900001;
                                msg.rpcResponse = "1";
                                EventBus.getDefault().post(msg);
                                // Routing happens right after posting, with the homePage from this
                                // login response.
                                String type = bussLoginModel.homePage;
                                NewBusinessFragment.this.chageFragment(type);

                            }

                        })
                        .addISyncError(new RPCHelper.ISyncError() {
                            @Override
                            public void callBack(JSONObject error) {
                                // Any auto-login failure falls back to the no-login screen.
                                NewBusinessFragment.this.chageFragment(TYPE_NOLOGIN);
                            }
                        })
                        .start();

            }
        }

    }
}
