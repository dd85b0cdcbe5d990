/*
 * Exposes six loan operations to H5 pages through the container's JS bridge. onPrepare registers
 * the action names, and handleEvent sends each registered action to a private method. That method
 * builds a JSON params object, serializes it into a CommonRequest, wraps it in the operation's own
 * request type and hands it to RPCHelper set up for LoanClient. Five operations send the logged-in
 * user's client number plus base info, while the loan application forwards the page's own event
 * params instead. Each reply goes back to the page through the H5BridgeContext that carried the
 * call, which the RPCHelper listener captures.
 */
package com.bravaza.mobilehub.launcher.h5;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.bravaza.mobilehub.launcher.rpc.LoanClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.LoanapplyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoancontractmsgqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoandebitmsgqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoanrepayplandetailqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuickloanlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ScheduleinfosPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

/**
 * The action constants are final fields initialized with string literals, which makes them
 * constant expressions and lets handleEvent use them as case labels; each string must match
 * exactly what the page passes as the bridge action.
 */
public class LoanPlugin extends H5SimplePlugin {


    //贷款进度
    private final String ACTION_LOAN_PROGRESS = "loanProgressQuery";
    //现金贷
    private final String ACTION_QUICK_LOAN_INFO ="getQuickLoanInfo";
    //贷款查询
    private final String ACTION_REPAYMENT_LIST = "getRepaymentList";
    //正常还款
    private final String ACTION_DE_REPAYMENT_LIST = "getDeRepaymentList";
    //我的贷款列表
    private final String ACTION_GET_MYLOAN_LIST = "getMyLoanProList";
    //我要贷款
    private final String ACTION_SMT_LOAN_APPLY = "smtLoanApply";

    /**
     * 当前登录用户的客户号（从未登录时为空）
     */
    private static String clientNo() {
        // The user is read on every call rather than cached, so a request carries whoever is
        // logged in when its params are built; with no user the value sent is the empty string,
        // not null.
        LogonData user = UserUtils.getInstance().getUser();
        return user == null ? "" : user.clientNo;
    }

    /**
     * 贷款进度查询
     */
    private void getLoanScheduleInfos(final H5BridgeContext bridgeContext) {
        // The request is built inside getCommonResponse, which RPCHelper calls with a LoanClient
        // instance, so clientNo and base info are read then, not when handleEvent ran.
        RPCHelper.getInstance().initClientClass(LoanClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LoanClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LoanClient cl) {
                        JSONObject params = new JSONObject();
                        params.put("clientNo", clientNo());
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        // The params are serialized to a string here, so any change to params after
                        // this line is not sent.
                        commonRequest.params = params.toJSONString();
                        ScheduleinfosPostReq scheduleinfosPostReq = new ScheduleinfosPostReq();
                        scheduleinfosPostReq._requestBody = commonRequest;
                        return cl.scheduleinfosPost(scheduleinfosPostReq);
                    }
                }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The JSONObject handed to callBack goes to the page unchanged; this plugin does
                // no reshaping of success or error fields for this action.
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 现金贷查询
     */
    private void getQuickLoanInfo(final H5BridgeContext bridgeContext) {
        RPCHelper.getInstance().initClientClass(LoanClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LoanClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LoanClient cl) {
                        JSONObject params = new JSONObject();
                        params.put("clientNo", clientNo());
                        // bussType is a fixed code sent with every quick-loan query; apart from
                        // the request type it is the only difference from the progress query's
                        // params.
                        params.put("bussType","010002");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        QuickloanlistPostReq req = new QuickloanlistPostReq();
                        req._requestBody = commonRequest;
                        return cl.quickloanlistPost(req);
                    }
                }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 贷款查询(KHDKHTCX)
     *
     * @param bridgeContext
     */
    private void loancontractmsgqryPost(final H5BridgeContext bridgeContext) {
        RPCHelper.getInstance().initClientClass(LoanClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LoanClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LoanClient cl) {
                        JSONObject params = new JSONObject();
                        params.put("clientNo", clientNo());
                        // queryType is a fixed code; handleEvent reaches this method through
                        // getMyLoanProList, not getRepaymentList.
                        params.put("queryType", "KHDKHTCX");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        LoancontractmsgqryPostReq req = new LoancontractmsgqryPostReq();
                        req._requestBody = commonRequest;
                        return cl.loancontractmsgqryPost(req);
                    }
                }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }).start();
    }


    /**
     * 还款详细信息查询(KHJJXXCX)
     *
     * @param bridgeContext
     */
    private void loandebitmsgqryPost(final H5BridgeContext bridgeContext) {
        RPCHelper.getInstance().initClientClass(LoanClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LoanClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LoanClient cl) {
                        JSONObject params = new JSONObject();
                        // Same fields as the contract query but with a different fixed queryType;
                        // handleEvent reaches this method through getRepaymentList.
                        params.put("queryType", "KHJJXXCX");
                        params.put("clientNo", clientNo());
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        LoandebitmsgqryPostReq req = new LoandebitmsgqryPostReq();
                        req._requestBody = commonRequest;
                        return cl.loandebitmsgqryPost(req);
                    }
                }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 正常还款
     * @param bridgeContext
     */
    private void loanrepayplandetailqryPost(final H5BridgeContext bridgeContext) {
        // Sends only clientNo and base info, like the progress query; handleEvent calls it for
        // getDeRepaymentList.
        RPCHelper.getInstance().initClientClass(LoanClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LoanClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LoanClient cl) {
                        JSONObject params = new JSONObject();
                        params.put("clientNo", clientNo());
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        LoanrepayplandetailqryPostReq req = new LoanrepayplandetailqryPostReq();
                        req._requestBody = commonRequest;
                        return cl.loanrepayplandetailqryPost(req);
                    }
                }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 商易贷申请
     */
    private void smtLoanApply(final H5Event event, final H5BridgeContext bridgeContext) {
        RPCHelper.getInstance().initClientClass(LoanClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LoanClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LoanClient cl) {
                        // The page's own event params object becomes the body, so every field the
                        // page sent is forwarded and base info is added into that same object; no
                        // clientNo is added, so any user identification must come from the page.
                        JSONObject params = event.getParam();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        LoanapplyPostReq loanapplyPostReq = new LoanapplyPostReq();
                        loanapplyPostReq._requestBody = commonRequest;
                        return cl.loanapplyPost(loanapplyPostReq);
                    }
                }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The reply is rebuilt rather than forwarded: code is always "200", msg is copied,
                // and the server's code and data are joined into one string, e.g. code "0" with
                // data {"id":1} gives data "0 ;data={"id":1}", and a missing data field gives "0
                // ;data=null".
                JSONObject jo = new JSONObject();
                jo.put("code", "200");
                jo.put("msg", jsonObject.get("msg"));
                jo.put("data",jsonObject.get("code")+" ;data="+jsonObject.get("data"));
                bridgeContext.sendBridgeResult(jo);
            }
        }).start();

    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        // The string switch needs a non-null action; any action not listed falls through the
        // default to super.handleEvent.
        String action = event.getAction();
        switch (action) {
            // Each handled case returns true right after the helper's start() call, so the page's
            // answer comes later through bridgeContext, not from this return value.
            case ACTION_LOAN_PROGRESS:
                //进度查询
                getLoanScheduleInfos(bridgeContext);
                return true;
            case ACTION_QUICK_LOAN_INFO:
                //现金贷
                getQuickLoanInfo(bridgeContext);
                return true;
            case ACTION_REPAYMENT_LIST:
                //贷款查询
                loandebitmsgqryPost(bridgeContext);
                return true;
            case ACTION_DE_REPAYMENT_LIST:
                //可提前还款列表
                loanrepayplandetailqryPost(bridgeContext);
                return true;
            case ACTION_GET_MYLOAN_LIST:
                //我的贷款列表
                loancontractmsgqryPost(bridgeContext);
                return true;
            case ACTION_SMT_LOAN_APPLY:
                smtLoanApply(event,bridgeContext);
                return true;
            default:
                break;
        }

        return super.handleEvent(event, bridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registering an action here is what lets the container route it to handleEvent, so a new
        // case in the switch also needs its own addAction line.
        super.onPrepare(filter);
        //添加需要处理的action
        filter.addAction(ACTION_LOAN_PROGRESS);
        filter.addAction(ACTION_QUICK_LOAN_INFO);
        filter.addAction(ACTION_REPAYMENT_LIST);
        filter.addAction(ACTION_DE_REPAYMENT_LIST);
        filter.addAction(ACTION_GET_MYLOAN_LIST);
        filter.addAction(ACTION_SMT_LOAN_APPLY);

    }

    @Override
    public void onRelease() {
        // The plugin holds no resources of its own, so release only defers to the base class.
        super.onRelease();
    }
}
