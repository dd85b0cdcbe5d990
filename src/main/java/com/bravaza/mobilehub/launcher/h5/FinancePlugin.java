/*
 * Bridges finance actions raised by an H5 page to finance RPC calls and returns the server's reply
 * to that page. onPrepare registers the action names, and handleEvent routes each event to one
 * private method. That method reads the event's parameters, then starts a new thread that builds a
 * CommonRequest whose params field is a JSON string always carrying baseInfo, and calls the
 * matching FinanceClient method through the framework's RpcService proxy. Results are posted to
 * the activity's main looper, where a "200" code sends the reply with its data field parsed into
 * JSON and any other code shows a toast. The activity field is overwritten by every event, so
 * background work uses whichever activity the latest event set.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.FinanceClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BuyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BuyfinancelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CancelbuyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CancelredeemPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetfinanceallPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetfinancedetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RedeemPostReq;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

/**
 * h5 理财相关接口
 */
public class FinancePlugin extends H5SimplePlugin {

    /**
     * Set from each event in handleEvent and read later by the worker threads for the main looper,
     * toasts and dialogs; a newer event replaces it before older threads finish.
     */
    private Activity activity;
    /**
     * The handlers use the h5BridgeContext parameter they capture, not this field, so each reply
     * goes back to the context of the event that asked for it.
     */
    private H5BridgeContext h5BridgeContext;
    //理财列表查询
    public static final String FINANCIAL_LIST = "financialList";
    //理财详情查询
    public static final String FINANCIAL_DETAIL = "financialDetail";
    //我的理财产品查询
    public static final String FINANCIAL_MINE = "financialMine";
    //理财产品购买
    public static final String FINANCIAL_BUY = "financialBuy";
    //理财产品购买撤单
    public static final String FINANCIAL_CANCEL = "financialBuyCancel";
    //理财产品赎回
    public static final String FINANCIAL_REDEMPTION = "financialRedemption";
    //理财产品赎回撤单
    public static final String FINANCIAL_REDEMPTION_CANCEL = "financialRedemptionCancel";
    //理财计算器
    public static final String FINANCIAL_CALCULAO = "financialCalculaor";

    /**
     * Returns true for the seven handled actions so the container treats them as consumed; any
     * other action goes to H5SimplePlugin's default handling.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
        final String action = event.getAction();
        // Must be set before dispatch because financialBuy and the two cancel methods pass
        // activity to PreferencesService on this thread, before any worker starts.
        activity = event.getActivity();
        switch (action) {
            case FINANCIAL_LIST://理财列表查询
                // Each handler returns as soon as its thread is started, so true means the request
                // was accepted, not finished; the answer reaches the page later through
                // sendBridgeResult.
                this.financialList(event, h5BridgeContext);
                return true;
            case FINANCIAL_DETAIL://理财详情查询
                this.financialDetail(event, h5BridgeContext);
                return true;
            case FINANCIAL_MINE://我的理财产品查询
                this.financialMine(event, h5BridgeContext);
                return true;
            case FINANCIAL_BUY://理财产品购买
                this.financialBuy(event, h5BridgeContext);
                return true;
            case FINANCIAL_CANCEL://理财产品购买撤单
                this.financialBuyCancel(event, h5BridgeContext);
                return true;
            case FINANCIAL_REDEMPTION://理财产品赎回
                this.financialRedemption(event, h5BridgeContext);
                return true;
            case FINANCIAL_REDEMPTION_CANCEL://理财产品赎回撤单
                this.financialRedemptionCancel(event, h5BridgeContext);
                return true;
        }
        return super.handleEvent(event, h5BridgeContext);
    }

    /**
     * The filter decides which events reach handleEvent, so a new action needs both an addAction
     * here and a case in handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(FINANCIAL_LIST);
        filter.addAction(FINANCIAL_DETAIL);
        filter.addAction(FINANCIAL_MINE);
        filter.addAction(FINANCIAL_BUY);
        filter.addAction(FINANCIAL_CANCEL);
        filter.addAction(FINANCIAL_REDEMPTION);
        filter.addAction(FINANCIAL_REDEMPTION_CANCEL);
        // The calculator name is registered, but handleEvent has no case for it, so such events
        // get the superclass's result.
        filter.addAction(FINANCIAL_CALCULAO);
    }


    /**
     * 理财产品列表信息查询
     *
     * @param event
     * @param h5BridgeContext
     */
    private void financialList(H5Event event, final H5BridgeContext h5BridgeContext) {
        // A null event is dropped without any bridge reply, so the page receives no callback.
        if (event == null) {
            return;
        }
        // Runs the RPC on a fresh thread per call because the proxy call blocks until the server
        // answers and would otherwise block the UI thread; concurrent calls are neither pooled nor
        // serialized.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Looks up the framework's RpcService on every call and asks it for a
                // FinanceClient proxy.
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                GetfinanceallPostReq req = new GetfinanceallPostReq();
                CommonRequest _requestBody = new CommonRequest();
                JSONObject param = new JSONObject();
                // baseInfo is the only parameter of the list query; every request in this class
                // adds it, taken from BaseInfoUtils when the worker thread runs.
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                // The server receives the parameters as one serialized JSON string in
                // CommonRequest.params, not as separate fields; for example {"baseInfo":...}
                // travels as a single string value.
                _requestBody.params = param.toJSONString();
                req._requestBody = _requestBody;
                try {
                    // Blocks this worker thread until the reply arrives; a failure surfaces as
                    // RpcException and skips the posting below.
                    final CommonResponse excuteResponse = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FinanceClient.class).getfinanceallPost(req);
                    // Posts the reply handling to the activity's main looper, since the Toast and
                    // the bridge callback are run there; activity is read from the field at this
                    // moment, not when the event arrived.
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact string "200" counts as success, because the code is
                            // compared as text; "0200" or any other value takes the failure
                            // branch.
                            if (excuteResponse.code.equals("200")) {
                                // Converts the response bean into an editable JSONObject through a
                                // JSON round trip; at this point its data key still holds the raw
                                // string.
                                JSONObject responseData = JSON.parseObject(JSON.toJSONString(excuteResponse));
                                // data arrives as JSON text, and replacing it with the parsed
                                // object sends nested JSON to the page:
                                // {"code":"200","data":"{\"list\":[]}"} becomes
                                // {"code":"200","data":{"list":[]}}.
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                responseData.put("data", data);
                                h5BridgeContext.sendBridgeResult(responseData);
                            } else {
                                // Failures show the server message as a short toast. Unlike the
                                // other handlers, the list query then also forwards the unchanged
                                // response, so the page still gets a callback carrying the non-200
                                // code.
                                Toast.makeText(activity, excuteResponse.msg, Toast.LENGTH_SHORT).show();
                                h5BridgeContext.sendBridgeResult(JSON.parseObject(JSON.toJSONString(excuteResponse)));
                            }
                        }
                    });

                } catch (RpcException e) {
                    // The RPC error code is reused both in the dialog text and in the reply to the
                    // page.
                    int code = e.getCode();
                    CommonDialogFragment.build(activity).setConent(code + "").setType(1).setFirstBtnString("确定");
                    // Builds an error reply shaped like a server response, with code turned into a
                    // string; code 2 gives {"code":"2","msg":...}, so the page can read it the
                    // same way as a non-200 reply.
                    final JSONObject error = new JSONObject();
                    error.put("code", code + "");
                    error.put("msg", e.getMsg());
                    // Only the list query reports RPC failures to the page; it posts to the main
                    // looper so the bridge result comes from the same thread as successful
                    // replies.
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            h5BridgeContext.sendBridgeResult(error);
                        }
                    });
                    if (e.isClientError()) {
                    } else {
                        String message = e.getMsg();
                    }
                }
            }
        }.start();
    }

    /**
     * 理财产品详情查询
     *
     * @param event
     * @param h5BridgeContext
     */
    private void financialDetail(final H5Event event, final H5BridgeContext h5BridgeContext) {
        if (event == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                GetfinancedetailPostReq req = new GetfinancedetailPostReq();
                CommonRequest _requestBody = new CommonRequest();
                JSONObject param = new JSONObject();
                // productCode is read from the event inside the worker thread, so it is taken when
                // the thread runs rather than before it starts, which is why event is declared
                // final here.
                param.put("productCode", event.getParam().getString("productCode"));
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                _requestBody.params = param.toJSONString();
                req._requestBody = _requestBody;
                try {
                    // Same flow as the list query, but on a non-200 code or an RpcException the
                    // page receives no bridge result at all.
                    final CommonResponse excuteResponse = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FinanceClient.class).getfinancedetailPost(req);
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (excuteResponse.code.equals("200")) {
                                JSONObject responseData = JSON.parseObject(JSON.toJSONString(excuteResponse));
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                responseData.put("data", data);
                                h5BridgeContext.sendBridgeResult(responseData);
                            } else {
                                // Only a toast here; no sendBridgeResult follows, so the page's
                                // callback does not fire for this code.
                                Toast.makeText(activity, excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (RpcException e) {
                    int code = e.getCode();
                    CommonDialogFragment.build(activity).setConent(code + "").setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String message = e.getMsg();
                    }
                }
            }
        }.start();
    }

    /**
     * 我的理财产品查询
     *
     * @param event
     * @param h5BridgeContext
     */
    private void financialMine(H5Event event, final H5BridgeContext h5BridgeContext) {
        if (event == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                BuyfinancelistPostReq req = new BuyfinancelistPostReq();
                CommonRequest _requestBody = new CommonRequest();
                JSONObject param = new JSONObject();
                // Like the list query, this sends only baseInfo, so nothing from the event reaches
                // the server.
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                _requestBody.params = param.toJSONString();
                req._requestBody = _requestBody;
                try {
                    // Uses buyfinancelistPost; the reply is handled the same way as in
                    // financialDetail.
                    final CommonResponse excuteResponse = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FinanceClient.class).buyfinancelistPost(req);
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (excuteResponse.code.equals("200")) {
                                JSONObject responseData = JSON.parseObject(JSON.toJSONString(excuteResponse));
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                responseData.put("data", data);
                                h5BridgeContext.sendBridgeResult(responseData);
                            } else {
                                Toast.makeText(activity, excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (RpcException e) {
                    int code = e.getCode();
                    CommonDialogFragment.build(activity).setConent(code + "").setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String message = e.getMsg();
                    }
                }
            }
        }.start();
    }

    /**
     * 理财产品购买
     *
     * @param event
     * @param h5BridgeContext
     */
    private void financialBuy(H5Event event, final H5BridgeContext h5BridgeContext) {
        if (event == null) {
            return;
        }
        // Parameters are read here on the calling thread and copied into final locals, because the
        // anonymous thread can only capture final or effectively final variables.
        JSONObject param = event.getParam();
        // A missing saved login, or one without user info, ends the call with no bridge reply; the
        // request itself carries no field from this model.
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(activity);
        if (userLoginModel == null || userLoginModel.getUserInfo() == null) {
            return;
        }
        userLoginModel.getUserInfo();
        // A missing key gives null here, and fastjson leaves null values out of toJSONString by
        // default, so the server then sees no such key.
        final String acct_no = param.getString("acctNo");
        final String subs_amt = param.getString("subsAmt");
        final String product_code = param.getString("productCode");

        new Thread() {
            @Override
            public void run() {
                super.run();
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                // Builds the purchase body from acctNo, subsAmt and productCode copied from the
                // page, plus a fixed certNo and baseInfo.
                BuyPostReq req = new BuyPostReq();
                CommonRequest _requestBody = new CommonRequest();
                JSONObject param = new JSONObject();
                // The keys sent to the server are the same names read from the page, so the page's
                // field names pass straight through.
                param.put("acctNo", acct_no);
                param.put("subsAmt", subs_amt);
                param.put("productCode", product_code);
                param.put("certNo", "1111");
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                _requestBody.params = param.toJSONString();
                req._requestBody = _requestBody;
                try {
                    // Goes through buyPost; as with the detail query, only a "200" reply reaches
                    // the page.
                    final CommonResponse excuteResponse = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FinanceClient.class).buyPost(req);
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (excuteResponse.code.equals("200")) {
                                JSONObject responseData = JSON.parseObject(JSON.toJSONString(excuteResponse));
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                responseData.put("data", data);
                                h5BridgeContext.sendBridgeResult(responseData);
                            } else {
                                Toast.makeText(activity, excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (RpcException e) {
                    int code = e.getCode();
                    CommonDialogFragment.build(activity).setConent(code + "").setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String message = e.getMsg();
                    }
                }
            }
        }.start();

    }

    /**
     * 理财产品购买撤单
     *
     * @param event
     * @param h5BridgeContext
     */
    private void financialBuyCancel(H5Event event, final H5BridgeContext h5BridgeContext) {
        if (event == null) {
            return;
        }
        JSONObject param = event.getParam();
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(activity);
        if (userLoginModel == null || userLoginModel.getUserInfo() == null) {
            return;
        }
        userLoginModel.getUserInfo();
        // The purchase cancel refers to the earlier order through oriTranSeqNo and sends tranType,
        // tranAmt and acctNo with it, all as strings copied from the page.
        final String tranType = param.getString("tranType");
        final String oriTranSeqNo = param.getString("oriTranSeqNo");
        final String tranAmt = param.getString("tranAmt");
        final String acctNo = param.getString("acctNo");

        new Thread() {
            @Override
            public void run() {
                super.run();
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                // The body has the same shape as in financialRedemptionCancel; only the request
                // class and the proxy method, cancelbuyPost here, differ.
                CancelbuyPostReq req = new CancelbuyPostReq();
                CommonRequest _requestBody = new CommonRequest();
                JSONObject param = new JSONObject();
                param.put("tranType", tranType);
                param.put("oriTranSeqNo", oriTranSeqNo);
                param.put("tranAmt", tranAmt);
                param.put("acctNo", acctNo);
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                _requestBody.params = param.toJSONString();
                req._requestBody = _requestBody;
                try {
                    final CommonResponse excuteResponse = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FinanceClient.class).cancelbuyPost(req);
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (excuteResponse.code.equals("200")) {
                                JSONObject responseData = JSON.parseObject(JSON.toJSONString(excuteResponse));
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                responseData.put("data", data);
                                h5BridgeContext.sendBridgeResult(responseData);
                            } else {
                                Toast.makeText(activity, excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (RpcException e) {
                    int code = e.getCode();
                    CommonDialogFragment.build(activity).setConent(code + "").setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String message = e.getMsg();
                    }
                }
            }
        }.start();
    }

    /**
     * 持仓赎回
     *
     * @param event
     * @param h5BridgeContext
     */
    private void financialRedemption(H5Event event, final H5BridgeContext h5BridgeContext) {
        if (event == null) {
            return;
        }
        // Unlike the purchase and the two cancels, redemption makes no saved-login check before
        // starting the thread.
        JSONObject param = event.getParam();
        final String acctNo = param.getString("acctNo");
        final String tranAmt = param.getString("tranAmt");
        final String productCode = param.getString("productCode");
        // lot is passed through as a string; the device does not parse it or check its range.
        final String lot = param.getString("lot");

        // Same threading as the other handlers: one new thread per event, with the reply posted
        // back to the main looper.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                RedeemPostReq req = new RedeemPostReq();
                CommonRequest _requestBody = new CommonRequest();
                JSONObject param = new JSONObject();
                param.put("acctNo", acctNo);
                param.put("tranAmt", tranAmt);
                param.put("productCode", productCode);
                param.put("lot", lot);
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                _requestBody.params = param.toJSONString();
                req._requestBody = _requestBody;
                try {
                    // Calls redeemPost; a non-200 reply or an RpcException leaves the page without
                    // a bridge result.
                    final CommonResponse excuteResponse = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FinanceClient.class).redeemPost(req);
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (excuteResponse.code.equals("200")) {
                                JSONObject responseData = JSON.parseObject(JSON.toJSONString(excuteResponse));
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                responseData.put("data", data);
                                h5BridgeContext.sendBridgeResult(responseData);
                            } else {
                                Toast.makeText(activity, excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (RpcException e) {
                    int code = e.getCode();
                    CommonDialogFragment.build(activity).setConent(code + "").setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String message = e.getMsg();
                    }
                }
            }
        }.start();

    }


    /**
     * 持仓赎回撤单
     *
     * @param event
     * @param h5BridgeContext
     */
    private void financialRedemptionCancel(H5Event event, final H5BridgeContext h5BridgeContext) {
        if (event == null) {
            return;
        }
        // The login check mirrors financialBuyCancel: no saved user info means no request and no
        // bridge reply.
        JSONObject param = event.getParam();
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(activity);
        if (userLoginModel == null || userLoginModel.getUserInfo() == null) {
            return;
        }
        userLoginModel.getUserInfo();
        // These four fields match the ones read by financialBuyCancel; the two cancel flows differ
        // only in the endpoint they reach.
        final String tranType = param.getString("tranType");
        final String oriTranSeqNo = param.getString("oriTranSeqNo");
        final String tranAmt = param.getString("tranAmt");
        final String acctNo = param.getString("acctNo");

        new Thread() {
            @Override
            public void run() {
                super.run();
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                CancelredeemPostReq req = new CancelredeemPostReq();
                CommonRequest _requestBody = new CommonRequest();
                JSONObject param = new JSONObject();
                param.put("tranType", tranType);
                param.put("oriTranSeqNo", oriTranSeqNo);
                param.put("tranAmt", tranAmt);
                param.put("acctNo", acctNo);
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                _requestBody.params = param.toJSONString();
                req._requestBody = _requestBody;
                try {
                    // Calls cancelredeemPost through the same RpcService proxy lookup as every
                    // other handler.
                    final CommonResponse excuteResponse = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FinanceClient.class).cancelredeemPost(req);
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The success branch is the same in every handler: the response is
                            // re-serialized with data parsed into nested JSON before it is sent to
                            // the page.
                            if (excuteResponse.code.equals("200")) {
                                JSONObject responseData = JSON.parseObject(JSON.toJSONString(excuteResponse));
                                JSONObject data = JSON.parseObject(excuteResponse.data);
                                responseData.put("data", data);
                                h5BridgeContext.sendBridgeResult(responseData);
                            } else {
                                Toast.makeText(activity, excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (RpcException e) {
                    int code = e.getCode();
                    CommonDialogFragment.build(activity).setConent(code + "").setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String message = e.getMsg();
                    }
                }
            }
        }.start();
    }
}
