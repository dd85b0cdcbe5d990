/*
 * Enterprise home screen: a grid of enterprise modules, a greeting and last-login line, the user's
 * reserved message, and login or logout entries whose visibility follows the login state.
 * onCreateView registers for EventBus, reads the saved theme code and binds the views. When
 * product info is present, it also fires the reserved-message and fast-query RPCs through
 * RPCHelper, with this fragment hosting the loading dialog. Bus events for login, logout and codes
 * 4 and 5 re-run the visibility logic; login also reloads the greeting and repeats both RPCs.
 * onResume rebuilds themed colours when the theme code differs from the one captured at creation.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mas.adapter.api.BaseFragment;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.enterprisebundle.model.ReservedInfo;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanySysClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.enterprisebundle.rpc.UserClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquerynoticePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquicklyqueryPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.LogoutPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetBankTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetDictTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetOutletsTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.ActivityCollector;
import com.bravaza.mobilehub.enterprisebundle.ui.adapter.HomeAllModulesAdapter;
import com.bravaza.mobilehub.enterprisebundle.ui.custom.DialogLoading;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.StatusBarUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业主页面
 */
public class EnterpriseHomeFragment extends BaseFragment implements View.OnClickListener, DialogLoadingInterface {

    private TextView mTvLogout;
    private TextView mTvTztip;
    private TextView mTvReservedInfo;
    private TextView mTvLastLoginTime;
    private TextView mTvLogin;
    private RecyclerView mRvHome;

    private Context mContext;
    /**
     * Created in onCreateView, or lazily by the showDialogLoading overloads when an RPC asks for
     * it before that point.
     */
    public DialogLoading mDialogLoading;

    private RelativeLayout mLayoutLogin;

    private static String mRouter = "", url;

    /**
     * Number of code-5 events since the last login event; only the first one in a run shows a
     * toast.
     */
    private int count = 0;
    /**
     * Theme code captured in onCreateView; onResume compares it with EntAppConstants.themeCode to
     * decide whether to repaint.
     */
    private int currentStyle;

    private View titleBar;
    private TextView customView;
    private EditText etRouter;
    private EditText etTestUrl;
    private Button submit;

    /**
     * Reapplies each theme-dependent colour and background and rebuilds the module grid through
     * initCompanyHomeBtn.
     */
    private void changeStyle() {
        mRvHome.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        initCompanyHomeBtn();
        if (ThemeUtils.isBlack()) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
        } else {
            titleBar.setBackgroundColor(Color.WHITE);
        }
        customView.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
        mRvHome.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        mTvLogout.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
    }

    /**
     * Asks the server whether fast product query details are enabled and stores the answer in the
     * saved EnterpriseSettingModel.
     */
    private void getQuicklyQuery() {
        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        CompanyquicklyqueryPostReq postReq = new CompanyquicklyqueryPostReq();
                        postReq._requestBody = request;
                        return client.companyquicklyqueryPost(postReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                JSONObject jsResult = jsonObject.getJSONObject("data");
                String status = jsResult.getString("status");
                EnterpriseSettingModel setting = PreferencesService.getSetting(mContext);
                // Only the strings "1" and "0" change the flag; any other status, or none, leaves
                // the stored value as it was, though the setting is still re-saved.
                if (status != null && status.equals("1")) {  //快速查品详情显示
                    setting.setFastQuery(true);
                } else if (status != null && status.equals("0")) {  //快速查品详情隐藏
                    setting.setFastQuery(false);
                }
                PreferencesService.saveSetting(mContext, setting);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                // Error code 16023 turns the fast-query flag off; every error, including this one,
                // also toasts the server's msg.
                if (code != null && ("16023").equals(code)) {  //快速查品详情接口报错
                    EnterpriseSettingModel setting = PreferencesService.getSetting(mContext);
                    setting.setFastQuery(false);
                    PreferencesService.saveSetting(getContext(), setting);
                }
                Toast.makeText(mContext, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Finds and wires the views, then starts the dictionary, bank and outlet loading tasks on
     * every view creation.
     */
    private void initView(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        mTvLogout = (TextView) view.findViewById(R.id.tv_rightSet);
        mTvLogout.setOnClickListener(this);
        mTvTztip = (TextView) view.findViewById(R.id.tv_tztip);
        mTvReservedInfo = (TextView) view.findViewById(R.id.tv_reservedInfo);
        mTvLastLoginTime = (TextView) view.findViewById(R.id.tv_lastLoginTime);
        mLayoutLogin = (RelativeLayout) view.findViewById(R.id.layout_login_enter);
        mLayoutLogin.setOnClickListener(this);
        mTvLogin = (TextView) view.findViewById(R.id.tv_login);
        customView = (TextView) view.findViewById(R.id.tv_title);

        // The four-column grid set below is only a fallback; initCompanyHomeBtn swaps in a manager
        // with the configured column count when module groups exist.
        mRvHome = view.findViewById(R.id.rv_home);
        //设置布局管理器
        mRvHome.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRvHome.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        LinearLayout llBaner = (LinearLayout) view.findViewById(R.id.ll_baner);
        ThemeUtils.getInstance().setLayoutBackground(llBaner, R.drawable.home_banner2, R.drawable.home_banner2_black);

        new GetDictTask(mContext).execute();
        new GetBankTask(mContext).execute();
        new GetOutletsTask(mContext).execute();
        EnterpriseSettingModel settingModel = PreferencesService.getSetting(mContext);
        // Greeting and last login time are filled only when a saved user record exists; otherwise
        // the layout's own text stays.
        if (settingModel.getEntUserInfo() != null) {
            mTvLastLoginTime.setText("您上次登录时间:" + settingModel.getEntUserInfo().lastLoginTime);
            mTvTztip.setText(settingModel.getEntUserInfo().clientName + "欢迎您");
        }
        initCompanyHomeBtn();
        // With an empty product info array the two queries are skipped, and showLoginOrNotView
        // then shows the welcome prompt instead of user details.
        if (EnterpriseUserUtil.getInstance().getProductInfoArray().size() > 0) {
            //          查询预留信息并获取快速查询功能
            queryNotice();
            getQuicklyQuery();
        }
    }

    /**
     * Tells the server the user is logging out; the local cleanup is attached as the finally step
     * rather than to success, so it is not tied to a successful reply.
     */
    private void logoutPost() {
        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(UserClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
                    @Override
                    public CommonResponse getCommonResponse(UserClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        LogoutPostReq postReq = new LogoutPostReq();
                        postReq._requestBody = request;
                        return client.logoutPost(postReq);
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        /*清除登录信息, 并关闭企业页面*/
                        DataCenter.getInstance().setRefresh(true);
                        // The session is cleared before event 2 is posted, so this fragment's own
                        // Event handler and any other subscriber see the logged-out state when
                        // they refresh.
                        EnterpriseUserUtil.getInstance().logonout();
                        EventMessage<String> eventMessage = new EventMessage<>();
                        eventMessage.eventCode = 2;
                        EventBus.getDefault().post(eventMessage);
                        // Enterprise activities are closed last, after subscribers have been
                        // notified.
                        ActivityCollector.removeAllEnterpriseActivity();
                    }
                }).start();
    }

    /**
     * Fetches the reserved message for the logon id; the response data string is parsed into
     * ReservedInfo and shown only when it carries a message. Errors leave the label unchanged.
     */
    private void queryNotice() {
        RPCHelper.getInstance()
                .initClientClass(CompanySysClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("logonId", BaseInfoUtils.getLogonId());
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        CompanyquerynoticePostReq postReq = new CompanyquerynoticePostReq();
                        postReq._requestBody = request;
                        return client.companyquerynoticePost(postReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                String data = jsonObject.getString("data");
                ReservedInfo reservedInfo = JSONObject.parseObject(data, ReservedInfo.class);
                if (reservedInfo != null && reservedInfo.reservedMessage != null) {
                    mTvReservedInfo.setText("您的预留信息:" + reservedInfo.reservedMessage);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {

            }
        }).start();

    }

    /**
     * Delivered on the main thread, so each case can touch views directly; codes other than 1, 2,
     * 4 and 5 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.eventCode) {
                //登录返回
                case 1:
                    // Resetting the counter lets the next code-5 event show its toast again.
                    count = 0;
                    showLoginOrNotView();
                    EnterpriseSettingModel settingModel = PreferencesService.getSetting(mContext);
                    if (settingModel.getEntUserInfo() != null) {
                        mTvLastLoginTime.setText("您上次登录时间:" + settingModel.getEntUserInfo().lastLoginTime);
                        mTvTztip.setText(settingModel.getEntUserInfo().clientName + "欢迎您");
                    }
                    queryNotice();
                    getQuicklyQuery();
                    break;
                //退出成功
                case 2:
                    showLoginOrNotView();
                    break;
                case 4:
                    showLoginOrNotView();
                    break;
                case 5:
                    // Example: three code-5 events after one login give count 1, 2, 3, so only the
                    // first message is toasted, while every event still closes the enterprise
                    // activities. A response that fails to parse or lacks a non-empty msg just
                    // skips the toast.
                    count++;
                    Object rpcResponse = eventMessage.rpcResponse;
                    if (rpcResponse != null) {
                        String responseStr = rpcResponse.toString();
                        try {
                            JSONObject jsonObject = JSON.parseObject(responseStr);
                            if (jsonObject != null && jsonObject.containsKey("msg") && !TextUtils.isEmpty(jsonObject.getString("msg")) && count == 1) {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                    ActivityCollector.removeAllEnterpriseActivity();
                    break;

            }
        }
    }

    @Override
    public void hideDialogLoading() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    /**
     * Builds the module grid from the first button group of the company model, syncing
     * BtnModel.btnThemeType to the current theme code before getBtnModel is called.
     */
    public void initCompanyHomeBtn() {
        if (BtnModel.btnThemeType != EntAppConstants.themeCode) {
            BtnModel.btnThemeType = EntAppConstants.themeCode;
        }
        BtnModel.QueryResultArrayBean.ModulesBean btnCompanyModel = BtnModel.getBtnModel(LauncherApplicationAgent.getInstance().getApplicationContext()).getBtnCompanyModel();
        // With no model or no groups the method returns early, and the existing layout manager and
        // adapter stay in place.
        if (btnCompanyModel == null || btnCompanyModel.groups == null || btnCompanyModel.groups.isEmpty()) {
            return;
        }
        BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean groupsBean = btnCompanyModel.groups.get(0);
        // number becomes the column count, e.g. 5 gives five modules per row; GridLayoutManager
        // rejects values below 1.
        int number = groupsBean.number;
        mRvHome.setLayoutManager(new GridLayoutManager(mContext, number));
        // The cast requires the fragment to be attached to an Activity, since mContext comes from
        // onAttach.
        HomeAllModulesAdapter homeAllModulesAdapter = new HomeAllModulesAdapter(groupsBean.infos, (Activity) mContext);
        mRvHome.setAdapter(homeAllModulesAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initView and the RPC callbacks can rely on this
        // context.
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_rightSet) {
            rightSet();
        } else if (id == R.id.layout_login_enter) {
            // Tapping the login area starts login only when no user is logged on; otherwise the
            // tap does nothing.
            if (!EnterpriseUserUtil.getInstance().isLogon()) {
                EnterpriseUserUtil.getInstance().onLogin();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ThemeUtils is given its context before any view code asks it for colours or backgrounds.
        ThemeUtils.getInstance().initContext(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        // Registered here and unregistered in onDestroy; a view created twice in one instance
        // registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PageAnalyticalCenter.init();
        View view = inflater.inflate(R.layout.fragment_enterprise_home, container, false);

        // Publishes the saved theme code globally, then keeps a copy in currentStyle as the
        // baseline for onResume.
        EntAppConstants.themeCode = Integer.valueOf(PreferencesService.getSetting(mContext).getThemeCode());
        currentStyle = EntAppConstants.themeCode;

        initView(view);
        mDialogLoading = new DialogLoading(getContext());
        StatusBarUtil.setTranslucentForImageView((Activity) mContext, 50, view.findViewById(R.id.fl_container));
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; after this no bus events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints only when the theme code changed since this view was created.
        if (currentStyle != EntAppConstants.themeCode) {
            changeStyle();
        }
        // Visibility is refreshed on every resume so a login or logout completed on another screen
        // is reflected.
        showLoginOrNotView();
    }

    /**
     * Shows a confirm dialog; only the second button logs out, and the first button runs no code
     * here.
     */
    public void rightSet() {
        CommonDialogFragment.build((Activity) mContext)
                .setType(2)
                .setTitle("提示")
                .setConent("您确定退出?")
                .setFirstBtnString("取消")
                .setSecondBtnString("确定")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {

                    }

                    @Override
                    public void onSecondClick(View view) {
                        logoutPost();
                    }
                });
    }

    @Override
    public void showDialogLoading() {
        // Creates the dialog on demand when called before onCreateView assigns it; the message set
        // is always the fixed loading text.
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(mContext);
        }
        if (!TextUtils.isEmpty("正在加载...")) {
            mDialogLoading.setMessageText("正在加载...");
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }

    }

    /**
     * Three states: with product info and a logged-on user, logout and last login time show and
     * the login entry hides. With product info but no login, the login entry shows and logout and
     * time hide. Without product info, all four hide and the welcome prompt is set. The
     * reserved-message label is visible in both product states.
     */
    public void showLoginOrNotView() {
        if (EnterpriseUserUtil.getInstance().getProductInfoArray().size() > 0) {
            if (EnterpriseUserUtil.getInstance().isLogon()) {
                mTvLogout.setVisibility(View.VISIBLE);
                mTvReservedInfo.setVisibility(View.VISIBLE);
                mTvLastLoginTime.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
            } else {
                mTvReservedInfo.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.VISIBLE);
                mTvLogout.setVisibility(View.GONE);
                mTvLastLoginTime.setVisibility(View.GONE);
            }
        } else {
            mTvTztip.setText("欢迎使用，点我登录 >");
            mTvReservedInfo.setVisibility(View.GONE);
            mTvLastLoginTime.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.GONE);
            mTvLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialogLoading(int id) {
        // The id argument does not change what is shown; the behaviour matches the no-argument
        // overload.
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(mContext);
        }
        if (!TextUtils.isEmpty("正在加载...")) {
            mDialogLoading.setMessageText("正在加载...");
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
    }

    @Override
    public void showDialogLoading(String message) {
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(mContext);
        }
        // A null or empty message falls back to the default loading string resource.
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
    }


}
