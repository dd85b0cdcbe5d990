/*
 * Drives the buyer home screen for a business account: a header with name, identity and avatar,
 * order-status counters, a cart badge, a notice badge and a small grid of goods, each filled by
 * its own RPC call. Each query first checks for a business login, then builds a CommonRequest
 * whose params is a JSON string with a baseInfo block plus IDs from the stored BussLoginModel, and
 * runs it through an RPCHelper whose success callback writes into the views. onCreateView shows
 * the cached login model and loads the goods, onResume refreshes the counters and header, and
 * EventBus messages either repeat that refresh or lower the notice count. All taps go through one
 * onClick that opens activities or passes a RouterModel to TransferActivity.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussBuyerOrderStatus;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.ErpOrderClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.ForwardBosentClient;
import com.bravaza.mobilehub.launcher.rpc.SyqAfterSaleClient;
import com.bravaza.mobilehub.launcher.rpc.model.BussGood;
import com.bravaza.mobilehub.launcher.rpc.model.BuyerqueryaftersaleBean;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BuyerqueryaftersalePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryorderstatusquantityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryproductloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryshoppingproductnumPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TotalnumPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.BussNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BussWorkSpaceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyBussActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.BuyerGoodAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.custom.IdentityPopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.NoticeView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener, so every clickable view registered in onCreateView ends
 * up in the single onClick switch, keyed by view id.
 */
public class BussBuyerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached login model set only by showData; getMsgTotal reads partyIdP from it, so showData has
     * to run before the first message-count query, which holds because onCreateView runs before
     * onResume.
     */
    private BussLoginModel loginModel;
    private RecyclerView recyclerView;
    private RelativeLayout empty_layout;
    private BuyerGoodAdapter buyerGoodAdapter;
    private LinearLayout llComplete;
    /**
     * Anchor view for the identity popup, which drops down below it.
     */
    private View parent;
    /**
     * Kept as a field so onResume can dismiss a popup still open from an earlier visit; it is
     * replaced with a new instance on every identity tap.
     */
    private IdentityPopupWindow identityPopupWindow;
    //待付款商品数量
    private TextView tVtoPay;
    //待发货商品数量
    private TextView tVtoSend;
    //待收货商品数量
    private TextView tVtoReceive;
    /**
     * Shows the after-sale and refund total returned by buyerQueryAfterSale.
     */
    private TextView tVtoSalesRefund;
    private TextView tvEnterpriseName;
    private CircleImageView ivAvatar;
    private TextView tvName;

    /**
     * Cart badge; hidden when the cart count is missing or zero, and capped at "99+".
     */
    private TextView tvCartNum;

    /**
     * The same list instance is given to BuyerGoodAdapter, so getGoodList clears and refills it in
     * place and then calls notifyDataSetChanged instead of assigning a new list.
     */
    private List<BussGood.Good> listGoods;
    /**
     * Notice badge; its count is set from getMsgTotal and lowered by event 900008.
     */
    private NoticeView noticeView;

    /**
     * Runs on the main thread because both branches touch views; the subscription is live from
     * onCreateView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.eventCode) {
                // Refresh event: repeats the message, cart, order-status and after-sale queries,
                // the same set onResume runs, but without reloading the header.
                case 900005:
                    //刷新数据;
                    getMsgTotal();
                    queryShoppingCartNum();
                    queryBuyerOrderStatus();
                    buyerQueryAfterSale();
                    break;
                // The payload is read as a String; it is cast unchecked, so any other payload type
                // for this code fails here.
                case 900008:
                    String ids = (String) eventMessage.rpcResponse;
                    // "all" clears the badge to zero; any other string is passed to countMinus as
                    // the ids to take off the count.
                    if ("all".equals(ids)) {
                        noticeView.setCount(0);
                    } else {
                        noticeView.countMinus(ids);
                    }
                    break;
            }
        }
    }

    /**
     * 查询退款售后数量
     */
    public void buyerQueryAfterSale() {
        // Each counter query returns quietly when there is no business login, leaving its label
        // unchanged.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }
        RPCHelper instance = RPCHelper.getInstance();
        // The helper is added to rpcHelperList before the call starts; every query in this class
        // does the same.
        rpcHelperList.add(instance);
        instance.initClientClass(SyqAfterSaleClient.class).loadRPC(
                new RPCHelper.ICommonResponse<SyqAfterSaleClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SyqAfterSaleClient target) {
                        CommonRequest request = new CommonRequest();
                        JSONObject param = new JSONObject();
                        BussLoginModel userInfo = BussUserUtils.getInstance().getBussUser();
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // approveOrder and appTypes are sent as fixed strings; the store IDs come
                        // from the stored login model, with partyIdG as sMStoreId and supplierId
                        // as sIStoreId.
                        param.put("approveOrder", "5");
                        param.put("appTypes", "1");
                        param.put("sMStoreId", userInfo.partyIdG);
                        param.put("sIStoreId", userInfo.supplierId);
                        request.params = param.toString();
                        BuyerqueryaftersalePostReq req = new BuyerqueryaftersalePostReq();
                        req._requestBody = request;
                        return target.buyerqueryaftersalePost(req);
                    }
                }
        ).addISyncSuccess(
                new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        // The data field is parsed into BuyerqueryaftersaleBean; if parsing yields
                        // null the refund label keeps its previous text.
                        BuyerqueryaftersaleBean model = JSON.parseObject(response.getString("data"), BuyerqueryaftersaleBean.class);
                        if (model != null) {
                            tVtoSalesRefund.setText(model.getTotal());
                        }
                    }
                }
        ).addISyncError(
                new RPCHelper.ISyncError() {
                    // Errors are dropped, so the refund count simply stays at its last value.
                    @Override
                    public void callBack(JSONObject errMsg) {
                    }
                }
        ).start();
    }


    /**
     * Reloads the header from the server: unlike the counter queries it shows a loading dialog,
     * sends the current partyIdG, partyIdP and supplierId with isChangeIdentity "0", and on
     * success saves the returned model as the stored business user before updating the views.
     */
    public void getData() {
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(BusinessLoginClient.class).addDialogLoading(this).loadRPC(
                new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient target) {
                        CommonRequest request = new CommonRequest();
                        JSONObject param = new JSONObject();
                        BussLoginModel userInfo = BussUserUtils.getInstance().getBussUser();

                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        param.put("partyIdGNew", userInfo.partyIdG);
                        param.put("partyIdP", userInfo.partyIdP);
                        param.put("supplierIdNew", userInfo.supplierId);
                        param.put("isChangeIdentity", "0");
                        param.put("appEdition", "APP3.0");
                        request.params = param.toString();
                        SelectbeforehomepagePostReq req = new SelectbeforehomepagePostReq();
                        req._requestBody = request;
                        return target.selectbeforehomepagePost(req);
                    }
                }
        ).addISyncSuccess(
                new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        // The result is saved through BussUserUtils, so later queries that call
                        // getBussUser build their params from these fresh IDs; the loginModel
                        // field is not updated here.
                        BussLoginModel model = JSON.parseObject(response.getString("data"), BussLoginModel.class);
                        BussUserUtils.getInstance().saveBussUser(model);
                        tvName.setText(model.personInfo.firstName);
                        tvEnterpriseName.setText(model.currentIdentityName);
                        // Glide is bound to the activity here, while showData binds it to the
                        // fragment; the placeholder shows until the image loads.
                        Glide.with(getActivity()).load(model.personInfo.headUrl).placeholder(R.drawable.buss_avatar_seller).into(ivAvatar);
                    }
                }
        ).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errMsg) {
            }
        }).start();
    }

    /**
     * 商品列表;
     */
    public void getGoodList() {
        // Loads the goods preview shown in the two-column grid, with a loading dialog.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(ForwardBosentClient.class).addDialogLoading(this).loadRPC(
                new RPCHelper.ICommonResponse<ForwardBosentClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ForwardBosentClient target) {
                        CommonRequest request = new CommonRequest();
                        JSONObject param = new JSONObject();
                        BussLoginModel userInfo = BussUserUtils.getInstance().getBussUser();

                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // Requests page 1 with page size 4 for the supplier's store; queryType and
                        // operationType are fixed strings.
                        param.put("queryType", "996");
                        param.put("productStoreId", userInfo.supplierId);
                        param.put("operationType", "1");
                        param.put("pageSize", "4");
                        param.put("pageNum", "1");
                        request.params = param.toJSONString();
                        QueryproductloginPostReq req = new QueryproductloginPostReq();
                        req._requestBody = request;
                        return target.queryproductloginPost(req);
                    }
                }
        ).addISyncSuccess(
                new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        // Unlike the other callbacks this reads data through get(...).toString(),
                        // so the data key must be present in the response.
                        BussGood bussGood = JSON.parseObject(response.get("data").toString(), BussGood.class);
                        // Three outcomes: null parse or empty resultList shows the empty layout
                        // and hides the grid; a non-empty list swaps them and fills the shared
                        // list. In the null case listGoods is not cleared, so the adapter keeps
                        // whatever it held.
                        if (bussGood == null) {
                            empty_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        } else {
                            List<BussGood.Good> goodList = bussGood.resultList;
                            listGoods.clear();
                            if (goodList == null || goodList.size() == 0) {
                                empty_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                empty_layout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                listGoods.addAll(goodList);
                            }
                        }
                        // Called after both branches so the grid always redraws from the current
                        // contents of listGoods.
                        buyerGoodAdapter.notifyDataSetChanged();
                    }
                }
        ).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errMsg) {
                // On failure the list is emptied and the empty layout shown, so stale goods from
                // an earlier load do not stay visible.
                listGoods.clear();
                empty_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buyerGoodAdapter.notifyDataSetChanged();

            }
        }).start();
    }

    /**
     * 获取消息数量;
     */
    public void getMsgTotal() {
        // Fetches the unread message total for the notice badge using partyIdP from the cached
        // loginModel field.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(BcmessageClient.class).loadRPC(
                new RPCHelper.ICommonResponse<BcmessageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BcmessageClient target) {
                        CommonRequest request = new CommonRequest();
                        JSONObject param = new JSONObject();

                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        param.put("partyId", loginModel.partyIdP);
                        request.params = param.toJSONString();
                        TotalnumPostReq req = new TotalnumPostReq();
                        req._requestBody = request;
                        return target.totalnumPost(req);
                    }
                }
        ).addISyncSuccess(
                new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        // totalNum is passed to the badge as a string, as returned; the data
                        // object is required here, and an absent totalNum comes through as null.
                        String noticeTotals = response.getJSONObject("data").getString("totalNum");
                        noticeView.setCount(noticeTotals);
                    }
                }
        ).addISyncError(
                new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errMsg) {
                    }
                }
        ).start();
    }

    /**
     * Maps view ids to destinations; several targets go through TransferActivity with a
     * RouterModel extra taken from RouterUtils.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_person://个人信息
                startActivity(new Intent(getContext(), MyBussActivity.class));
                break;
            case R.id.iv_workspace://工作空间
                startActivity(new Intent(getContext(), BussWorkSpaceActivity.class));
                break;
            case R.id.iv_help:
                // Help opens an h5 module built on the spot with a fixed path and id, handed to
                // NavigationUtils.
                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                moduleBean.actionType = "h5";
                moduleBean.onclickUrl = "/helpList";
                moduleBean.h5Id = "30000001";
                NavigationUtils.navigation(getActivity(), moduleBean);
                break;
            case R.id.ll_complete1://身份切换
                // llComplete is made INVISIBLE, which keeps its layout space, while the popup is
                // open; the dismiss listener restores it, including when onResume dismisses the
                // popup.
                identityPopupWindow = new IdentityPopupWindow(getContext());
                identityPopupWindow.showAsDropDown(parent);
                llComplete.setVisibility(View.INVISIBLE);
                identityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llComplete.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.tv_good_list://买家商品列表
                Intent hGood = new Intent(getContext(), TransferActivity.class);
                hGood.putExtra("RouterModel", RouterUtils.getInstance().getHGoodLisBuyer());
                startActivity(hGood);
                break;
            case R.id.tv_order://订单
                Intent order = new Intent(getContext(), TransferActivity.class);
                order.putExtra("RouterModel", RouterUtils.getInstance().getBussOrderList());
                startActivity(order);
                break;
            case R.id.ll_cart://购物车
                Intent cart = new Intent(getContext(), TransferActivity.class);
                cart.putExtra("RouterModel", RouterUtils.getInstance().getGoodCart());
                startActivity(cart);
                break;
            // The three order-status entries share one pattern: take the order-list route and
            // append a status query, e.g. a router "X" becomes "X?status=NOT_PAYED" for unpaid
            // orders.
            case R.id.ll_toPay:
                Intent toPay = new Intent(getContext(), TransferActivity.class);
                RouterModel unPaid = RouterUtils.getInstance().getBussOrderList();
                unPaid.router = unPaid.router + "?status=NOT_PAYED";
                toPay.putExtra("RouterModel", unPaid);
                startActivity(toPay);
                break;
            case R.id.ll_toSend:
                Intent toSend = new Intent(getContext(), TransferActivity.class);
                RouterModel unShip = RouterUtils.getInstance().getBussOrderList();
                // DEPOSIT_PAYED is the status passed for the awaiting-shipment tab.
                unShip.router = unShip.router + "?status=DEPOSIT_PAYED";
                toSend.putExtra("RouterModel", unShip);
                startActivity(toSend);
                break;
            case R.id.ll_toReceive:
                Intent toReceive = new Intent(getContext(), TransferActivity.class);
                RouterModel shipping = RouterUtils.getInstance().getBussOrderList();
                // ITEM_SHIPMENT is the status passed for the awaiting-receipt tab.
                shipping.router = shipping.router + "?status=ITEM_SHIPMENT";
                toReceive.putExtra("RouterModel", shipping);
                startActivity(toReceive);
                break;

            case R.id.ll_toSales_Refund:
                Intent salesRefund = new Intent(getContext(), TransferActivity.class);
                // The refund list uses its own route with no status suffix.
                RouterModel routerModel = RouterUtils.getInstance().getSalesRefundList();
                salesRefund.putExtra("RouterModel", routerModel);
                startActivity(salesRefund);
                break;
            case R.id.notice_seller:
                startActivity(new Intent(getContext(), BussNoticeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Registers with EventBus only if not yet registered, since onCreateView can run again for the
     * same instance while onDestroy, the only unregister, has not run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.activity_buss_buyer, container, false);
        view.findViewById(R.id.ll_person).setOnClickListener(this);
        view.findViewById(R.id.iv_workspace).setOnClickListener(this);
        view.findViewById(R.id.iv_help).setOnClickListener(this);
        // ll_complete is the view hidden while the popup shows; ll_complete1 is the one that opens
        // it.
        llComplete = (LinearLayout) view.findViewById(R.id.ll_complete);
        parent = view.findViewById(R.id.ll_parent);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvName = view.findViewById(R.id.tv_name);

        view.findViewById(R.id.tv_good_list).setOnClickListener(this);

        tVtoPay = view.findViewById(R.id.tv_toPay);
        tVtoSend = view.findViewById(R.id.tv_toSend);
        tVtoReceive = view.findViewById(R.id.tv_toReceive);
        tVtoSalesRefund = view.findViewById(R.id.tv_toSales_Refund);
        tvEnterpriseName = view.findViewById(R.id.tv_enterpriseName);
        // The cart badge view is looked up by the tv_notice_count1 id.
        tvCartNum = view.findViewById(R.id.tv_notice_count1);

        view.findViewById(R.id.ll_cart).setOnClickListener(this);
        view.findViewById(R.id.ll_complete1).setOnClickListener(this);
        view.findViewById(R.id.ll_toReceive).setOnClickListener(this);
        view.findViewById(R.id.ll_toSend).setOnClickListener(this);
        view.findViewById(R.id.ll_toPay).setOnClickListener(this);
        view.findViewById(R.id.tv_order).setOnClickListener(this);
        view.findViewById(R.id.ll_toSales_Refund).setOnClickListener(this);

        //初始化消息控件；
        noticeView = view.findViewById(R.id.notice_seller);
        // Starts at zero so no stale count shows before getMsgTotal returns.
        noticeView.setCount(0);
        noticeView.setOnClickListener(this);


        listGoods = new ArrayList<>();
        buyerGoodAdapter = new BuyerGoodAdapter(getContext(), listGoods);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_buyer);
        // Two-column grid with vertical scrolling turned off, so the RecyclerView does not scroll
        // on its own; with a page size of 4 the preview is at most two rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(buyerGoodAdapter);

        // showData reads the stored login model and sets loginModel, which getMsgTotal needs later
        // in onResume.
        showData();
        // getGoodList is started before empty_layout is looked up on the next line, so its
        // callbacks rely on that lookup having run by the time they fire.
        getGoodList();

        empty_layout = view.findViewById(R.id.empty_layout);
        return view;
    }

    /**
     * Unregisters in onDestroy rather than onDestroyView, so events can still reach this fragment
     * between the two.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each visit refreshes the cart badge, order counters, refund count and message total, closes
     * any identity popup left open, then reloads the header with getData.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryShoppingCartNum();
        queryBuyerOrderStatus();
        buyerQueryAfterSale();
        getMsgTotal();
        if (identityPopupWindow != null) {
            identityPopupWindow.dismiss();
        }
        getData();
    }

    /**
     * 查询买家的订单状态数量
     */
    public void queryBuyerOrderStatus() {
        // Order counts use supplierId as partyIdGFrom and partyIdG as partyIdGTo;
        // queryShoppingCartNum sends the same pair.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(ErpOrderClient.class).loadRPC(
                new RPCHelper.ICommonResponse<ErpOrderClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ErpOrderClient target) {
                        CommonRequest request = new CommonRequest();
                        JSONObject param = new JSONObject();
                        BussLoginModel userInfo = BussUserUtils.getInstance().getBussUser();
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        param.put("partyIdGFrom", userInfo.supplierId);
                        param.put("partyIdGTo", userInfo.partyIdG);
                        request.params = param.toString();
                        QueryorderstatusquantityPostReq req = new QueryorderstatusquantityPostReq();
                        req._requestBody = request;
                        return target.queryorderstatusquantityPost(req);
                    }
                }
        ).addISyncSuccess(
                new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        // Three counters come from one response; if parsing yields null all three
                        // keep their previous text.
                        BussBuyerOrderStatus model = JSON.parseObject(response.getString("data"), BussBuyerOrderStatus.class);
                        if (model != null) {
                            tVtoPay.setText(model.toPayedNum);
                            tVtoSend.setText(model.toSendProductsNum);
                            tVtoReceive.setText(model.toCollectProductNum);
                        }
                    }
                }
        ).addISyncError(
                new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errMsg) {
                    }
                }
        ).start();
    }

    /**
     * 查询购物车商品数（展示在购物车icon上面）
     */
    public void queryShoppingCartNum() {
        // Cart count for the badge, from the same ErpOrderClient as the order counts.
        if (!UserUtils.getInstance().isBusinessLogin()) {
            return;
        }
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(ErpOrderClient.class).loadRPC(
                new RPCHelper.ICommonResponse<ErpOrderClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ErpOrderClient target) {
                        CommonRequest request = new CommonRequest();
                        JSONObject param = new JSONObject();
                        BussLoginModel userInfo = BussUserUtils.getInstance().getBussUser();
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        param.put("partyIdGFrom", userInfo.supplierId);
                        param.put("partyIdGTo", userInfo.partyIdG);
                        request.params = param.toString();
                        QueryshoppingproductnumPostReq req = new QueryshoppingproductnumPostReq();
                        req._requestBody = request;
                        return target.queryshoppingproductnumPost(req);
                    }
                }
        ).addISyncSuccess(
                new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        String productNum = response.getJSONObject("data").getString("productNum");
                        // null, empty or "0" hide the badge; any other value shows it.
                        if (productNum == null || productNum.isEmpty() || productNum.equals("0")) {
                            tvCartNum.setVisibility(View.GONE);
                        } else {
                            tvCartNum.setVisibility(View.VISIBLE);
                            // The cap works on string length, not numeric value: "45" shows as
                            // "45", while "100" or "120" have three characters and show as "99+".
                            if (productNum.length() >= 3) {
                                tvCartNum.setText("99+");
                            } else {
                                tvCartNum.setText(productNum);
                            }
                        }
                    }
                }
        ).addISyncError(
                new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errMsg) {
                    }
                }
        ).start();
    }


    /**
     * 显示展示信息
     */
    public void showData() {
        // Reads the locally stored business user with no network call; the result is kept in
        // loginModel, and personInfo must be present on it.
        loginModel = BussUserUtils.getInstance().getBussUser();
        tvName.setText(loginModel.personInfo.firstName);
        tvEnterpriseName.setText(loginModel.currentIdentityName);
        Glide.with(this).load(loginModel.personInfo.headUrl).placeholder(R.drawable.buss_avatar_seller).into(ivAvatar);
    }

}
