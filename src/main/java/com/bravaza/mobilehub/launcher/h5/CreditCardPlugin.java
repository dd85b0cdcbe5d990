/*
 * Bridges credit-card actions from H5 pages to CreditClient RPC calls and hands each JSON result
 * back to the page unchanged. onPrepare registers thirteen action names with the event filter, and
 * handleEvent switches on the action to one private method per action; any other action falls
 * through to the superclass. Every action method follows the same RPCHelper chain. A request
 * factory builds a JSON params object, adds baseInfo from BaseInfoUtils, serialises it into a
 * CommonRequest, wraps that in an endpoint-specific request object and calls the matching client
 * method, and a listener then forwards the JSONObject result through the H5BridgeContext. Actions
 * that carry page data reuse event.getParam() as their params. The home, quota, bill and
 * inner-bill actions instead build params from fixed literals and ignore the event, and the class
 * holds no mutable state, so calls are independent of one another.
 */
package com.bravaza.mobilehub.launcher.h5;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.bravaza.mobilehub.launcher.rpc.CreditClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AutosignPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CreditcardoutPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CreditrepayPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetautorepayPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcreditcardinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcreditcardlmtPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetinstlbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetinstlplanPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetoutbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.InstltrialPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SavebillinstlPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SavefiexbillinstlPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

/**
 * 类描述：信用卡相关 H5 插件
 */
public class CreditCardPlugin extends H5SimplePlugin {
    //我要还款
    private final String ACTION_CREDIT_CARD_GOSUBMIT = "creditCardRepaymentGoSubmit";
    //提升额度
    private final String ACTION_CREDIT_CARD_QUOTA = "creditCardQuota";
    //信用卡首页
    private final String ACTION_CREDIT_CARD_HOME = "creditCardHome";
    //信用卡账单页
    private final String ACTION_CREDIT_CARD_BILL = "creditCardBill";
    //银行内账单（已出账未还款账单明细）
    private final String ACTION_CREDIT_CARD_Bill_INNER = "creditCardBillInner";
    //账单快递寄送
    private final String ACTION_CREDIT_CARD_Bill_SEND = "creditCardBillSend";
    //开通自动还款
    private final String ACTION_CREDIT_CARD_AUTO_REPAYMENT_GO_SUBMIT = "creditCardAutoRepaymentGoSubmit";
    //信用卡转账
    private final String ACTION_CREDIT_CARD_TRANSFER_GO_SUBMIT = "creditCardTransferGoSubmit";
    //信用卡账单分期入口
    private final String ACTION_CREDIT_CARD_BILL_INSTALLMENT = "creditCardbillInstallment";
    //提交分期
    private final String ACTION_CREDIT_CARD_BILL_INSTALLMENT_SUBMIT = "creditCardbillInstallmentSubmit";
    //分期试算
    private final String ACTION_CREDIT_CARD_BILL_TRIAL_INSTALLMENT = "creditCardbillTrialInstallment";
    //灵活分期-账单列表
    private final String ACTION_CREDIT_CARD_BILL_LIST_FLEXIBLE_INSTALLMENT = "billListFlexibleInstallment";
    //灵活分期提交
    private final String ACTION_CREDIT_CARD_SUBMIT_FLEXIBLE_INSTALLMENT = "submitFlexibleInstallment";

    /**
     * 自动还款签约申请
     * @param event
     * @param context
     */
    private void autoSign(final H5Event event,final H5BridgeContext context)
    {

        // Starts the auto-repayment signing call. CreditClient is registered on the shared
        // RPCHelper instance, loadRPC supplies the factory that builds and sends the request,
        // addIAsynListener attaches the result handler, and start() is called last, after both are
        // set. Every other action method repeats this chain with a different request type and
        // client method.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                // The page's own parameters become the request body, so whatever fields the H5
                // caller passed are sent through with baseInfo added. If getParam() returns null,
                // the put below throws a NullPointerException inside the factory.
                JSONObject params = event.getParam();
                // baseInfo is stored under a fixed key, and JSONObject.put overwrites an existing
                // key, so a page parameter named baseInfo is replaced rather than sent.
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                // The endpoint receives all parameters as one JSON string in CommonRequest.params
                // rather than as separate fields, so the nested baseInfo object travels serialised
                // inside that string too.
                commonRequest.params = params.toJSONString();
                AutosignPostReq request = new AutosignPostReq();
                // The endpoint-specific wrapper carries the CommonRequest in _requestBody, and
                // autosignPost selects the signing endpoint. Its CommonResponse is returned to
                // RPCHelper, and the listener receives the result as a JSONObject.
                request._requestBody = commonRequest;
                return client.autosignPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The result is sent back only when a bridge context exists; with a null context
                // the response is dropped and the page gets no answer.
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 信用卡账单接口
     * @param context
     */
    private void creditCardBill(final H5BridgeContext context){
        // Queries outstanding bills for the bill page. Unlike autoSign it takes no event, so
        // nothing the page sends reaches this request.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                // A fresh JSONObject is built instead of reading event params, so creditCardNo,
                // billDay, options, appBranchNo, appUserId and chkPwdFlag are literals and every
                // call sends the same query apart from baseInfo.
                JSONObject params = new JSONObject();
                params.put("creditCardNo","6223212000288109");
                params.put("billDay","1806");
                params.put("options","L");
                params.put("appBranchNo","999");
                params.put("appUserId","999");
                params.put("chkPwdFlag","0");
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                // The fully qualified name refers to the same CommonRequest class that is
                // imported, so this behaves exactly like the short form used in the event-driven
                // methods.
                com.bravaza.mobilehub.launcher.rpc.model.CommonRequest commonRequest = new com.bravaza.mobilehub.launcher.rpc.model.CommonRequest();
                commonRequest.params = params.toJSONString();
                GetoutbillPostReq request = new GetoutbillPostReq();
                request._requestBody = commonRequest;
                // getoutbillPost is the endpoint behind the bill page; creditCardBillInner sends a
                // similar literal query to getbillPost instead.
                return client.getoutbillPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // context is dereferenced without a null check, so handleEvent must be given a
                // non-null context for this action, or callBack throws a NullPointerException.
                context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 银行内账单（已出账未还款账单明细）
     * @param context
     */
    private void creditCardBillInner(final H5BridgeContext context) {
        // Queries inner bill detail with the same fixed-literal pattern as creditCardBill, but it
        // sends no billDay or chkPwdFlag and calls getbillPost instead of getoutbillPost.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = new JSONObject();
                params.put("creditCardNo","6223212000288109");
                params.put("options","L");
                params.put("appBranchNo","999");
                params.put("appUserId","999");
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                com.bravaza.mobilehub.launcher.rpc.model.CommonRequest commonRequest = new com.bravaza.mobilehub.launcher.rpc.model.CommonRequest();
                commonRequest.params = params.toJSONString();
                GetbillPostReq request = new GetbillPostReq();
                request._requestBody = commonRequest;
                return client.getbillPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // As in creditCardBill, there is no null check here, so a null context fails when
                // the result arrives.
                context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 信用卡转账
     * @param event
     * @param context
     */
    private void creditCardOut(final H5Event event,final H5BridgeContext context) {
        // Performs a credit-card transfer using the page's parameters. The body is built exactly
        // as in autoSign, and only the request type and client method (creditcardoutPost) differ.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                CreditcardoutPostReq request = new CreditcardoutPostReq();
                request._requestBody = commonRequest;
                return client.creditcardoutPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Null-guarded like autoSign: with no context the transfer result is not
                // delivered.
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 信用卡还款
     * @param event
     * @param context
     */
    private void creditrepayPost(final H5Event event,final H5BridgeContext context) {
        // Submits a repayment for the GOSUBMIT action. Page parameters plus baseInfo go to
        // creditrepayPost.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                CreditrepayPostReq request = new CreditrepayPostReq();
                request._requestBody = commonRequest;
                return client.creditrepayPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Unlike the other event-driven methods, this callback has no null guard, so the
                // repayment action requires a non-null context.
                context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 获取自动还款信息
     * @param event
     * @param context
     */
    private void getAutoRepay(final H5Event event,final H5BridgeContext context) {
        // Reads the auto-repayment settings through getautorepayPost, passing the page's
        // parameters with baseInfo added, and returns the response to the page when a context
        // exists.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                GetautorepayPostReq request = new GetautorepayPostReq();
                request._requestBody = commonRequest;
                return client.getautorepayPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }


    /**
     * 灵活分期-账单列表
     * @param event
     * @param context
     */
    private void getInstlBill(final H5Event event,final H5BridgeContext context) {
        // Loads the bill list for flexible instalment. The page's parameters choose what is
        // listed, since nothing is added to them except baseInfo.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                GetinstlbillPostReq request = new GetinstlbillPostReq();
                request._requestBody = commonRequest;
                return client.getinstlbillPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 信用卡账单分期入口接口
     * @param event
     * @param context
     */
    private void getinstlplan(final H5Event event,final H5BridgeContext context) {
        // Loads the instalment entry data for a bill through getinstlplanPost. It is the first
        // step of the instalment flow, before the trial calculation and the submit action.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                GetinstlplanPostReq request = new GetinstlplanPostReq();
                request._requestBody = commonRequest;
                return client.getinstlplanPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 信用卡分期试算接口
     * @param event
     * @param context
     */
    private void instlTrial(final H5Event event,final H5BridgeContext context) {
        // Runs the instalment trial calculation. The server's answer goes back to the page as-is,
        // so any formatting of the computed figures is left to the H5 side.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                InstltrialPostReq request = new InstltrialPostReq();
                request._requestBody = commonRequest;
                return client.instltrialPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 灵活分期提交
     * @param event
     * @param context
     */
    private void saveFiexBillInstl(final H5Event event,final H5BridgeContext context) {
        // Submits a flexible instalment through savefiexbillinstlPost. The request type and client
        // method spell the name as "fiex", and any new code must match that spelling to compile.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                SavefiexbillinstlPostReq request = new SavefiexbillinstlPostReq();
                request._requestBody = commonRequest;
                return client.savefiexbillinstlPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }


    /**
     * 信用卡账单分期提交接口
     * @param event
     * @param context
     */
    private void savebillinstl(final H5Event event,final H5BridgeContext context) {
        // Submits a regular bill instalment. It mirrors saveFiexBillInstl but uses
        // SavebillinstlPostReq and savebillinstlPost.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                SavebillinstlPostReq request = new SavebillinstlPostReq();
                request._requestBody = commonRequest;
                return client.savebillinstlPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 账单快递寄送
     * @param event
     * @param context
     */
    private void sendbillPost(final H5Event event,final H5BridgeContext context) {
        // Requests delivery of a bill by courier, forwarding the page's parameters plus baseInfo
        // to sendbillPost.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = event.getParam();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                SendbillPostReq request = new SendbillPostReq();
                request._requestBody = commonRequest;
                return client.sendbillPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if(context != null)
                    context.sendBridgeResult(jsonObject);
            }
        }).start();
    }


    /**
     * 信用卡额度查询接口
     * @param context
     */
    private void getLoanScheduleInfos(final H5BridgeContext context) {
        // Runs the QUOTA action. Despite the method name, it calls the credit-limit endpoint
        // getcreditcardlmtPost, and it uses literal params rather than page data.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = new JSONObject();
                // Several card numbers are joined with commas into one string value, so the
                // endpoint receives a single creditCardNo field rather than a JSON array.
                params.put("creditCardNo","6223212000288109,6223212000288109,6223212000288109");
                params.put("chkPwdFlag","0");
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                com.bravaza.mobilehub.launcher.rpc.model.CommonRequest commonRequest = new com.bravaza.mobilehub.launcher.rpc.model.CommonRequest();
                commonRequest.params = params.toJSONString();
                GetcreditcardlmtPostReq request = new GetcreditcardlmtPostReq();
                request._requestBody = commonRequest;
                return client.getcreditcardlmtPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 获取信用卡信息（首页）
     * @param context
     */
    private void getcreditcardinfoPost(final H5BridgeContext context) {
        // Loads card information for the HOME action through getcreditcardinfoPost, with a literal
        // card number and chkPwdFlag plus baseInfo.
        RPCHelper.getInstance().initClientClass(CreditClient.class).loadRPC(new RPCHelper.ICommonResponse<CreditClient>() {
            @Override
            public CommonResponse getCommonResponse(CreditClient client) {
                JSONObject params = new JSONObject();
                params.put("creditCardNo","6223212000288109");
                params.put("chkPwdFlag","0");
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                com.bravaza.mobilehub.launcher.rpc.model.CommonRequest commonRequest = new com.bravaza.mobilehub.launcher.rpc.model.CommonRequest();
                commonRequest.params = params.toJSONString();
                GetcreditcardinfoPostReq request = new GetcreditcardinfoPostReq();
                request._requestBody = commonRequest;
                return client.getcreditcardinfoPost(request);
            }
        }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // There is no null check here, so the home action also needs a non-null context.
                context.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * Dispatches registered actions to their RPC methods. Each case returns true to mark the
     * action as handled, and the page's actual answer is delivered separately through
     * sendBridgeResult in that method's listener.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // A Java switch on a String throws a NullPointerException when getAction() returns null.
        // The case labels compile because each ACTION_ field is final and initialised with a
        // literal, which makes it a constant variable; removing final would break this switch.
        switch (event.getAction()) {
            case ACTION_CREDIT_CARD_GOSUBMIT://我要还款
                creditrepayPost(event,context);
                return true;
            case ACTION_CREDIT_CARD_QUOTA://提升额度
                // QUOTA passes only the context, because getLoanScheduleInfos builds its own
                // literal params.
                getLoanScheduleInfos(context);
                return true;
            case ACTION_CREDIT_CARD_HOME://信用卡首页
                // HOME, BILL and BILL_INNER likewise pass only the context, so values the page
                // supplies for these actions are never read.
                getcreditcardinfoPost(context);
                return true;
            case ACTION_CREDIT_CARD_BILL://信用卡账单
                creditCardBill(context);
                return true;
            case ACTION_CREDIT_CARD_Bill_INNER://银行内账单（已出账未还款账单明细）
                creditCardBillInner(context);
                return true;
            case ACTION_CREDIT_CARD_Bill_SEND://账单快递寄送
                // Bill courier delivery forwards the event so the page's parameters reach
                // sendbillPost.
                sendbillPost(event, context);
                return true;

            case ACTION_CREDIT_CARD_AUTO_REPAYMENT_GO_SUBMIT://开通自动还款
                autoSign(event,context);
                return true;
            case ACTION_CREDIT_CARD_TRANSFER_GO_SUBMIT://信用卡转账
                creditCardOut(event,context);
                return true;
            // The submit, trial and entry cases below dispatch the three steps of regular bill
            // instalment, and each forwards the event so the page controls the bill and terms
            // sent.
            case ACTION_CREDIT_CARD_BILL_INSTALLMENT_SUBMIT://账单分期提交
                savebillinstl(event,context);
                return true;
            case ACTION_CREDIT_CARD_BILL_TRIAL_INSTALLMENT://分期试算
                instlTrial(event,context);
                return true;
            case ACTION_CREDIT_CARD_BILL_INSTALLMENT://账单分期入口
                getinstlplan(event,context);
                return true;
            // The two flexible instalment cases dispatch the bill list and its submission, which
            // use separate endpoints from regular instalment.
            case ACTION_CREDIT_CARD_BILL_LIST_FLEXIBLE_INSTALLMENT://打开账单列表（灵活分期）
                getInstlBill(event,context);
                return true;
            case ACTION_CREDIT_CARD_SUBMIT_FLEXIBLE_INSTALLMENT://灵活分期提交
                saveFiexBillInstl(event,context);
                return true;
        }

        // Any action without a case, including names registered by other plugins, goes to
        // H5SimplePlugin's default handling.
        return super.handleEvent(event, context);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // The superclass prepares the filter first, and then each credit-card action is added. A
        // name must appear both here and as a case in handleEvent for a page call to reach its
        // method.
        super.onPrepare(filter);
        filter.addAction(ACTION_CREDIT_CARD_GOSUBMIT);
        filter.addAction(ACTION_CREDIT_CARD_QUOTA);
        filter.addAction(ACTION_CREDIT_CARD_HOME);
        filter.addAction(ACTION_CREDIT_CARD_BILL);
        filter.addAction(ACTION_CREDIT_CARD_Bill_INNER);
        filter.addAction(ACTION_CREDIT_CARD_Bill_SEND);
        filter.addAction(ACTION_CREDIT_CARD_AUTO_REPAYMENT_GO_SUBMIT);
        filter.addAction(ACTION_CREDIT_CARD_TRANSFER_GO_SUBMIT);
        filter.addAction(ACTION_CREDIT_CARD_BILL_INSTALLMENT_SUBMIT);
        filter.addAction(ACTION_CREDIT_CARD_BILL_TRIAL_INSTALLMENT);
        filter.addAction(ACTION_CREDIT_CARD_BILL_INSTALLMENT);
        filter.addAction(ACTION_CREDIT_CARD_BILL_LIST_FLEXIBLE_INSTALLMENT);
        filter.addAction(ACTION_CREDIT_CARD_SUBMIT_FLEXIBLE_INSTALLMENT);
    }

    @Override
    public void onRelease() {
        // Only delegates to the superclass, because the plugin keeps no state or listeners of its
        // own to release.
        super.onRelease();
    }
}
