/*
 * Drives a seller dashboard screen: a profile header, order-count badges, a notice counter, a grid
 * of buttons taken from the logged-in business user and a line chart of recent revenue. Every
 * remote query follows one pattern: an RPCHelper is recorded in rpcHelperList, a CommonRequest
 * carries JSON params with baseInfo and a party id, and the success callback writes the result
 * into views. onCreateView binds views, registers with EventBus and calls showData and
 * checkOrderInfoList; onResume and event code 900005 re-run the queries; onDestroy unregisters.
 * The loginModel field and the dataList list are shared between request builders, callbacks and
 * the chart's axis formatter.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussChildren;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.BussSellerOrderStatus;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.IncomeBean;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.BusinessClient;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.CcopPartyClient;
import com.bravaza.mobilehub.launcher.rpc.ErpOrderClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FindCollectMoneyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FindPaymentMethodPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryOrderInfoListPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryenterpriseinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryorderstatusquantityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryrevenuetrendPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TotalnumPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.BussNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyBussActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.SellerButtonAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.custom.IdentityPopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.MyMarkerViewNew;
import com.bravaza.mobilehub.launcher.ui.custom.NoticeView;
import com.bravaza.mobilehub.launcher.ui.custom.ShareCodeDialog;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for its own clicks through onClick; the view ids registered in onCreateView decide which
 * branch of that switch runs.
 */
public class BussSellerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared object handed out by getInstance; as a static field it outlives any one view created
     * by the fragment.
     */
    private static BussSellerFragment instance = null;
    private LineChart lineChart;
    /**
     * Points shown on the chart; getChats refills it and the x-axis formatter indexes into it, so
     * the label at position i comes from element i.
     */
    private ArrayList<IncomeBean> dataList;
    private MyMarkerViewNew myMarkerView;
    /**
     * Business user read by getChats, getMsgTotal and queryEntrypriseInfo when building requests,
     * and by the share dialog; set in showData and replaced in getData.
     */
    private BussLoginModel loginModel;
    private NoticeView noticeView;
    private RecyclerView recyclerViewButton;
    private CircleImageView ivAvatar;
    private TextView tvName, tvEnterpriseName;
    /**
     * Anchor view under which the identity popup drops down.
     */
    private View parent;
    /**
     * Last identity popup shown; onResume dismisses it so it is not left open when the screen
     * comes back.
     */
    private IdentityPopupWindow popupWindow;
    private LinearLayout llToReceive, llToSure, llComplete;
    private TextView tVtoSure, tVtoSend, tVtoReceive, tvCount, tvPrice;
    /**
     * Receiver for the result of checkOrderInfoList; it must be set before that request answers,
     * or the result goes nowhere.
     */
    private showGuideInterface showGuide;
    /**
     * Logo string from queryEntrypriseInfo, handed to the share dialog; stays null until that
     * request has succeeded once.
     */
    private String enterpriseLogo;


    /**
     * Public no-argument constructor, which Android needs to recreate a fragment; getInstance also
     * uses it.
     */
    public BussSellerFragment() {

    }


    /**
     * EventBus calls this on the main thread, so the branches may touch views directly. Events
     * arrive only after onCreateView has registered the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.eventCode) {

                // Event code 900005 refreshes the message count, the order counts, the chart and
                // the enterprise logo; each call starts its own request and checks the business
                // login itself.
                case 900005: {

                    getMsgTotal();//收到最新消息
                    querySellerOrderStatus();
                    getChats();
                    queryEntrypriseInfo();
                    break;
                }

                case 900008: {
                    // This branch expects rpcResponse to hold a String; the cast throws
                    // ClassCastException for any other type posted under this code.
                    String key = (String) eventMessage.rpcResponse;

                    // The key "all" resets the badge to zero; any other key, null included, is
                    // handed to countMinus to lower the count.
                    if ("all".equals(key)) {
                        //全部
                        noticeView.setCount(0);
                    } else {
                        noticeView.countMinus(key);
                    }
                    break;
                }
                default: {

                    break;
                }
            }
        }
    }


    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static BussSellerFragment getInstance() {
        if (instance == null) {
            instance = new BussSellerFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // only while it has a view tree built.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.activity_buss_seller, container, false);
        lineChart = (LineChart) view.findViewById(R.id.chat);
        view.findViewById(R.id.tv_order).setOnClickListener(this);
        llComplete = (LinearLayout) view.findViewById(R.id.ll_complete);
        tVtoSure = (TextView) view.findViewById(R.id.tv_toSure);
        parent = view.findViewById(R.id.ll_parent);
        tVtoSend = (TextView) view.findViewById(R.id.tv_toSend);
        tVtoReceive = (TextView) view.findViewById(R.id.tv_toReceive);
        tvCount = (TextView) view.findViewById(R.id.tv_count_order);
        tvPrice = (TextView) view.findViewById(R.id.tv_price_order);
        tvEnterpriseName = (TextView) view.findViewById(R.id.tv_enterpriseName);
        tvEnterpriseName.setOnClickListener(this);
        noticeView = (NoticeView) view.findViewById(R.id.notice_seller);
        view.findViewById(R.id.ll_person).setOnClickListener(this);
        noticeView.setCount(0);
        ivAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        llToReceive = (LinearLayout) view.findViewById(R.id.ll_toReceive);
        llToReceive.setOnClickListener(this);
        view.findViewById(R.id.ll_toSend).setOnClickListener(this);
        view.findViewById(R.id.iv_help).setOnClickListener(this);
        view.findViewById(R.id.iv_share_layout).setOnClickListener(this);
        llToSure = (LinearLayout) view.findViewById(R.id.ll_toSure);
        llToSure.setOnClickListener(this);
        recyclerViewButton = (RecyclerView) view.findViewById(R.id.recyclerView_seller_button);
        // Lays the seller buttons out four to a row.
        recyclerViewButton.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // showData needs the views bound above, so it runs after all the lookups; it reads the
        // stored business user and fills the header, the grid and the chart.
        showData();
        // Started on every view creation; its answer goes to showGuide if a receiver has been set.
        checkOrderInfoList();
        return view;
    }

    /**
     * Decides whether the to-receive entry is shown. Skipped until onCreateView has bound
     * llToReceive; the request asks, by productStoreId taken from the stored user's partyIdG, for
     * the store's collect-money setup.
     */
    private void checkMoneyStatus() {
        if (llToReceive != null) {
            final RPCHelper helper = RPCHelper.getInstance();
            rpcHelperList.add(helper);
            helper.initClientClass(BusinessClient.class).loadRPC(new RPCHelper.ICommonResponse<BusinessClient>() {

                @Override
                public CommonResponse getCommonResponse(BusinessClient businessClient) {
                    CommonRequest commonRequest = new CommonRequest();
                    BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                    JSONObject requestParam = new JSONObject();
                    requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    requestParam.put("productStoreId", bussUser.partyIdG);//partyIdG
                    commonRequest.params = requestParam.toJSONString();
                    FindCollectMoneyPostReq findCollectMoneyPostReq = new FindCollectMoneyPostReq();
                    findCollectMoneyPostReq._requestBody = commonRequest;
                    return businessClient.findCollectMoney(findCollectMoneyPostReq);
                }
            })
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            // Walks resultArray in order and stops at the first element whose
                            // payId is "1"; its status decides: "1" shows the entry, any other,
                            // missing or empty value hides it. Example: [{payId "2"}, {payId "1",
                            // status "0"}] hides it. If no element has payId "1", or data or
                            // resultArray is absent, visibility stays as it was.
                            if (jsonObject != null && jsonObject.containsKey("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null && data.containsKey("resultArray")) {
                                    JSONArray resultArray = data.getJSONArray("resultArray");
                                    if (resultArray != null && resultArray.size() > 0) {
                                        int size = resultArray.size();

                                        for (int i = 0; i < size; i++) {
                                            JSONObject jsonObject1 = resultArray.getJSONObject(i);
                                            if (jsonObject1.containsKey("payId")) {
                                                String payId = jsonObject1.getString("payId");
                                                if ("1".equals(payId)) {
                                                    String status = null;
                                                    if (jsonObject1.containsKey("status")) {
                                                        status = jsonObject1.getString("status");
                                                    }
                                                    llToReceive.setVisibility(TextUtils.isEmpty(status) || !"1".equals(status) ? View.GONE : View.VISIBLE);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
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

    /**
     * Same pattern as checkMoneyStatus, but for the to-confirm entry and the store's
     * payment-method setup.
     */
    private void checkPaymentStatus() {
        if (llToSure != null) {
            final RPCHelper helper = RPCHelper.getInstance();
            rpcHelperList.add(helper);
            helper.initClientClass(BusinessClient.class).loadRPC(new RPCHelper.ICommonResponse<BusinessClient>() {

                @Override
                public CommonResponse getCommonResponse(BusinessClient businessClient) {
                    CommonRequest commonRequest = new CommonRequest();
                    BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                    JSONObject requestParam = new JSONObject();
                    requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    requestParam.put("productStoreId", bussUser.partyIdG);//partyIdG
                    commonRequest.params = requestParam.toJSONString();
                    FindPaymentMethodPostReq findPaymentMethodPostReq = new FindPaymentMethodPostReq();
                    findPaymentMethodPostReq._requestBody = commonRequest;
                    return businessClient.findPaymentMethod(findPaymentMethodPostReq);
                }
            })
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            if (jsonObject != null && jsonObject.containsKey("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null && data.containsKey("resultArray")) {
                                    JSONArray resultArray = data.getJSONArray("resultArray");
                                    if (resultArray != null && resultArray.size() > 0) {
                                        int size = resultArray.size();

                                        // The first element that has an isSure key decides,
                                        // whatever later elements say: isSure "1" shows llToSure,
                                        // any other value hides it. Elements without the key are
                                        // skipped; if none has it, visibility is unchanged.
                                        for (int i = 0; i < size; i++) {
                                            JSONObject jsonObject1 = resultArray.getJSONObject(i);
                                            if (jsonObject1.containsKey("isSure")) {
                                                String isSure = jsonObject1.getString("isSure");
                                                llToSure.setVisibility(TextUtils.isEmpty(isSure) || !"1".equals(isSure) ? View.GONE : View.VISIBLE);
                                                return;
                                            }
                                        }
                                    }
                                }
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

    /**
     * Asks for at most one order (page 1, page size 1) from this seller with order type
     * salePurchase and status CREDIT_PAYED, then reports through showGuide. No login check is
     * made, so BussUserUtils is expected to hold a business user already.
     */
    private void checkOrderInfoList() {
        final RPCHelper helper = RPCHelper.getInstance();
        rpcHelperList.add(helper);
        helper.initClientClass(ErpOrderClient.class).loadRPC(new RPCHelper.ICommonResponse<ErpOrderClient>() {

            @Override
            public CommonResponse getCommonResponse(ErpOrderClient client) {
                CommonRequest commonRequest = new CommonRequest();
                BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                JSONObject requestParam = new JSONObject();
                requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                requestParam.put("partyIdGFrom", bussUser.partyIdG);
                requestParam.put("orderTypeId", "salePurchase");
                requestParam.put("statusId", "CREDIT_PAYED");
                requestParam.put("CurrentPageNum", "1");
                requestParam.put("PageTotalNum", "1");
                commonRequest.params = requestParam.toJSONString();
                QueryOrderInfoListPostReq infoReq = new QueryOrderInfoListPostReq();
                infoReq._requestBody = commonRequest;
                return client.queryorderinfolistPost(infoReq);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Only PageEnd is read: empty or "0" calls show(true), any other value
                        // show(false). A response without a PageEnd key, or a null showGuide,
                        // leads to no call at all.
                        if (jsonObject != null && jsonObject.containsKey("PageEnd")) {
                            String isSucceed = jsonObject.getString("PageEnd");
                            if (TextUtils.isEmpty(isSucceed) || "0".equals(isSucceed)) {
                                if (showGuide != null) {
                                    showGuide.show(true);
                                }
                            } else {
                                if (showGuide != null) {
                                    showGuide.show(false);
                                }
                            }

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

    /**
     * Installs the receiver used by checkOrderInfoList; passing null stops later notifications.
     */
    public void setShowGuideInterface(showGuideInterface showGuide) {
        this.showGuide = showGuide;
    }

    /**
     * Single-flag callback; the flag is true when the CREDIT_PAYED lookup reports PageEnd empty or
     * "0".
     */
    public interface showGuideInterface {
        void show(boolean show);
    }

    /**
     * Fills the screen from the stored business user: name, identity name, avatar with a
     * placeholder, then the button grid from sellHomeButtonList. It also gives dataList a fresh
     * list and sets up the chart before starting querySellerOrderStatus and getChats, so the chart
     * callback always has a list to fill.
     */
    public void showData() {
        loginModel = BussUserUtils.getInstance().getBussUser();
        tvName.setText(loginModel.personInfo.firstName);
        tvEnterpriseName.setText(loginModel.currentIdentityName);
        Glide.with(this).load(loginModel.personInfo.headUrl).placeholder(R.drawable.buss_avatar_seller)
                .into(ivAvatar);
        noticeView.setOnClickListener(this);
        dataList = new ArrayList<>();
        initChart(lineChart);
        List<BussChildren> sellHomeButtonList = loginModel.sellHomeButtonList;
        SellerButtonAdapter adapter = new SellerButtonAdapter(getContext(), sellHomeButtonList);
        recyclerViewButton.setAdapter(adapter);
        querySellerOrderStatus();
        getChats();
    }

    /**
     * Sets chart behaviour and look: drag and scale on, pinch and double-tap zoom off, no
     * description, no legend, no right axis, empty no-data text. The marker view is attached here
     * so a touched point shows it.
     */
    private void initChart(LineChart lineChart) {
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.getDescription().setEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setNoDataText("");
        myMarkerView = new MyMarkerViewNew(getContext(), R.layout.custom_marker_view);
        myMarkerView.setChartView(lineChart);
        lineChart.setMarker(myMarkerView);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(Color.rgb(51, 51, 51));
        xAxis.setAxisLineColor(Color.rgb(255, 255, 255));
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.rgb(255, 255, 255));
        leftAxis.setTextColor(Color.rgb(51, 51, 51));
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // A step of 1 keeps labels on whole positions, matching the integer x values that
        // showLineChart assigns, one per data point.
        xAxis.setGranularity(1f);
        // Labels are looked up by position: value 2.0 reads dataList.get(2).createDate. A date
        // with three dash-separated parts becomes "part2/part3"; any other shape gives an empty
        // label. The field is read at format time, so a later replacement of dataList is picked
        // up.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // yyyy-MM-dd -> MM/dd
                String date = dataList.get((int) value).createDate;
                String[] split = date.split("-");
                if (split != null && split.length == 3) {
                    return String.format("%s/%s", split[1], split[2]);
                } else {
                    return "";
                }
            }
        });
        // Both visible axes start at 0; the left axis is asked for about three labels.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(3);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
    }


    /**
     * Turns a list into one smoothed data set and redraws. The parameter shadows the field, though
     * getChats passes the field itself; name becomes the data set label.
     */
    public void showLineChart(List<IncomeBean> dataList, String name, int color) {

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // turn your data into Entry objects
            IncomeBean incomeBean = dataList.get(i);
            // x is the position in the list and y is grandTotals divided by 10000, so a
            // grandTotals of 25000 plots at 2.5.
            entries.add(new Entry(i, incomeBean.grandTotals / 10000.0F));
        }
        LineDataSet dataSet = new LineDataSet(entries, name);
        initLineDataSet(dataSet, color, LineDataSet.Mode.HORIZONTAL_BEZIER);
        LineData lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * The line colour is fixed; the color argument only sets the point circles. The area under the
     * line is filled with the chat_fill drawable at alpha 65 out of 255.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(Color.rgb(71, 190, 211));
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setDrawHighlightIndicators(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        // getActivity must be non-null here, so the fragment has to be attached when data is
        // drawn.
        Drawable drawable = getActivity().getDrawable(R.drawable.chat_fill);
        lineDataSet.setFillDrawable(drawable);
        lineDataSet.setFillAlpha(65);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        // A null mode falls back to HORIZONTAL_BEZIER, the same mode showLineChart passes.
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }


    /**
     * Unregisters from EventBus so posted events no longer reach this fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each branch opens a screen for the clicked view. The order-list branches take the router
     * from RouterUtils; three of them append a status query before sending it to TransferActivity
     * under the extra "RouterModel".
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_toSend:
                intent = new Intent(getContext(), TransferActivity.class);
                RouterModel bussOrderList1 = RouterUtils.getInstance().getBussOrderList();
                // Appends the query "?status=DEPOSIT_PAYED" to the router text handed to
                // TransferActivity.
                bussOrderList1.router = bussOrderList1.router + "?status=DEPOSIT_PAYED";
                intent.putExtra("RouterModel", bussOrderList1);
                startActivity(intent);
                break;
            case R.id.tv_enterpriseName:
                // A new popup is created on every tap; it drops below parent, and llComplete is
                // hidden until the popup closes, when the dismiss listener shows it again.
                popupWindow = new IdentityPopupWindow(getContext());

                popupWindow.showAsDropDown(parent);
                llComplete.setVisibility(View.INVISIBLE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llComplete.setVisibility(View.VISIBLE);
                    }
                });
                break;

            // Plain order list: the router is passed as returned, with no status query.
            case R.id.tv_order:
                intent = new Intent(getContext(), TransferActivity.class);
                RouterModel bussOrderList = RouterUtils.getInstance().getBussOrderList();
                intent.putExtra("RouterModel", bussOrderList);
                startActivity(intent);
                break;
            case R.id.iv_share_layout:
                // Skipped until showData or getData has set loginModel; enterpriseLogo may still
                // be null if queryEntrypriseInfo has not answered yet.
                if (loginModel != null) {
                    ShareCodeDialog dialog = new ShareCodeDialog.Builder(getActivity()).create(loginModel, enterpriseLogo);
                    dialog.show();
                }
                break;
            case R.id.iv_help:
                // Builds an h5 module by hand and lets NavigationUtils open it.
                HomeModel.ModuleBean help = new HomeModel.ModuleBean();
                help.actionType = "h5";
                help.onclickUrl = "/helpList";
                help.h5Id = "30000001";
                NavigationUtils.navigation(getActivity(), help);
                break;
            case R.id.ll_toSure:
                intent = new Intent(getContext(), TransferActivity.class);
                RouterModel bussOrderList2 = RouterUtils.getInstance().getBussOrderList();
                // Same as the DEPOSIT_PAYED branch, with status CREATE for the to-confirm entry.
                bussOrderList2.router = bussOrderList2.router + "?status=CREATE";
                intent.putExtra("RouterModel", bussOrderList2);
                startActivity(intent);
                break;
            case R.id.ll_toReceive:
                intent = new Intent(getContext(), TransferActivity.class);
                RouterModel bussOrderList3 = RouterUtils.getInstance().getBussOrderList();
                // Same again, with status PAYED_WCONF for the to-receive entry.
                bussOrderList3.router = bussOrderList3.router + "?status=PAYED_WCONF";
                intent.putExtra("RouterModel", bussOrderList3);
                startActivity(intent);
                break;
            case R.id.ll_person:
                intent = new Intent(getContext(), MyBussActivity.class);
                startActivity(intent);
                break;
            case R.id.notice_seller:
                intent = new Intent(getContext(), BussNoticeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 刷新当前身份信息并重新加载首页数据
     */
    public void getData() {
        // Does nothing unless a business login is active; otherwise reloads the current identity
        // and rebinds the whole screen.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }

        final RPCHelper helper = RPCHelper.getInstance();
        rpcHelperList.add(helper);
        // Unlike the other requests in this class, this one passes the fragment to
        // addDialogLoading.
        helper.initClientClass(BusinessLoginClient.class).addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {

            @Override
            public CommonResponse getCommonResponse(BusinessLoginClient businessLoginClient) {
                CommonRequest commonRequest = new CommonRequest();
                JSONObject requestParam = new JSONObject();
                BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                // The stored user's partyIdG, partyIdP and supplierId go out under the keys
                // partyIdGNew, partyIdP and supplierIdNew, with isChangeIdentity "0".
                requestParam.put("partyIdGNew", bussUser.partyIdG);
                requestParam.put("partyIdP", bussUser.partyIdP);
                requestParam.put("supplierIdNew", bussUser.supplierId);
                requestParam.put("isChangeIdentity", "0");
                requestParam.put("appEdition", "APP3.0");
                commonRequest.params = requestParam.toString();
                SelectbeforehomepagePostReq selectbeforehomepagePostReq = new SelectbeforehomepagePostReq();
                selectbeforehomepagePostReq._requestBody = commonRequest;
                return businessLoginClient.selectbeforehomepagePost(selectbeforehomepagePostReq);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Repeats showData's binding, but with the model parsed from the
                        // response's data string instead of the stored one.
                        String data = jsonObject.getString("data");
                        BussLoginModel loginModel = JSON.parseObject(data, BussLoginModel.class);
                        // The new model is saved globally and stored in the loginModel field, so
                        // the buttons below and getChats use it.
                        BussUserUtils.getInstance().saveBussUser(loginModel);
                        BussSellerFragment.this.loginModel = loginModel;
                        tvName.setText(loginModel.personInfo.firstName);
                        tvEnterpriseName.setText(loginModel.currentIdentityName);
                        Glide.with(BussSellerFragment.this.getActivity()).load(loginModel.personInfo.headUrl).placeholder(R.drawable.buss_avatar_seller)
                                .into(ivAvatar);
                        noticeView.setOnClickListener(BussSellerFragment.this);
                        // A new list replaces dataList before initChart and getChats; the axis
                        // formatter reads the field, so it follows the new list.
                        dataList = new ArrayList<>();
                        initChart(lineChart);
                        // Reads the field, which now holds the freshly parsed model.
                        List<BussChildren> sellHomeButtonList = BussSellerFragment.this.loginModel.sellHomeButtonList;
                        SellerButtonAdapter adapter = new SellerButtonAdapter(getContext(), sellHomeButtonList);
                        recyclerViewButton.setAdapter(adapter);
                        // querySellerOrderStatus reads the stored user saved above and getChats
                        // reads the field set above, so both use the reloaded model.
                        querySellerOrderStatus();
                        getChats();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                    }
                })
                .start();
    }

    /**
     * 获取本周营业额
     */
    public void getChats() {
        // Does nothing without a business login; otherwise loads revenue for recent days and draws
        // it.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }

        final RPCHelper helper = RPCHelper.getInstance();
        rpcHelperList.add(helper);
        helper.initClientClass(ErpOrderClient.class).loadRPC(new RPCHelper.ICommonResponse<ErpOrderClient>() {

            @Override
            public CommonResponse getCommonResponse(ErpOrderClient erpOrderClient) {
                CommonRequest commonRequest = new CommonRequest();
                JSONObject requestParam = new JSONObject();
                // The range is today and the six days before it, seven calendar days counted
                // inclusively; both ends are written as yyyy-MM-dd in the default locale and time
                // zone.
                Calendar instance = GregorianCalendar.getInstance();
                Date nowDate = new Date();
                instance.setTime(nowDate);
                instance.add(Calendar.DAY_OF_YEAR, -6);
                Date dateBefore7Days = instance.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                // Reads loginModel, so showData or getData must have set it before this request is
                // built.
                requestParam.put("partyIdGFrom", loginModel.partyIdG);//partyIdG
                requestParam.put("createdStampStart", sdf.format(dateBefore7Days));//之前
                requestParam.put("createdStampEnd", sdf.format(nowDate));//当前时间
                commonRequest.params = requestParam.toJSONString();
                QueryrevenuetrendPostReq queryrevenuetrendPostReq = new QueryrevenuetrendPostReq();
                queryrevenuetrendPostReq._requestBody = commonRequest;
                return erpOrderClient.queryrevenuetrendPostReq(queryrevenuetrendPostReq);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // grandList is parsed into IncomeBean items. dataList is cleared and
                        // refilled in place, so the axis formatter keeps the same object; a null
                        // parse leaves the old points, and the chart is redrawn either way.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray grandList = jsonObject1.getJSONArray("grandList");
                        List<IncomeBean> jsonList = JSON.parseArray(grandList.toJSONString(), IncomeBean.class);
                        if (jsonList != null) {
                            dataList.clear();
                            dataList.addAll(jsonList);
                        }
                        showLineChart(dataList, "", R.color.white_color_47bed3);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                    }
                })
                .start();
    }

    /**
     * 获取各种订单数量
     */
    public void querySellerOrderStatus() {
        // Does nothing without a business login; otherwise fetches the counts behind the order
        // badges.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }

        final RPCHelper helper = RPCHelper.getInstance();
        rpcHelperList.add(helper);
        helper.initClientClass(ErpOrderClient.class).loadRPC(new RPCHelper.ICommonResponse<ErpOrderClient>() {

            @Override
            public CommonResponse getCommonResponse(ErpOrderClient erpOrderClient) {
                CommonRequest commonRequest = new CommonRequest();
                // Uses the stored user rather than loginModel, so it can run before showData has
                // set the field.
                BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                JSONObject param = new JSONObject();
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                param.put("partyIdGFrom", bussUser.partyIdG);
                commonRequest.params = param.toString();
                QueryorderstatusquantityPostReq req = new QueryorderstatusquantityPostReq();
                req._requestBody = commonRequest;
                return erpOrderClient.queryorderstatusquantityPost(req);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The five texts are set from the parsed counts; if parsing yields null,
                        // the old texts stay.
                        String data = jsonObject.getString("data");
                        BussSellerOrderStatus bussSellerOrderStatus = JSON.parseObject(data, BussSellerOrderStatus.class);
                        if (bussSellerOrderStatus != null) {

                            tVtoSure.setText(bussSellerOrderStatus.toBeConfirmedNum);
                            tVtoSend.setText(bussSellerOrderStatus.toSendProductsNum);
                            tVtoReceive.setText(bussSellerOrderStatus.toConfirmedPayNum);

                            tvCount.setText(bussSellerOrderStatus.saleOrderNum);
                            tvPrice.setText(bussSellerOrderStatus.todayGrandTotal);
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

    /**
     * 获取消息数量
     */
    public void getMsgTotal() {
        // Does nothing without a business login; otherwise fetches the message total for the
        // notice badge.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }

        final RPCHelper helper = RPCHelper.getInstance();
        rpcHelperList.add(helper);
        helper.initClientClass(BcmessageClient.class).loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {

            @Override
            public CommonResponse getCommonResponse(BcmessageClient bcmessageClient) {
                CommonRequest commonRequest = new CommonRequest();
                JSONObject requestParam = new JSONObject();
                requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                // Keyed by partyIdP from loginModel, while the order queries use partyIdG.
                requestParam.put("partyId", loginModel.partyIdP);
                commonRequest.params = requestParam.toJSONString();
                TotalnumPostReq totalnumPostReq = new TotalnumPostReq();
                totalnumPostReq._requestBody = commonRequest;
                return bcmessageClient.totalnumPost(totalnumPostReq);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // totalNum is handed to setCount as a String, whereas the resets elsewhere
                        // pass the int 0.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String totalNum = jsonObject1.getString("totalNum");
                        noticeView.setCount(totalNum);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                    }
                })
                .start();
    }

    /**
     * Refreshes every time the screen returns. When getData succeeds it starts
     * querySellerOrderStatus and getChats again with the reloaded user. Dismissing the popup first
     * also restores llComplete through its dismiss listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMsgTotal();
        querySellerOrderStatus();
        checkMoneyStatus();
        checkPaymentStatus();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        getData();
        queryEntrypriseInfo();
    }

    /**
     * 查询企业信息
     */
    public void queryEntrypriseInfo() {
        // Does nothing without a business login; otherwise keeps only the enterprise logo, for the
        // share dialog.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }

        final RPCHelper helper = RPCHelper.getInstance();
        rpcHelperList.add(helper);
        helper.initClientClass(CcopPartyClient.class).loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {

            @Override
            public CommonResponse getCommonResponse(CcopPartyClient ccopPartyClient) {
                CommonRequest commonRequest = new CommonRequest();
                JSONObject requestParam = new JSONObject();
                requestParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                requestParam.put("partyIdG", loginModel.partyIdG);//partyIdG
                commonRequest.params = requestParam.toJSONString();
                QueryenterpriseinfoPostReq queryenterpriseinfoPostReq = new QueryenterpriseinfoPostReq();
                queryenterpriseinfoPostReq._requestBody = commonRequest;
                return ccopPartyClient.queryEnterpriseInfoPost(queryenterpriseinfoPostReq);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The logo is stored only when data and enterpriseInfo are both present;
                        // otherwise the earlier value stays.
                        if (jsonObject != null && jsonObject.getJSONObject("data") != null &&
                                jsonObject.getJSONObject("data").getJSONObject("enterpriseInfo") != null) {
                            enterpriseLogo = jsonObject.getJSONObject("data")
                                    .getJSONObject("enterpriseInfo").getString("enterpriseLogo");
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
