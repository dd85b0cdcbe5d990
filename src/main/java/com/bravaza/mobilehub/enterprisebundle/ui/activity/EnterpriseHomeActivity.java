package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.R.ViewIds;
import com.bravaza.mobilehub.enterprisebundle.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.enterprisebundle.model.ReservedInfo;
import com.bravaza.mobilehub.enterprisebundle.model.ViewPagerDataInfo;
import com.bravaza.mobilehub.enterprisebundle.rpc.CommonClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanySysClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.enterprisebundle.rpc.UserClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.AgreementStateReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BankStateReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BasePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquerynoticePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquicklyqueryPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.LogoutPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetBankTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetDictTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetOutletsTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.ui.adapter.HomeAllModulesAdapter;
import com.bravaza.mobilehub.enterprisebundle.ui.adapter.NewPagePicAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.custom.ViewIndicator;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EntNavigationUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ImageDownUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.lorretec.imageselector.utils.ScreenUtils;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.ReceiveQueryMessageClient;
import com.bravaza.mobilehub.launcher.rpc.request.QueryunreadmsgcountPostReq;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterpriseHomeActivity extends TzbBaseActivity {
    private String TAG = EnterpriseHomeActivity.class.getSimpleName();
    private LinearLayout llLogin, llLogout;
    private RelativeLayout rlHeader;
    private CardView cvViewPager, cvUserInfo, cardRecycler, cardImg;
    private ViewIndicator indicator;//轮播指示器
    private RecyclerView mRvHome;
    private TextView tvReservedInfo, tvLoginTime, tvUserName, top_title_count;
    private TextView tvServiceUserName, tvCallPhoto;
    private CircleImageView home_service_avatar_iv;
    private ViewPager mPicViewPager;
    private Handler handler;
    private LinearLayout layout_change_skin;
    private RelativeLayout layout_news;
    private long mLastOnBackPressedTime;//退出
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_home);
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().init();
        EventBus.getDefault().register(this);
        PageAnalyticalCenter.init();
        initView();
        initPager();
    }

    private void initView() {
        findViewById(ViewIds.rel_top_bg).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        llLogin = findViewById(ViewIds.llLogin);
        llLogout = findViewById(ViewIds.llLogout);
        cvUserInfo = findViewById(ViewIds.cvUserInfo);
        cvUserInfo.setRadius(ScreenUtils.dip2px(this, 8));
        cvUserInfo.setCardElevation(ScreenUtils.dip2px(this, 4));

        cvViewPager = findViewById(ViewIds.cvViewPager);
        cvViewPager.setRadius(ScreenUtils.dip2px(this, 8));
        cvViewPager.setCardElevation(0);

        cardRecycler = findViewById(ViewIds.cardRecycler);
        cardRecycler.setRadius(ScreenUtils.dip2px(this, 8));
        cardRecycler.setCardElevation(ScreenUtils.dip2px(this, 4));

        cardImg = findViewById(ViewIds.cardImg);
        cardImg.setRadius(ScreenUtils.dip2px(this, 8));
        cardImg.setCardElevation(ScreenUtils.dip2px(this, 4));

        tvReservedInfo = findViewById(ViewIds.tvReservedInfo);
        tvLoginTime = findViewById(ViewIds.tvLoginTime);
        tvUserName = findViewById(ViewIds.tvUserName);
        top_title_count = findViewById(ViewIds.top_title_count);

        tvServiceUserName = findViewById(ViewIds.tvServiceUserName);
        tvCallPhoto = findViewById(ViewIds.tvCallPhoto);
        home_service_avatar_iv = findViewById(ViewIds.home_service_avatar_iv);
        layout_change_skin = findViewById(ViewIds.layout_change_skin);
        layout_news = findViewById(ViewIds.layout_news);
        rlHeader = findViewById(ViewIds.rlHeader);
        mRvHome = findViewById(ViewIds.rv_home);

        //获取数据字典
        new GetDictTask(this).execute();
        new GetBankTask(this).execute();
        new GetOutletsTask(this).execute();
        if (null != EnterpriseUserUtil.getInstance().getEntUserInfo()) {
            String savedServiceUserName = SharedPreUtils.getStringData(this, "serviceUserName");
            String serviceUserName = TextUtils.isEmpty(savedServiceUserName) ? "客户经理" : savedServiceUserName;
            tvServiceUserName.setText(serviceUserName);
            String url = SharedPreUtils.getStringData(this, "imageUrl");
            if (TextUtils.isEmpty(url)) {
                home_service_avatar_iv.setImageResource(R.mipmap.home_user);
            } else {
                ImageDownUtils.downloadImage(this, url, home_service_avatar_iv);
            }

            String mobile = SharedPreUtils.getStringData(this, "mobileNo");
            String finalMobileNo = TextUtils.isEmpty(mobile) ? "4000000000" : mobile;
            tvCallPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalMobileNo));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            String reserved = SharedPreUtils.getStringData(this, "reservedMessage");
            if (TextUtils.isEmpty(reserved)) {
                tvReservedInfo.setText("预留信息：无");
            } else {
                tvReservedInfo.setText("预留信息：" + reserved);
            }

            EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(this);
            if (TextUtils.isEmpty(enterpriseSettingModel.getEntUserInfo().lastLoginTime)) {
                tvLoginTime.setText("上次登录时间：无");
            } else {
                tvLoginTime.setText("上次登录时间：" + enterpriseSettingModel.getEntUserInfo().lastLoginTime);
            }

            tvUserName.setText(enterpriseSettingModel.getEntUserInfo().clientName + "，欢迎您！");

            queryNotice();
            getCustomerData();
        }
        initCompanyHomeBtn();//企业版动态配置首页

        showLoginOrNotView();

        llLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterpriseUserUtil.getInstance().isLogon()) return;
                EnterpriseUserUtil.getInstance().onLogin();
            }
        });
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogFragment.build(EnterpriseHomeActivity.this).setType(2)
                        .setTitle("提示").setConent("您确定退出?").setFirstBtnString("取消").setSecondBtnString("确定")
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
        });

        layout_change_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterpriseUserUtil.getInstance().changeSkin(EnterpriseHomeActivity.this);
            }
        });
        layout_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterpriseUserUtil.getInstance().isLogon()) {
                    isReloadMsg = true;
                    EnterpriseUserUtil.getInstance().gotoMsg(EnterpriseHomeActivity.this);
                } else {
                    EnterpriseUserUtil.getInstance().onLogin();
                }
            }
        });
    }

    private boolean isReloadMsg = false;//是否重新请求未读信息数量


    /**
     * 安全退出接口
     */
    private void logoutPost() {
        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(UserClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
                    @Override
                    public CommonResponse getCommonResponse(UserClient userClient) {
                        JSONObject jsonObject = new JSONObject();
                        //公共信息固定写法
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        LogoutPostReq request = new LogoutPostReq();
                        request._requestBody = commonRequest;
                        return userClient.logoutPost(request);

                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        //重置数据刷新标识
                        DataCenter.getInstance().setRefresh(true);
                        //电子账户注销
                        EnterpriseUserUtil.getInstance().logonout();
                        //发送退出事件
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.eventCode = 2;
                        EventBus.getDefault().post(eventMessage);
                    }
                }).start();

    }

    private void queryNotice() {
        RPCHelper.getInstance()
                .initClientClass(CompanySysClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient companySysClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("logonId", BaseInfoUtils.getLogonId());
                        //公共信息固定写法
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        CompanyquerynoticePostReq request = new CompanyquerynoticePostReq();
                        request._requestBody = commonRequest;
                        return companySysClient.companyquerynoticePost(request);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                ReservedInfo reservedInfo = JSONObject.parseObject(data.getString("data"), ReservedInfo.class);
                if (!TextUtils.isEmpty(reservedInfo.reservedMessage)) {
                    tvReservedInfo.setText("预留信息：" + reservedInfo.reservedMessage);
                    SharedPreUtils.putData(LauncherApplicationAgent.getInstance().getApplicationContext(), "reservedMessage", reservedInfo.reservedMessage);
                } else {
                    tvReservedInfo.setText("预留信息：无");
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
            }
        }).start();
    }

    /**
     * 加载轮播图并自动翻页
     */
    private void initPager() {
        mPicViewPager = (ViewPager) findViewById(ViewIds.pagerPic);
        indicator = (ViewIndicator) findViewById(ViewIds.indicator1);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1 && mPicViewPager != null && mPicViewPager.getAdapter() != null && mPicViewPager.getAdapter().getCount() > 0) {
                    int count = mPicViewPager.getAdapter().getCount();
                    int currentItem = mPicViewPager.getCurrentItem();
                    currentItem++;
                    if (currentItem >= count) {
                        currentItem = 0;
                    }
                    mPicViewPager.setCurrentItem(currentItem);
                }
                handler.sendEmptyMessageDelayed(1, 4000);
                return false;
            }
        });
        RPCHelper.getInstance()
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient companySysClient) {
                        JSONObject jsonObject = new JSONObject();
                        //公共信息固定写法
                        jsonObject.put("moduleId", "2");
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        BasePostReq request = new BasePostReq();
                        request._requestBody = commonRequest;
                        return companySysClient.getLifeOrBankModuleInfo(request);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    List<ViewPagerDataInfo> list = gson.fromJson(data, new TypeToken<List<ViewPagerDataInfo>>() {
                    }.getType());
                    if (list.size() > 0) {
                        if (list.size() == 1) {
                            indicator.setVisibility(View.GONE);
                        } else {
                            indicator.setVisibility(View.VISIBLE);
                        }
                        NewPagePicAdapter adapter = new NewPagePicAdapter(list, EnterpriseHomeActivity.this, new NewPagePicAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(ViewPagerDataInfo bean) {
                                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                moduleBean.titleMessage = bean.getTitleMessage();
                                moduleBean.title = bean.getTitle();
                                moduleBean.onclickUrl = bean.getOnclickUrl();
                                moduleBean.onclickMessage = bean.getOnclickMessage();
                                moduleBean.loginPermission = bean.getLoginPermission();
                                moduleBean.imageUrl = bean.getImageUrl();
                                moduleBean.h5Id = bean.getH5Edition();
                                moduleBean.autoId = String.valueOf(bean.getAutoId());
                                moduleBean.actionType = bean.getActionType();
                                moduleBean.iconName = "";

                                if (!EntNavigationUtils.navigationProcessing(EnterpriseHomeActivity.this, moduleBean)) {
                                    EnterpriseUserUtil.getInstance().navigationProcessing(EnterpriseHomeActivity.this, moduleBean);
                                }
                            }
                        });
                        mPicViewPager.setAdapter(adapter);
                        rlHeader.setVisibility(View.VISIBLE);
                        cvViewPager.setVisibility(View.VISIBLE);
                        indicator.attachToViewPager(mPicViewPager);
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message) {
        if (message != null) {
            switch (message.eventCode) {
                case 1:
                    count = 0;
                    showLoginOrNotView();
                    //更新登录时间
                    EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(this);
                    if (enterpriseSettingModel.getEntUserInfo() != null) {

                        if (TextUtils.isEmpty(enterpriseSettingModel.getEntUserInfo().lastLoginTime)) {
                            tvLoginTime.setText("上次登录时间：无");
                        } else {
                            tvLoginTime.setText("上次登录时间：" + enterpriseSettingModel.getEntUserInfo().lastLoginTime);
                        }
                        tvUserName.setText(enterpriseSettingModel.getEntUserInfo().clientName + "，欢迎您！");
                    }
                    getCustomerData();
                    queryNotice();
                    getQuicklyQuery();
                    initPager();
                    break;
                case 2:
                case 4:
                    showLoginOrNotView();
                    break;
                case 5:
                    count++;
                    Object rpcResponse = message.rpcResponse;
                    if (rpcResponse != null) {
                        String json = rpcResponse.toString();
                        try {
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject != null && jsonObject.containsKey("msg")) {
                                if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                    if (count == 1) {
                                        Toast.makeText(EnterpriseHomeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    ActivityCollector.removeAllNotEnterpriseHomeActivity();
                    showLoginOrNotView();
                    break;
            }
        }
    }

    /**
     * 检查对账状态
     */
    private void checkBankState() {
        RPCHelper.getInstance()
                .initClientClass(CommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CommonClient commonClient) {
                        JSONObject jsonObject = new JSONObject();
                        //公共信息固定写法
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        BankStateReq request = new BankStateReq();
                        request._requestBody = commonRequest;
                        return commonClient.getBankState(request);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                String status = data.getJSONObject("data").getString("status");
                if (status != null && status.equals("0")) {
                    CommonDialogFragment.build(EnterpriseHomeActivity.this).setType(2)
                            .setTitle("提示").setConent("您的账户生成对账信息，是否现在去对账？")
                            .setFirstBtnString("取消").setSecondBtnString("去对账")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onSecondClick(View view) {
                                    RPCHelper.getInstance()
                                            .initClientClass(CommonClient.class)
                                            .loadRPC(new RPCHelper.ICommonResponse<CommonClient>() {
                                                @Override
                                                public CommonResponse getCommonResponse(CommonClient commonClient) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    //公共信息固定写法
                                                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                                    jsonObject.put("operationType", "0");
                                                    CommonRequest commonRequest = new CommonRequest();
                                                    commonRequest.params = jsonObject.toJSONString();
                                                    AgreementStateReq request = new AgreementStateReq();
                                                    request._requestBody = commonRequest;
                                                    return commonClient.getAndUpdateAgreementState(request);
                                                }
                                            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                        @Override
                                        public void callBack(JSONObject data) {
                                            String operationType = data.getJSONObject("data").getString("operationType");
                                            //已签协议去对账，否则先签协议
                                            if (operationType != null && operationType.equals("1")) {
                                                Intent intent = new Intent(EnterpriseHomeActivity.this, WebH5Activity.class);
                                                RouterModel routerModel = new RouterModel();
                                                routerModel.h5AppId = "20000004";
                                                routerModel.router = "/reconciliation";
                                                intent.putExtra("RouterModel", routerModel);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(EnterpriseHomeActivity.this, WebH5Activity.class);
                                                RouterModel routerModel = new RouterModel();
                                                routerModel.h5AppId = "20000004";
                                                routerModel.router = "/protocol-deal";
                                                intent.putExtra("RouterModel", routerModel);
                                                startActivity(intent);
                                            }
                                        }
                                    }).addISyncError(new RPCHelper.ISyncError() {
                                        @Override
                                        public void callBack(JSONObject error) {
                                            Toast.makeText(EnterpriseHomeActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                                        }
                                    }).start();
                                }

                                @Override
                                public void onFirstClick(View view) {
                                }
                            });
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                Toast.makeText(EnterpriseHomeActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    private void getQuicklyQuery() {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient companySysClient) {
                        JSONObject jsonObject = new JSONObject();
                        //公共信息固定写法
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        CompanyquicklyqueryPostReq request = new CompanyquicklyqueryPostReq();
                        request._requestBody = commonRequest;
                        return companySysClient.companyquicklyqueryPost(request);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                String status = data.getJSONObject("data").getString("status");
                EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(EnterpriseHomeActivity.this);
                if (status != null && status.equals("1")) {
                    enterpriseSettingModel.setFastQuery(true);
                } else if (status != null && status.equals("0")) {
                    enterpriseSettingModel.setFastQuery(false);
                }
                PreferencesService.saveSetting(EnterpriseHomeActivity.this, enterpriseSettingModel);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                String code = data.getString("code");
                if (code != null && "16023".equals(code)) {
                    EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(EnterpriseHomeActivity.this);
                    enterpriseSettingModel.setFastQuery(false);
                    PreferencesService.saveSetting(EnterpriseHomeActivity.this, enterpriseSettingModel);
                }
                Toast.makeText(EnterpriseHomeActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    public void getCustomerData() {
        RPCHelper.getInstance()
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient companySysClient) {
                        JSONObject jsonObject = new JSONObject();
                        //公共信息固定写法
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        BasePostReq postReq = new BasePostReq();
                        postReq._requestBody = commonRequest;
                        return companySysClient.getCompanyCustomerManageInfoPost(postReq);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                if (data != null) {
                    JSONObject jsonObject;
                    jsonObject = JSON.parseObject(data);
                    String url = jsonObject.getString("imageUrl");
                    String name = jsonObject.getString("titleMessage");
                    if (TextUtils.isEmpty(name)) name = "客户经理";
                    SharedPreUtils.putData(LauncherApplicationAgent.getInstance().getApplicationContext(), "serviceUserName", name);
                    SharedPreUtils.putData(LauncherApplicationAgent.getInstance().getApplicationContext(), "imageUrl", url);
                    tvServiceUserName.setText(name);

                    if (TextUtils.isEmpty(url)) {
                        home_service_avatar_iv.setImageResource(R.mipmap.home_user);
                    } else {
                        ImageDownUtils.downloadImage(LauncherApplicationAgent.getInstance().getApplicationContext(), url, home_service_avatar_iv);
                    }

                } else {
                    home_service_avatar_iv.setImageResource(R.mipmap.home_user);
                }
            }
        }).start();

        RPCHelper.getInstance()
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient companySysClient) {
                        JSONObject jsonObject = new JSONObject();
                        //公共信息固定写法
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        BasePostReq postReq = new BasePostReq();
                        postReq._requestBody = commonRequest;
                        return companySysClient.getCompanyCustomerMgrInfoPost(postReq);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                if (data != null) {
                    JSONObject jsonObject;
                    jsonObject = JSON.parseObject(data);
                    String mobileNo = jsonObject.getString("mobileNo");
                    String finalMobileNo = TextUtils.isEmpty(mobileNo) ? "4000000000" : mobileNo;
                    SharedPreUtils.putData(LauncherApplicationAgent.getInstance().getApplicationContext(), "mobileNo", finalMobileNo);
                    tvCallPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalMobileNo));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
            }
        }).start();
    }

    public void initCompanyHomeBtn() {
        //动态加载企业模块
        BtnModel btn = BtnModel.getBtnModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        BtnModel.QueryResultArrayBean.ModulesBean modulesBean = btn.getBtnCompanyModel();
        if (modulesBean != null) {
            List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groups = modulesBean.groups;
            if (groups != null && groups.size() > 0) {
                BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean groupsBean = modulesBean.groups.get(0);
                if (groupsBean == null)
                    return;
                List<HomeModel.ModuleBean> infos = groupsBean.infos;
                //本地按orderId升序排序
                if (infos == null) return;
                Collections.sort(infos, new Comparator<HomeModel.ModuleBean>() {
                    @Override
                    public int compare(HomeModel.ModuleBean first, HomeModel.ModuleBean second) {
                        if (first != null && second != null) {
                            return first.orderId - second.orderId;
                        }
                        return 1;
                    }
                });
                int number = groupsBean.number;
                mRvHome.setLayoutManager(new GridLayoutManager(this, number) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                HomeAllModulesAdapter adapter = new HomeAllModulesAdapter(infos, this);
                mRvHome.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - mLastOnBackPressedTime) > 1000) {
            Toast.makeText(this, "再按一次退出示例应用", Toast.LENGTH_SHORT).show();
            mLastOnBackPressedTime = System.currentTimeMillis();
        } else {// 退出App
            //电子账户注销
            EnterpriseUserUtil.getInstance().logonout();
            EnterpriseUserUtil.getInstance().exitApp();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {//延迟
                    EnterpriseHomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCollector.removeAllEnterpriseActivity();
                        }
                    });
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EnterpriseUserUtil.getInstance().isLogon() || !isReloadMsg) return;
        isReloadMsg = false;
        updateMsg();
    }

    /**
     * 判断登录与未登录，根据是否登录显示对应view
     */
    public void showLoginOrNotView() {
        if (EnterpriseUserUtil.getInstance().getProductInfoArray().size() <= 0) {
            top_title_count.setVisibility(View.GONE);
            llLogout.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
            cvUserInfo.setVisibility(View.GONE);
        } else {
            if (EnterpriseUserUtil.getInstance().isLogon()) {
                //检查Bank状态
                checkBankState();
                updateMsg();
                llLogout.setVisibility(View.VISIBLE);
                llLogin.setVisibility(View.GONE);
                cvUserInfo.setVisibility(View.VISIBLE);
            } else {
                if (EnterpriseUserUtil.getInstance().getEntUserInfo() != null) {
                    cvUserInfo.setVisibility(View.VISIBLE);
                    llLogout.setVisibility(View.GONE);
                    llLogin.setVisibility(View.VISIBLE);
                } else {
                    top_title_count.setVisibility(View.GONE);
                    llLogout.setVisibility(View.GONE);
                    llLogin.setVisibility(View.VISIBLE);
                    cvUserInfo.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateMsg() {
        com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper.getInstance().initClientClass(ReceiveQueryMessageClient.class).loadRPC(new com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper.ICommonResponse<ReceiveQueryMessageClient>() {
            @Override
            public com.bravaza.mobilehub.launcher.rpc.model.CommonResponse getCommonResponse(ReceiveQueryMessageClient queryMessageClient) {
                com.bravaza.mobilehub.launcher.rpc.model.CommonRequest commonRequest = new com.bravaza.mobilehub.launcher.rpc.model.CommonRequest();
                JSONObject jsonObject = new JSONObject();
                //公共信息固定写法
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                commonRequest.params = jsonObject.toJSONString();
                QueryunreadmsgcountPostReq queryunreadmsgcountPostReq = new QueryunreadmsgcountPostReq();
                queryunreadmsgcountPostReq._requestBody = commonRequest;
                return queryMessageClient.queryunreadmsgcountPost(queryunreadmsgcountPostReq);
            }
        }).addISyncSuccess(new com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                JSONObject dataNew = data.getJSONObject("data");
                String countNum = dataNew.getString("countNum");
                // 数量显示
                if (countNum != null) {
                    if ("0".equals(countNum)) {
                        top_title_count.setVisibility(View.GONE);
                    } else {
                        if (countNum.length() > 2) {
                            top_title_count.setVisibility(View.VISIBLE);
                            top_title_count.setText("...");
                        } else {
                            top_title_count.setVisibility(View.VISIBLE);
                            top_title_count.setText(countNum);
                        }
                    }
                } else {
                    top_title_count.setVisibility(View.GONE);
                }
            }
        }).addISyncError(new com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
            }
        }).start();
    }
}
