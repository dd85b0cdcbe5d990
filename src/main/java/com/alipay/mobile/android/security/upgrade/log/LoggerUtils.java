/*
 * Static helpers that send upgrade-related events to the framework's behavior and monitor loggers
 * and echo a summary line to the trace logger under the tag LoggerUtils. The behavior methods
 * build a fresh Behavor on each call, fill in the seed, user case and first parameter, and
 * optionally attach extra key/value parameters. They then fire it under an event id taken from the
 * enum's description. The monitor methods pass a business name, sub name, code and a map of extras
 * to keyBizTrace. No state is kept between calls.
 */
package com.alipay.mobile.android.security.upgrade.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class LoggerUtils {
    private static final String TAG = "LoggerUtils";

    /**
     * 写护航用户体验log
     */
    public static void writeLoginLog(String sonID) {
        // Always logs under the fixed event id "event" with a fixed user case and seed, so only
        // sonID varies between calls.
        Behavor RTbehavor = new Behavor();
        RTbehavor.setUserCaseID("UC-ZHAQ-56");
        RTbehavor.setSeedID("loginTrace");
        RTbehavor.setParam1(sonID);
        LoggerFactory.getBehavorLogger().event("event", RTbehavor);
    }

    /**
     * 写护航MonitorLog
     */
    public static void writeUpdateMonitorLog(String bizName, String subName, String bizCode, String extParmKey, String extParmValue) {
        // Wraps the single key/value pair in a one-entry map because keyBizTrace takes a map; a
        // HashMap accepts a null key or value here.
        Map<String, String> eventTraceMap = new HashMap<String, String>();
        eventTraceMap.put(extParmKey, extParmValue);
        LoggerFactory.getMonitorLogger().keyBizTrace(bizName, subName, bizCode, eventTraceMap);

        // Only this overload writes the extra key and value into the trace line; the map overload
        // below logs just the three identifiers.
        LoggerFactory.getTraceLogger().info(TAG, "keyBizTrace bizName=" + bizName + " subName=" + subName + " bizCode=" + bizCode + " key,value=" + extParmKey + "," + extParmValue);
    }

    public static void writeUpdateMonitorLog(String bizName, String subName, String bizCode, Map<String, String> eventTraceMap) {
        LoggerFactory.getMonitorLogger().keyBizTrace(bizName, subName, bizCode, eventTraceMap);

        LoggerFactory.getTraceLogger().info(TAG, "keyBizTrace bizName=" + bizName + " subName=" + subName + " bizCode=" + bizCode);
    }

    /**
     * 写护航行为log
     * @param behaviorId 埋点Id
     * @param seedID     子Id
     */
    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum behaviorId, String seedID, String userCase, String param) {
        Behavor RTbehavor = new Behavor();
        RTbehavor.setSeedID(seedID);
        RTbehavor.setUserCaseID(userCase);
        RTbehavor.setParam1(param);

        // A null behaviorId leaves the event id as the empty string instead of failing, though the
        // trace line below still prints it as "null" through string concatenation.
        String behaviorId_str = "";
        if (behaviorId != null) {
            behaviorId_str = behaviorId.getDes();
        }
        LoggerFactory.getBehavorLogger().event(behaviorId_str, RTbehavor);
        LoggerFactory.getTraceLogger().info(TAG, "wirteBehaviorLog behaviorId=" + behaviorId + "-seedId=" + seedID + "-userCase=" + userCase);
    }

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum behaviorId, String seedID, String userCase, String param, String extParamKey, String extParamValue) {
        Behavor RTbehavor = new Behavor();
        RTbehavor.setSeedID(seedID);
        RTbehavor.setUserCaseID(userCase);
        RTbehavor.setParam1(param);
        // Adds exactly one extra parameter; otherwise this behaves like the four-argument overload
        // above.
        RTbehavor.addExtParam(extParamKey, extParamValue);

        String behaviorId_str = "";
        if (behaviorId != null) {
            behaviorId_str = behaviorId.getDes();
        }
        LoggerFactory.getBehavorLogger().event(behaviorId_str, RTbehavor);
        LoggerFactory.getTraceLogger().info(TAG, "wirteBehaviorLog behaviorId=" + behaviorId + "-seedId=" + seedID + "-userCase=" + userCase);
    }

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum behaviorId, String seedID, String userCase, String param, Map<String, String> extParamsMap) {
        Behavor RTbehavor = new Behavor();
        RTbehavor.setSeedID(seedID);
        RTbehavor.setUserCaseID(userCase);
        RTbehavor.setParam1(param);
        // A null or empty map adds no extras. Each non-null entry is copied in the map's own
        // iteration order, so a HashMap gives no fixed order.
        if (extParamsMap != null && extParamsMap.size() > 0) {
            Set<Map.Entry<String, String>> set = extParamsMap.entrySet();
            if( set != null ) {
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                if( iterator != null ) {
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        if( entry != null ) {
                            RTbehavor.addExtParam(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }

        String behaviorId_str = "";
        if (behaviorId != null) {
            behaviorId_str = behaviorId.getDes();
        }
        LoggerFactory.getBehavorLogger().event(behaviorId_str, RTbehavor);
        LoggerFactory.getTraceLogger().info(TAG, "wirteBehaviorLog behaviorId=" + behaviorId + "-seedId=" + seedID + "-userCase=" + userCase);
    }
}
