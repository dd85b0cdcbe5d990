/*
 * Follows the same flow as TellerPresenterCallBack. It parses the account response into FHUInfo
 * and stores uid, refresh token and accid in FHParams. It then calls getAuthKey for servers with a
 * version above zero and below 280405, and refreshAccountRongliang otherwise. That second response
 * is handed to a forwarding callback carrying uInfo and back. Parse failures and errors go through
 * AdviserRequests.notifyError, so a null back does not throw.
 */
package com.altevan.adviser.impl;

import com.altevan.FHParams;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;

import java.util.Map;

public final class TellerPresenterCallBackAlt implements FHBusiCallBack {
    final AdviserRequests requests;
    final FHBusiCallBack back;

    public TellerPresenterCallBackAlt(AdviserRequests requests, FHBusiCallBack back) {
        this.requests = requests;
        this.back = back;
    }

    @Override
    public final void onError(String errorMsg) {
        AdviserRequests.notifyError(back, errorMsg);
    }

    @Override
    public final void onSuccess(String response) {
        FHUInfo uInfo = GsonUtil.getBean(response, FHUInfo.class);
        if (uInfo != null) {
            // 记录用户信息
            FHParams.setUid(uInfo.getUid());
            // Concatenating with "" stores the text "null" for a missing refresh token or accid.
            FHParams.setRefreshtoken(uInfo.getRefreshtoken() + "");
            FHParams.setUaccid(uInfo.getAccid() + "");
            // Server versions of zero or below skip this branch and build the channel-list request
            // instead.
            if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280405) {
                FHParams.post(ApiPaths.getAuthKey, null, new FHStringCallBack(
                        new ForwardSuccessCallBack(requests, uInfo, back)));
            } else {
                Map<String, String> parameters = FHParams.getParams();

                if (AlteVanParams.getIdentity().equals("customer")) { // 客户
                    parameters.put("utype", "0");
                } else { // 柜员
                    parameters.put("utype", "2");
                }
                // The switch-on case sends the full three-channel list. Type "all" sends the
                // flag-chosen variant, then a comma and one more channel. Any other configured
                // type is sent as its only entry.
                String imChannelList = "";
                if (ImChannelState.getInstance().enabled) {
                    // IM通道开关已启用
                    imChannelList = "qq,qq_in,netease";
                } else {
                    if (AlteVanParams.getImChannelType().equals("all")) {
                        if (AlteVanParams.isIsPrivateIM()) {
                            imChannelList = "qq_in";
                        } else {
                            imChannelList = "qq";
                        }
                        imChannelList += ",netease";
                    } else {
                        imChannelList = AlteVanParams.getImChannelType();
                    }
                }
                parameters.put("imChannelList", imChannelList);
                FHParams.post(ApiPaths.refreshAccountRongliang, parameters, new FHStringCallBack(
                        new ForwardSuccessCallBackAlt(requests, uInfo, back)));
            }
        } else {
            AdviserRequests.notifyError(back, FHContents.getFhLiveHttpError());
        }
    }
}
