/* Stand-in for mPaaS dynamic release's behaviour logger: writes to the behaviour log. */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class DynamicReleaseBehaveLogger {
    public static void writeLog(String bizType, String resId, String resVersion, Integer resStatus, String step,
                                Map<String, String> params) {
        writeLog(bizType, resId, resVersion, resStatus, step, null, params);
    }

    public static void writeLog(String bizType, String resId, String resVersion, Integer resStatus, String step,
                                Throwable t, Map<String, String> params) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("dynamicrelease");
        behavor.setSeedID(bizType);
        behavor.setUserCaseID(step);
        behavor.setParam1(resId);
        behavor.setParam2(resVersion);
        behavor.setParam3(String.valueOf(resStatus));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                behavor.addExtParam(e.getKey(), e.getValue());
            }
        }
        if (t != null) {
            behavor.addExtParam("exception", String.valueOf(t));
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void writeDiffLog(String bizType, String resId, String resVersion, Integer resStatus, String step,
                                    Throwable t) {
        writeLog(bizType, resId, resVersion, resStatus, "Diff|" + step, t, null);
    }

    public static void writeCoverageLog(Map<String, String> params, boolean success, String scope, String userTag) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("dynamicrelease");
        behavor.setSeedID("Coverage");
        behavor.setParam1(scope);
        behavor.setParam2(String.valueOf(success));
        behavor.setParam3(userTag);
        behavor.setExtParam(params);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
