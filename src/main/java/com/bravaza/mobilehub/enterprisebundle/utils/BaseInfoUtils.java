package com.bravaza.mobilehub.enterprisebundle.utils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

/**
 * The base information the enterprise bundle sends with its requests: the launcher's device,
 * location and session fields, with the values the host handed the bundle (token and client
 * sequence number stored by EnterpriseService.getFragment / startEnterprise, the push id from
 * setPushDeviceId) and the enterprise login history.
 */
public class BaseInfoUtils {

    /** Set by the host through EnterpriseService.setPushDeviceId. */
    public static String pushDeviceId;

    /**
     * Serializes a fresh build each call, so values set since the last call are picked up.
     */
    public static String getBaseInfo() {
        return getBaseInfoJson().toJSONString();
    }

    public static JSONObject getBaseInfoJson() {
        // The launcher's own fields are the base; the keys put below replace any of the same name
        // in it.
        JSONObject baseInfo = com.bravaza.mobilehub.launcher.utils.BaseInfoUtils.getBaseInfoJson();
        EnterpriseSettingModel setting = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        // Null values are left out rather than sent as null, so token and clientSeqNo are absent
        // until the host has stored them.
        if (setting.getToken() != null) {
            baseInfo.put("token", setting.getToken());
        }
        if (setting.getClientSeqNo() != null) {
            baseInfo.put("clientSeqNo", setting.getClientSeqNo());
        }
        if (pushDeviceId != null) {
            baseInfo.put("pushDeviceId", pushDeviceId);
        }
        // Appending "" turns the history into a string whatever type it has; a null reference
        // would become the text "null".
        baseInfo.put("loginHistory", EnterpriseUserUtil.getInstance().getLoginHistory() + "");
        return baseInfo;
    }

    /** The logged-on enterprise user's logon id, "" when none. */
    public static String getLogonId() {
        return EnterpriseUserUtil.getInstance().getLogonId();
    }
}
