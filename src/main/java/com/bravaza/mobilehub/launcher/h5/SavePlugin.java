/*
 * Serves five savings-page actions that an H5 page raises through the container bridge: rate
 * lookup, fixed-deposit product list, current-to-fixed transfer, fixed-to-current transfer and
 * fixed-deposit detail. onPrepare registers the action names, and handleEvent switches on them,
 * reads string parameters from the event and passes them to one action method each. Each action
 * builds a JSON params string that always carries baseInfo, wraps it in a CommonRequest inside an
 * action-specific request object, and calls the matching SaveClient RPC. The rate lookup goes
 * through RPCHelper. The other four run the RPC on a new named thread and post the response
 * handling to the activity's main looper, which either sends a bridge result or shows the server
 * message as a toast.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.CurrentToFDData;
import com.bravaza.mobilehub.launcher.model.FDtoCurrentData;
import com.bravaza.mobilehub.launcher.model.ThemeData;
import com.bravaza.mobilehub.launcher.rpc.SaveClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CurrenttofdPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FixeddetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FixtocurrentPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetfixproductlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetratePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

/**
 * 储蓄页面的H5 Plugin
 */
public class SavePlugin extends H5SimplePlugin {
    private JSONObject json;

    // 获取储蓄理财的利率
    public static final String ACTION_GET_RATE = "SaveRateData";
    // 获取定期理财产品列表
    public static final String ACTION_FIXED_DEPOSIT = "SaveFixedData";
    // 活期转定期
    public static final String ACTION_CURRENT_TO_FD = "SaveCurrentSubmitData";
    // 定期转活期
    public static final String ACTION_FD_TO_CURRENT = "SaveFixedSubmitData";
    // 定期理财详情
    public static final String ACTION_FIXED_DETAIL = "SaveGoFixedDetailData";

    /**
     * Overwritten on every event; each action copies it before starting its background thread.
     */
    private H5BridgeContext h5BridgeContext;

    /**
     * Also overwritten per event; each action copies it before starting its worker thread.
     */
    private Activity activity;

    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext h5BridgeContext) {
        // Only actionGetRate is given the context as an argument. The other four actions copy this
        // field before starting their threads.
        this.h5BridgeContext = h5BridgeContext;
        String action = event.getAction();

        // Captured on each event so that worker threads can build a main-looper Handler and show
        // toasts on this page's activity.
        activity = event.getActivity();

        // Each matched case returns true to mark the event as consumed, and every case name here
        // is also registered in onPrepare.
        switch (action) {
            case ACTION_GET_RATE:
                // getString returns null for a missing key, and such nulls are passed straight
                // into the request JSON.
                actionGetRate(h5BridgeContext, event.getParam().getString("termType"), event.getParam().getString("depTerm"), event.getParam().getString("acctNo"));
                return true;
            case ACTION_FIXED_DEPOSIT:  // 定期理财产品列表
                actionFixedDeposit();
                return true;
            case ACTION_CURRENT_TO_FD:  // 活期转定期
                actionCurrentToFD(event.getParam().getString("acctNo"), event.getParam().getString("tranOutAcctName"),
                        event.getParam().getString("productType"), event.getParam().getString("depTerm"),
                        event.getParam().getString("intRate"), event.getParam().getString("tranAmt"));
                return true;
            case ACTION_FD_TO_CURRENT:  // 定期转活期
                actionFDToCurrent(event.getParam().getString("depositAcctNo"), event.getParam().getString("balance"),
                        event.getParam().getString("productType"), event.getParam().getString("tranAmt"),
                        event.getParam().getString("currentAcctNo"));
                return true;
            case ACTION_FIXED_DETAIL:  // 定期理财详情页面
                actionFixedDetail(event.getParam().getString("acctNo"), event.getParam().getString("acctName"),
                        event.getParam().getString("balance"), event.getParam().getString("rate"),
                        event.getParam().getString("valueDate"), event.getParam().getString("matureDate"),
                        event.getParam().getString("productType"), event.getParam().getString("productTypeName"),
                        event.getParam().getString("themeId"));
                return true;
        }
        // Actions this plugin does not match are left to H5SimplePlugin's default handling.
        return super.handleEvent(event, h5BridgeContext);
    }

    /**
     * 获取储蓄理财的利率
     */
    private void actionGetRate(final H5BridgeContext mContext, final String mTermType, final String mDepTerm, final String mAcctNo) {
        // RPCHelper is set up for SaveClient and given two callbacks: one builds and sends the
        // getrate request, and the other receives the resulting JSON. start() begins the call, and
        // the result goes to the mContext argument rather than to the field.
        RPCHelper.getInstance().initClientClass(SaveClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SaveClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SaveClient mClient) {
                        // This local shadows the json field, so each request builds its own
                        // object.
                        JSONObject json = new JSONObject();
                        json.put("termType", mTermType);
                        json.put("depTerm", mDepTerm);
                        json.put("acctNo", mAcctNo);
                        // Every request in this class adds the same baseInfo entry next to its
                        // action-specific fields.
                        json.put("baseInfo", BaseInfoUtils.getBaseInfo());
                        CommonRequest request = new CommonRequest();
                        // The server receives all the fields as one serialized JSON string in
                        // params, not as separate request fields.
                        request.params = json.toJSONString();

                        GetratePostReq req = new GetratePostReq();
                        req._requestBody = request;
                        return mClient.getratePost(req);
                    }
                }).addIAsynListener(new RPCHelper.IAsyn() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // A missing or null data entry is replaced by an empty string, so the page always
                // gets a data key; for example, a callback object with no data is sent with data
                // set to "".
                if (jsonObject.getString("data") == null) {
                    jsonObject.put("data", "");
                }
                mContext.sendBridgeResult(jsonObject);
            }
        }).start();
    }

    /**
     * 定期理财列表
     */
    private void actionFixedDeposit() {
        // Copied into locals because a later event can overwrite both fields before this thread
        // posts its result; the thread and its Runnable only read these copies.
        final H5BridgeContext h5BridgeContext = this.h5BridgeContext;
        final Activity activity = this.activity;
        // The action name is also used as the thread name.
        new Thread(ACTION_FIXED_DEPOSIT) {
            @Override
            public void run() {
                GetfixproductlistPostReq req = new GetfixproductlistPostReq();

                CommonRequest request = new CommonRequest();
                JSONObject json = new JSONObject();
                // Unlike the other requests, this one carries no page-supplied fields, only a
                // fixed clientSeqNo value and baseInfo.
                json.put("clientSeqNo", "500000604");
                json.put("baseInfo", BaseInfoUtils.getBaseInfo());
                request.params = json.toJSONString();

                req._requestBody = request;
                final CommonResponse response;
                try {
                    // RpcService is looked up from the micro-application context on every call,
                    // and its SaveClient proxy returns the CommonResponse directly on this worker
                    // thread.
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    response = rpcService.getRpcProxy(SaveClient.class).getfixproductlistPost(req);
                } catch (Exception e) {
                    // Any exception ends the thread here, so nothing is posted: the page gets no
                    // bridge result and no toast is shown.
                    return;
                }

                // Response handling is posted to the activity's main looper, so the toast and the
                // bridge callback run on the UI thread and not on this worker thread.
                Handler handler = new Handler(activity.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code "200" counts as success; any other code shows response.msg as
                        // a short toast and sends nothing to the page.
                        if (response.code.equals("200")) {
                            JSONObject json = new JSONObject();
                            String data = response.data;
                            if (data != null && !data.equals("")) {
                                // Non-empty data is parsed as a JSON object and nested under data.
                                // For example, a data string holding an object with a list field
                                // is sent as {data:{list:...}, code:"200"}, while null or empty
                                // data becomes data:"".
                                json.put("data", JSON.parseObject(response.data));
                            } else {
                                json.put("data", "");
                            }
                            json.put("code", response.code);
                            h5BridgeContext.sendBridgeResult(json);
                            return;
                        }
                        Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    /**
     * 活期转定期
     *
     * @param acctNo
     * @param tranOutAcctName
     * @param productType
     * @param depTerm
     * @param intRate
     * @param tranAmt
     */
    private void actionCurrentToFD(final String acctNo, final String tranOutAcctName, final String productType,
                                   final String depTerm, final String intRate, final String tranAmt) {
        // Snapshots the per-event fields in the same way as actionFixedDeposit, for the same
        // reason.
        final H5BridgeContext h5BridgeContext = this.h5BridgeContext;
        final Activity activity = this.activity;
        new Thread(ACTION_CURRENT_TO_FD) {
            @Override
            public void run() {
                CurrenttofdPostReq currenttofdPostReq = new CurrenttofdPostReq();

                CommonRequest request = new CommonRequest();
                JSONObject json = new JSONObject();
                // All six page values are forwarded exactly as the page sent them, with no
                // conversion.
                json.put("acctNo", acctNo);
                json.put("tranOutAcctName", tranOutAcctName);
                json.put("productType", productType);
                json.put("depTerm", depTerm);
                json.put("intRate", intRate);
                json.put("tranAmt", tranAmt);
                json.put("baseInfo", BaseInfoUtils.getBaseInfo());
                request.params = json.toJSONString();

                currenttofdPostReq._requestBody = request;
                final CommonResponse response;
                try {
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    response = rpcService.getRpcProxy(SaveClient.class).currenttofdPost(currenttofdPostReq);
                } catch (Exception e) {
                    // As in the other thread-based actions, an exception ends the thread with no
                    // result posted.
                    return;
                }

                Handler handler = new Handler(activity.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code.equals("200")) {
                            // Success data is mapped onto CurrentToFDData and converted back into
                            // a JSON object, so the page gets that model's fields as fastjson maps
                            // them, not the raw data string.
                            CurrentToFDData data = JSON.parseObject(response.data, CurrentToFDData.class);
                            JSONObject result = (JSONObject) JSON.toJSON(data);
                            h5BridgeContext.sendBridgeResult(result);
                            return;
                        }
                        // A non-200 code shows the server message and sends no bridge result.
                        Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    /**
     * 定期转活期
     *
     * @param depositAcctNo
     * @param balance
     * @param productType
     * @param tranAmt
     * @param currentAcctNo
     */
    private void actionFDToCurrent(final String depositAcctNo, final String balance, final String productType,
                                   final String tranAmt, final String currentAcctNo) {
        // Snapshots the per-event fields so that a later event cannot redirect this result.
        final H5BridgeContext h5BridgeContext = this.h5BridgeContext;
        final Activity activity = this.activity;
        new Thread(ACTION_FD_TO_CURRENT) {
            @Override
            public void run() {
                FixtocurrentPostReq fixtocurrentPostReq = new FixtocurrentPostReq();

                CommonRequest request = new CommonRequest();
                JSONObject json = new JSONObject();
                // Five page values are forwarded unchanged, together with baseInfo.
                json.put("depositAcctNo", depositAcctNo);
                json.put("balance", balance);
                json.put("productType", productType);
                json.put("tranAmt", tranAmt);
                json.put("currentAcctNo", currentAcctNo);
                json.put("baseInfo", BaseInfoUtils.getBaseInfo());
                request.params = json.toJSONString();

                fixtocurrentPostReq._requestBody = request;
                final CommonResponse response;
                try {
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    response = rpcService.getRpcProxy(SaveClient.class).fixtocurrentPost(fixtocurrentPostReq);
                } catch (Exception e) {
                    return;
                }

                Handler handler = new Handler(activity.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code.equals("200")) {
                            // Handled the same way as current-to-fixed, except that the data is
                            // mapped through FDtoCurrentData.
                            FDtoCurrentData data = JSON.parseObject(response.data, FDtoCurrentData.class);
                            JSONObject result = (JSONObject) JSON.toJSON(data);
                            h5BridgeContext.sendBridgeResult(result);
                            return;
                        }
                        Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    /**
     * 定期理财详情页面
     *
     * @param acctNo
     * @param acctName
     * @param balance
     * @param rate
     * @param valueDate
     * @param matureDate
     * @param productType
     * @param productTypeName
     * @param themeId
     */
    private void actionFixedDetail(final String acctNo, final String acctName, final String balance,
                                   final String rate, final String valueDate, final String matureDate,
                                   final String productType, final String productTypeName, final String themeId) {
        // Snapshots the per-event fields so that a later event cannot redirect this result.
        final H5BridgeContext h5BridgeContext = this.h5BridgeContext;
        final Activity activity = this.activity;
        new Thread(ACTION_FIXED_DETAIL) {
            @Override
            public void run() {
                FixeddetailPostReq fixeddetailPostReq = new FixeddetailPostReq();

                CommonRequest request = new CommonRequest();
                JSONObject json = new JSONObject();
                // Nine page values are forwarded. themeId is also used after the response to key
                // the stored theme.
                json.put("acctNo", acctNo);
                json.put("balance", balance);
                json.put("acctName", acctName);
                json.put("rate", rate);
                json.put("valueDate", valueDate);
                json.put("matureDate", matureDate);
                json.put("productType", productType);
                json.put("productTypeName", productTypeName);
                json.put("themeId", themeId);
                json.put("baseInfo", BaseInfoUtils.getBaseInfo());
                request.params = json.toJSONString();

                fixeddetailPostReq._requestBody = request;
                final CommonResponse response;
                try {
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    response = rpcService.getRpcProxy(SaveClient.class).fixeddetailPost(fixeddetailPostReq);
                } catch (Exception e) {
                    return;
                }

                Handler handler = new Handler(activity.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code.equals("200")) {
                            // Starts empty, so a 200 response with null or empty data sends {} to
                            // the page and leaves PageAnalyticalCenter untouched.
                            JSONObject result = new JSONObject();
                            String data = response.data;
                            if (data != null && !data.equals("")) {
                                ThemeData themeData = JSON.parseObject(response.data, new TypeReference<ThemeData>() {
                                });
                                // The page receives the dataset's fields at the top level plus a
                                // flow entry that holds the first flowset element. flowset needs
                                // at least one element, or get(0) throws.
                                result = (JSONObject) JSON.toJSON(themeData.dataset);
                                result.put("flow", themeData.flowset.get(0));
                                // The parsed theme is stored under themeId, and the flow index
                                // recorded for themeId is reset to 0, the same position as the
                                // flow just sent to the page.
                                PageAnalyticalCenter.saveTheme(themeId, themeData);
                                PageAnalyticalCenter.currentFlowMap.put(themeId, 0);
                            }
                            h5BridgeContext.sendBridgeResult(result);
                            return;
                        }
                        Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    /**
     * Registers the five action names with the container filter so that these events reach
     * handleEvent; each name here has a matching case there.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTION_FIXED_DEPOSIT);
        filter.addAction(ACTION_FD_TO_CURRENT);
        filter.addAction(ACTION_CURRENT_TO_FD);
        filter.addAction(ACTION_GET_RATE);
        filter.addAction(ACTION_FIXED_DETAIL);
    }
}
