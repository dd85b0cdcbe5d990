/*
 * Answers two bridge calls from an H5 transfer page straight from the logged-in user data that
 * PreferencesService keeps, with no RPC involved. onPrepare registers both action names, and
 * handleEvent reads the stored login model for the event's activity, builds a JSON result and
 * sends it back in the same call.
 */
package com.bravaza.mobilehub.launcher.h5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

public class TransferDetailsPlugin extends H5SimplePlugin {

    private final String ACTION_DEAL_CARD_NUM = "dealCardNum"; // 历史选卡
    private final String ACTION_GLOBAL_INFO_SEARCH = "globalInfoSearch"; // 获取客户uid和ecif号

    public TransferDetailsPlugin() {
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        switch (action) {
            case ACTION_DEAL_CARD_NUM:
                LogonData userInfo = PreferencesService.getUserLoginModel(event.getActivity()).getUserInfo();
                // acctArray is serialized and parsed again, so the page receives a fastjson
                // JSONArray under bankList whatever element type the model uses.
                JSONArray bankList = JSON.parseArray(JSON.toJSONString(userInfo.acctArray));
                JSONObject json = new JSONObject();
                json.put("bankList", bankList);
                bridgeContext.sendBridgeResult(json);
                return true;
            case ACTION_GLOBAL_INFO_SEARCH:
                // Returns four identity fields under keys named like the LogonData fields; the
                // local variable names differ, but the values pass through unchanged.
                LogonData user = PreferencesService.getUserLoginModel(event.getActivity()).getUserInfo();
                String uid = user.globalId;
                String uidType = user.globalType;
                String branchCode = user.selfUserBranch;
                String merchantId = user.selfUserId;
                JSONObject resultJson = new JSONObject();
                resultJson.put("globalId", uid);
                resultJson.put("globalType", uidType);
                resultJson.put("selfUserBranch", branchCode);
                resultJson.put("selfUserId", merchantId);
                bridgeContext.sendBridgeResult(resultJson);
                return true;
        }
        return super.handleEvent(event, bridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Both names must match the switch cases in handleEvent for these events to be answered
        // here.
        filter.addAction(ACTION_DEAL_CARD_NUM);
        filter.addAction(ACTION_GLOBAL_INFO_SEARCH);
    }
}
